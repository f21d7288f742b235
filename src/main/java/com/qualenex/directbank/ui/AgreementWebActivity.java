/*
 * Shows the bundled asset agree.html in a WebView under a '协议' title bar and lets that page fetch
 * the current user and department names. The page calls showName on the bridge registered as JSNX.
 * The bridge reads both values from ActivityManager2's current parameters and passes them to the
 * page's setData function. onCreate must assign webView before initWebView runs, since every
 * setting is applied to it.
 */
package com.qualenex.directbank.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.activity.ActivityManager2;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import org.json.JSONObject;

public class AgreementWebActivity extends BaseFragmentActivity {
    public class JsBridge {
        public JsBridge(Activity activity) {}

        @JavascriptInterface
        public void showName() {
            // WebView calls JavascriptInterface methods on a background thread, while loadUrl must
            // run on the UI thread, hence the hop.
            runOnUiThread(new Runnable() {
                public void run() {
                    // For example, userName 'A' and deptName 'B' give setData("A,B"); quote
                    // escapes quotes and backslashes so they stay inside the literal.
                    String data = ActivityManager2.getCurrentParamString("userName") + "," + ActivityManager2.getCurrentParamString("deptName");
                    // 作为JS字符串字面量转义后传入
                    webView.loadUrl("javascript:setData(" + JSONObject.quote(data) + ")");
                }
            });
        }
    }

    WebView webView;

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached content is used even when stale.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(activity), "JSNX");
        setTitleBar("协议", 0);
        webView.loadUrl("file:///android_asset/agree.html");
        webView.requestFocusFromTouch();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pz_web);
        webView = findViewById(R.id.webView);
        initWebView();
    }
}
