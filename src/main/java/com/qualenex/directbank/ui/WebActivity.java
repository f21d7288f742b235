package com.qualenex.directbank.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;

import app.widget.LoadingDialog;
import com.qualenex.directbank.config.AppConfig;
import app.ui.helpers.LogUtil2;
import app.ui.helpers.ToastUtil;

public class WebActivity extends BaseFragmentActivity {
    private WebView webView;
    private LoadingDialog loadingView;

    private void initWebSettings() {
        loadingView = new LoadingDialog(activity);
        webView.getSettings().setDatabaseEnabled(true);
        String dirPath = getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dirPath);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setDomStorageEnabled(true);//开启DOM存储
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
        webView.setBackgroundColor(0);//设置透明
    }

    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the app's own site loads here, where the native bridge is attached; links to
                // other sites open in the browser.
                Uri index = Uri.parse(AppConfig.indexUrl), target = Uri.parse(url);
                if (TextUtils.equals(index.getScheme(), target.getScheme()) && TextUtils.equals(index.getAuthority(), target.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingView.show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    private class JavascriptBridge{
        @JavascriptInterface
        public void AppModel(String callbackName,String phoneNumber,String money,String appName) {
            LogUtil2.logErrorChunked("tag", "1111111" );
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil2.logErrorChunked("tag", "22222" );
                    webView.loadUrl("javascript:applyNow1(" + toJsString(appName) + ")");
                }
            });
        }

        @JavascriptInterface
        public void goods_sn_main(String message){
            Bundle bundle = new Bundle();
            jsHandler.sendMessage(createMessage(bundle,1));
            ToastUtil.showToast(activity,message);
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    private Message createMessage(Bundle bundle,int type){
        Message message = Message.obtain();
        message.setData(bundle);
        message.what = type;
        return message;
    }

    private Handler jsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String functionName = bundle.getString("functionName");
            String data = bundle.getString("data");
            executeJavascript(webView,"javascript:".concat(String.valueOf(functionName)).concat("(").concat(toJsString(data)).concat(")"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_web);
        webView = findViewById(R.id.webView);
        initWebSettings();
        initWebViewClient();
        webView.loadUrl(AppConfig.indexUrl);
    }

    public void executeJavascript(final WebView view, final String script){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            });
        } else {
            view.loadUrl(script);
        }
    }

}
