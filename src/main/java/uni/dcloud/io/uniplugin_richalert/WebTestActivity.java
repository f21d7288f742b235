/*
 * Hosts a WebView page whose address comes from the launching Intent's "url" extra, and relays
 * messages between that page and native code. The page calls h5ToPrimary on the object it sees as
 * "Csii", passing a JSON string, which is parsed and handed to SDKUtil.h5ToAndroid. Whatever
 * result that reports back is sent into the page by calling its primaryToH5 function through
 * evaluateJavascript. Results that arrive through onActivityResult for request codes 100, 300 and
 * 400 go back to the page the same way.
 */
package uni.dcloud.io.uniplugin_richalert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melvitix.core.util.LogUtil;
import com.qualenex.directbank.SDKResultBack;
import com.qualenex.directbank.SDKUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebTestActivity extends Activity {

    private WebView webView;
    /**
     * Shows load progress and is hidden once a page first reaches 100.
     */
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        // Settings and the bridge must be in place before loadUrl, or the first page would load
        // without JavaScript or the Csii object.
        init();
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    private void init(){
        webView.getSettings().setDatabaseEnabled(true);
        // A private app directory named "database" is used as the geolocation database path set
        // just below.
        final String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Page scripts reach this object as window.Csii, and only its @JavascriptInterface methods
        // can be called.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "Csii");
        webView.setWebChromeClient(new WebChromeClient()); // 覆写该方法，可选择弹出对话框
        webView.setBackgroundColor(Color.TRANSPARENT);

        // A WebView holds a single chrome client, so this progress-reporting client is the one in
        // effect.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    // Visibility is never reset, so after the first full load the bar stays hidden
                    // for later pages.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                super.onProgressChanged(view, progress);
            }
        });
    }
    private class MyJavaScriptInterface {

        /**
         * Runs on a WebView background thread rather than the UI thread, which is why replies go
         * through evaluateJavascript, and that posts to the view.
         */
        @JavascriptInterface
        public void h5ToPrimary(String obj) {
            LogUtil.e("tag11111",obj.toString());
            JSONObject jsonObject;
            try {
                // If the string is not valid JSON, the exception is printed and nothing is sent
                // back to the page.
                jsonObject = new JSONObject(obj);
                SDKUtil.h5ToAndroid(WebTestActivity.this, jsonObject, new SDKResultBack() {
                    @Override
                    public void onBack(String result) {
                        LogUtil.e("tag",result);
                        // A result such as it's becomes javascript:primaryToH5('it\'s').
                        evaluateJavascript(webView,"javascript:".concat("primaryToH5").concat("('").concat(escapeJs(result)).concat("')"));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    // 解决低版本无法直接调用js脚本
    public void evaluateJavascript(final WebView mWebview,final String js){
        // evaluateJavascript exists from API 19. post moves the call onto the UI thread, because
        // callers include the JavaScript bridge thread. Older versions run the script as a
        // javascript: URL.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            mWebview.post(new Runnable() {
                @Override
                public void run() {
                    mWebview.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });

                }

            });
        }else {
            mWebview.loadUrl(js);
        }
    }

    // 转义放入js单引号字符串中的特殊字符
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled. Code 100 reads the "password" extra, 300 and 400 read
        // "result", and 500 only logs it.
        if(requestCode==100&&resultCode==200){
            String result = data.getStringExtra("password");
            evaluateJavascript(webView,"javascript:".concat("primaryToH5").concat("('").concat(escapeJs(result)).concat("')"));
        }
        if (requestCode == 300 && resultCode == 200) {
            String result = data.getStringExtra("result");
            evaluateJavascript(webView,"javascript:".concat("primaryToH5").concat("('").concat(escapeJs(result)).concat("')"));
            LogUtil.e("tag1111",result);
        }
        if (requestCode == 400 && resultCode == 200) {
            String result = data.getStringExtra("result");
            evaluateJavascript(webView,"javascript:".concat("primaryToH5").concat("('").concat(escapeJs(result)).concat("')"));
            LogUtil.e("tag",result);
        }
        if (requestCode == 500 && resultCode == 200) {
            String result = data.getStringExtra("result");
            LogUtil.e("tag",result);
        }
    }
}
