/*
 * Returns values held by the entity's WebView to JavaScript: GetActionId sends the action id and
 * GetParams sends the params string, and each is logged first. When JavaScript passed no callback,
 * only an error line is logged.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>Title: CPVxHelper.java</p>
 * <p>Description: 与Native交互拿回参数或者打印日志</p>
 */
public class CPVxHelper extends CSIIPlugin {

    private final static String TAG = "WebBridge-CPVxHelper";

    public void GetActionId(PluginEntity entity) {

        WebLog.d(TAG, "getActionId");
        // The id comes from the WebView, not from the plugin params, so it reflects what the
        // WebView holds when the call is made.
        String id = entity.getWebView().getActionId();
        WebLog.d(TAG, "ActionId:" + id);
        if (entity.getCallback() != null) {
            entity.getCallback().callback(id);

        } else {
            WebLog.e(TAG, "Callback为空，js未传回调function！");
        }
    }

    public void GetParams(PluginEntity entity) {

        WebLog.d(TAG, "GetParams");
        String params = entity.getWebView().getParams();
        WebLog.d(TAG, "Params:" + params);
        if (entity.getCallback() != null) {
            entity.getCallback().callback(params);
        } else {
            WebLog.e(TAG, "Callback为空，js未传回调function！");
        }
    }
}
