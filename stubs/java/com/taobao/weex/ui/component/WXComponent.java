package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;

/**
 * Stand-in for the Weex runtime's component base: a node of a page, with its ref, its attributes and the
 * native view that shows it.
 */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final String mRef;
    private final Map<String, Object> mAttrs;
    private T mHost;

    public WXComponent(WXSDKInstance instance, String ref, Map<String, Object> attrs) {
        mInstance = instance;
        mRef = ref;
        mAttrs = attrs;
    }

    protected abstract T initComponentHostView(Context context);

    /** Sets one property from the page; returns false when the component does not know it. */
    protected boolean setProperty(String key, Object param) {
        // This stub always answers false; Weex's own component base handles common style
        // properties here.
        return false;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> e : props.entrySet()) {
            setProperty(e.getKey(), e.getValue());
        }
    }

    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
        return mHost;
    }

    /** Called when the page ends. */
    public void destroy() {
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mRef, type, params);
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mRef;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
