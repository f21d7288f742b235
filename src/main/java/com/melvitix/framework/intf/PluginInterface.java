/*
 * Contract for native plugins: bind to a web view or activity, then run a named method with
 * arguments and answer through a callback.
 */
package com.melvitix.framework.intf;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.web.CSIIWebView;

public interface PluginInterface {
    void initialize(CSIIWebView webView);
    void initialize(Activity activity);
    void exec(final String className, final String methodName, final Object args, WVJBResponseCallback webViewCallback);
}
