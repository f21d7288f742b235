/*
 * Holds the listener and arguments of one pending permission request, which PermissionManager
 * stores under its request code until the result arrives.
 */
package com.melvitix.framework.permission;

public class MethodParams {
    PermissionManager.AsynMethodListener listener=null;
    Object[] objects=null;

    public PermissionManager.AsynMethodListener getListener() {
        return listener;
    }

    public Object[] getObjects() {
        return objects;
    }

    public void setListener(PermissionManager.AsynMethodListener listener) {
        this.listener = listener;
    }

    public void setObjects(Object[] objects) {
        this.objects = objects;
    }
}
