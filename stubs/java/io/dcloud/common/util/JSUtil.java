package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

/**
 * Stand-in for the uni-app runtime's JS callback helper: it turns an answer into the runtime's callback script
 * and runs it in the page.
 */
public class JSUtil {
    public static final int OK = 1;

    /** {@code message} is JSON text when {@code isJson}, else plain text; a kept callback may be called again. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJson,
                                    boolean keepCallback) {
        String msg = isJson ? message : JSONObject.quote(message);
        webview.evalJS("plus.bridge.callbackFromNative(" + JSONObject.quote(callbackId) + ",{\"status\":" + status
                + ",\"message\":" + msg + ",\"keepCallback\":" + keepCallback + "});");
    }
}
