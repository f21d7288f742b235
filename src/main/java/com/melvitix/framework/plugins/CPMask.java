/*
 * Shows or hides the activity's waiting dialog for JavaScript. Each method checks through
 * PluginParamsVerify that the entity's activity can act as an ActivityInterface. It then posts the
 * dialog change with runOnUiThread and answers any callback with an empty string.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.util.PluginParamsVerify;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>Title: CPMask.java</p>
 * <p>Description: 显示和隐藏页面等待框</p>
 */
public class CPMask extends CSIIPlugin {
    private final static String TAG = "WebBridge-CPMask";

    public void HideMask(PluginEntity entity){

        WebLog.d(TAG, "HideMask");
        Activity activity = entity.getActivity();

        if(PluginParamsVerify.isActivityInterface(TAG, activity)){

            final ActivityInterface actInterface = (ActivityInterface)activity;
            // runOnUiThread runs at once when already on the UI thread and otherwise queues the
            // Runnable, so the callback below may reach JavaScript before the dialog is hidden.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                   actInterface.hideMaskDialog();
                }
            });

            if(entity.getCallback() != null){

                entity.getCallback().callback("");
            }
        }
    }

    public void ShowMask(PluginEntity entity){

        WebLog.d(TAG, "ShowMask");
        Activity activity = entity.getActivity();

        // When this check fails nothing happens, not even the callback.
        if(PluginParamsVerify.isActivityInterface(TAG, activity)){

            final ActivityInterface actInterface = (ActivityInterface)activity;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                     actInterface.showMaskDialog();
                }
            });

            if(entity.getCallback() != null){

                entity.getCallback().callback("");
            }
        }

    }
}
