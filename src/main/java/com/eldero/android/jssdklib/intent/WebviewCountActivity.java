/*
 * Hosts a Cordova web view for a page passed in through the launching Intent, and reports usage
 * and error statistics for it. intentActivity packs the address, title, toolbar and share options
 * into extras. onCreate reads them in initView, wires the toolbar and calls getAppSecret; that
 * network callback sets the static plugin switches in Constant and only then loads the page. The
 * returned key and secret are shared state: the usage count, the 404/500 reports from both web
 * clients and the visit statistics sent from onDestroy run only once the key is present. Every
 * page load also passes the ElderoJSSDK.isvalid gate in the wrapper built by makeWebView.
 */
package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eldero.android.jssdklib.ElderoJSSDK;
import com.eldero.android.jssdklib.R;
import com.eldero.android.utils.AMapLocationUtils;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.ElderoJSSDKUtil;
import com.eldero.android.utils.httputils.GetAppSecretService;
import com.eldero.android.utils.httputils.RetrofitWrapper;
import com.eldero.android.utilslibrary.EncryptUtils;
import com.eldero.android.utilslibrary.JLog;
import com.eldero.android.utilslibrary.NetworkUtils;
import com.eldero.android.utilslibrary.PhoneUtils;
import com.eldero.android.utilslibrary.SPUtils;
import com.eldero.android.widget.permission.BasePermissionListener;
import com.eldero.android.widget.statusbar.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebviewCountActivity extends CordovaActivity {

    /**
     * Extra keys. intentActivity writes them and initView reads them back, so both sides always
     * agree on the names.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    public static final String ENAME = "ENAME";
    public static final String ISGOBACK = "ISGOBACK";
    /**
     * A value of "1" under this key hides the whole top bar; any other value, including a missing
     * one, shows it.
     */
    public static final String TOP_TYOE = "TOP_TYOE";
    public static final String HAS_SHARE = "HAS_SHARE";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_URL = "IMAGE_URL";

    private RelativeLayout errorRl;
    private ImageView close_r1;
    private String url = "";
    /**
     * Holds the address that last failed to load, as set by onReceivedError. The refresh button
     * prefers it over a plain reload.
     */
    private String reloadUrl;
    private TextView title_txt;
    private SystemWebView webView;
    private String title = "";
    private String ename = "";
    private String isgoback = "";
    private String topType = "";
    private boolean hasShare = false;
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String imageUrl = "";
    /**
     * Set by onReceivedError and cleared by the refresh button. onPageFinished reads it to decide
     * whether the error layer is shown.
     */
    private boolean isError = false;
    private String loginname = "";
    /**
     * Starts at 1 and is incremented for every navigation that reaches shouldOverrideUrlLoading.
     */
    private int urlCount = 1;
    private BasePermissionListener mPermissionListener;
    private AMapLocationUtils getLocationUtil;
    private LocationHandler mHandler;
    private CountModel mCountModel;
    /**
     * Both stay empty until the getAppSecret response fills them. Every statistics call checks
     * them first, so with an empty response nothing is reported.
     */
    private String jssdkkey;//jssdk_appkey平台用
    private String jssdksercret;//jssdk_appsercet
    private long startthetimes;//统计开始时间
    private String net;
    private String providersnet;
    /**
     * One-shot latches shared by MyWebViewClient and MyWebChromeClient, so each error kind is
     * reported at most once per activity instance.
     */
    private boolean is404Request = false;
    private boolean is500Request = false;


    /**
     * Opens the page with sharing turned off and every share field empty.
     */
    public static void intentActivity(Activity activity, String url, String title, String ename, String isgoback, String topType) {
        intentActivity(activity, url, title, ename, isgoback, topType, false, "", "", "", "", "");
    }

    /**
     * Copies each argument into the extra of the matching key without any checks, so a null url
     * reaches getAppSecret and loadUrl unchanged.
     */
    public static void intentActivity(Activity activity, String url, String title, String ename, String isgoback, String topType
            , boolean hasShare, String shareTitle, String shareText, String shareUrl, String imagePath, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewCountActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ENAME, ename);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        intent.putExtra(HAS_SHARE, hasShare);
        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_TEXT, shareText);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(IMAGE_URL, imageUrl);

        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. setContentView must run before super.init(), because makeWebView
        // looks the web view up in this layout. initView queues the key request, and its callback
        // can only arrive after this method returns, once appView exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_webview);
        // The user-agent suffix has to be in preferences before super.init() builds the engine,
        // which reads them.
        preferences.set("AppendUserAgent", Constant.AppendUserAgent);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.jssdk_layout_top));
        initView();
        super.init();
    }

    /**
     * getStringExtra returns null for an absent extra, so these fields can become null despite
     * their "" initial values. A null title is still handled, because onPageFinished tests it with
     * TextUtils.isEmpty.
     */
    public void initView() {
        mCountModel = new CountModel();
        mHandler = new LocationHandler(this);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            ename = intent.getStringExtra(ENAME);
            isgoback = intent.getStringExtra(ISGOBACK);
            topType = intent.getStringExtra(TOP_TYOE);
            hasShare = intent.getBooleanExtra(HAS_SHARE, false);
            shareTitle = intent.getStringExtra(SHARE_TITLE);
            shareText = intent.getStringExtra(SHARE_TEXT);
            shareUrl = intent.getStringExtra(SHARE_URL);
            imagePath = intent.getStringExtra(IMAGE_PATH);
            imageUrl = intent.getStringExtra(IMAGE_URL);
        }
        // This single timestamp serves as the start time for usage counting and as the base for
        // the visit duration computed in onDestroy.
        startthetimes = System.currentTimeMillis();
        loginname = ElderoJSSDKUtil.getLoginName();
        net = NetworkUtils.getNetworkType();
        providersnet = PhoneUtils.getSimOperatorCode();
        errorRl = findViewById(R.id.error_rl);
        // Inflated with attachToRoot false and then added explicitly, so the error view is sized
        // by errorRl's layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false);
        errorRl.addView(view);
        RelativeLayout topRl = findViewById(R.id.top_rl);
        if ("1".equals(topType)) {
            topRl.setVisibility(View.GONE);
        } else {
            topRl.setVisibility(View.VISIBLE);
        }

        close_r1 = findViewById(R.id.top_close_iv);
        ImageView shareIv = findViewById(R.id.top_share_iv);
        if (!hasShare) {
            // INVISIBLE rather than GONE keeps the icon's space, so the bar's layout does not
            // shift.
            shareIv.setVisibility(View.INVISIBLE);
        } else {
            shareIv.setVisibility(View.VISIBLE);
        }

        title_txt = findViewById(R.id.webview_title);
        title_txt.setText(title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebviewCountActivity.this.finish();
            }
        });

        findViewById(R.id.top_refresh_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first means onPageFinished hides the error layer again unless
                // the new load fails as well.
                isError = false;
                // After a failed load, the failing address itself is loaded again; otherwise the
                // current page is simply reloaded.
                if (reloadUrl != null && !"".equals(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                } else {
                    webView.reload();
                }
            }
        });

        findViewById(R.id.top_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isgoback "1" the back icon always closes the screen. Otherwise it walks the
                // page history and closes only when none is left.
                if (("1").equals(isgoback) || webView.canGoBack() == false) {
                    WebviewCountActivity.this.finish();
                } else {
                    webView.goBack();
                }
            }
        });

        // Only getAppSecret's callbacks start the page load, and every path through them ends in
        // loadUrl.
        getAppSecret();
    }


    /**
     * 调用高德地图获取定位
     */
    private void location() {
        // Below Android 6 the listener is granted at once. On grant, AMapLocationUtils reports
        // back through mHandler. On denial, usage is still counted, with an empty city.
        requestRuntimePermission("android.permission.ACCESS_COARSE_LOCATION", new BasePermissionListener() {
            @Override
            public void onGranted() {
                getLocationUtil = new AMapLocationUtils(mHandler);
                getLocationUtil.startLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)) {//不能定位添加appkey
                    mCountModel.countUseInfo(jssdkkey, jssdksercret
                            , loginname, "", net, providersnet
                            , "0", startthetimes);
                }
            }
        });
    }

    /**
     * 配置WebView
     *
     * @return CordovaWebView
     */
    @Override
    protected CordovaWebView makeWebView() {
        // Called from super.init(). It reuses the web view declared in jssdk_webview instead of
        // creating a new one.
        webView = findViewById(R.id.cordova_webview);
        // Removes these named JavaScript interfaces from the web view, so page scripts cannot
        // reach them through it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        // setMixedContentMode exists only from API 21. With NEVER_ALLOW, an HTTPS page cannot load
        // HTTP subresources.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Cordova keeps the returned object as appView, so every loadUrl call from this activity
        // goes through loadUrlIntoView below.
        return new CordovaWebViewImpl(new SystemWebViewEngine(webView, preferences)) {
            @Override
            public void loadUrlIntoView(String url, boolean recreatePlugins) {
                // An app that the validity check did not pass loads no page.
                if (ElderoJSSDK.isvalid) {
                    super.loadUrlIntoView(url, recreatePlugins);
                }
            }
        };
    }

    @Override
    protected void createViews() {
        // Replaces Cordova's default createViews, which would make the web view the whole content
        // view. Here it already sits inside the toolbar layout, so only focus, clients and the
        // download listener are set.
        appView.getView().requestFocusFromTouch();
        // Both clients are built on the Cordova engine, and their overrides call super, so
        // Cordova's own page and plugin handling keeps running.
        webView.setWebViewClient(new MyWebViewClient((SystemWebViewEngine) appView.getEngine()));
        webView.setWebChromeClient(new MyWebChromeClient((SystemWebViewEngine) appView.getEngine()));
        webView.setDownloadListener(new MyDownLoadListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // The web view is detached from its parent and stopped before destroy(). Anything
            // destroy() throws is swallowed, so the cleanup below still runs.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();

            } catch (Throwable ex) {
            }
        }
        if (getLocationUtil != null) {
            getLocationUtil.destroyLocation();
        }

        // Statistics are sent only when both key and secret were received and a non-empty
        // user_info record is stored. Otherwise the visit is not reported.
        if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)) {
            SPUtils userinfoSp = SPUtils.init("user_info");
            String userinfo = userinfoSp.getString("userinfo", "");
            String age = "";
            String sex = "";//性别
            String orgcode = "";//区域代码
            String mobile = "";
            String userid = "";
            String title = WebviewCountActivity.this.title;
            String resource = ename;
            // The date is taken when the screen closes, not when it opened, in yyyyMMdd form.
            String starttime = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
            if (userinfo != null && !"".equals(userinfo)) {
                try {
                    JSONObject user = new JSONObject(userinfo);
                    age = user.optString("age", "");
                    // A missing sex field defaults to "0", while the other fields default to
                    // empty.
                    sex = user.optString("sex", "0");
                    orgcode = user.optString("location", "");
                    mobile = user.optString("mobile", "");
                    userid = user.optString("userno", "");
                    age = user.optString("age", "");
                    age = user.optString("age", "");
                    age = user.optString("age", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Whole seconds, truncated. A stay of 95,400 ms is sent as "95".
                String totalduration = String.valueOf((System.currentTimeMillis() - startthetimes) / 1000);
                mCountModel.requestStatistics(age, sex, resource, title, orgcode, mobile, starttime, totalduration, userid);
            }
        }
    }

    /**
     * 获取appkey和appsecret
     */
    private void getAppSecret() {
        // The signature is the MD5 of the current millis followed by the app secret constant. The
        // same millis value is sent along with it, so the server can rebuild the hash.
        long time = System.currentTimeMillis();
        String unsign = time + "YOUR_APP_SECRET";
        String signature = EncryptUtils.encryptMD5ToString(unsign);
        // The request carries the endpoint constant, the page address, the platform id, the
        // timestamp and the signature.
        Call<String> call = RetrofitWrapper.intance.cerate(GetAppSecretService.class).check(Constant.JSSDK_get_keysecret, url, "YOUR_PLATFORM_ID", String.valueOf(time), signature);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                JLog.d("result==" + response.toString());
                // With an empty body the page still loads, but the key and secret stay empty, so
                // no statistics are sent. The static plugin switches keep whatever values they
                // already had.
                if (result == null || "".equals(result)) {
                    loadUrl(url);
                    return;
                }

                try {
                    JSONObject json = new JSONObject(result);
                    jssdkkey = json.optString("key", "");
                    jssdksercret = json.optString("secret", "");
                    JSONArray modules = json.optJSONArray("modules");
                    // A missing array is skipped. A non-object element makes getJSONObject throw,
                    // which the catch below handles. Switches set before that element stay set.
                    for (int i = 0; modules != null && i < modules.length(); i++) {
                        JSONObject plugins = modules.getJSONObject(i);
                        String unicodeid = plugins.optString("unicodeId", "");
                        int isopen = plugins.optInt("isopen", 0);
                        setPluginPremission(unicodeid, isopen);
                    }

                    JSONArray appmodules = json.optJSONArray("appModules");
                    for (int i = 0; appmodules != null && i < appmodules.length(); i++) {
                        JSONObject plugins = appmodules.getJSONObject(i);
                        String unicodeid = plugins.optString("unicodeId", "");
                        int isopen = plugins.optInt("isopen", 0);
                        setPluginPremission(unicodeid, isopen);
                    }
                    // The switches are all set before the load, so the page's plugins see them
                    // from the start. The usage count follows with an empty city.
                    loadUrl(url);
                    if (!TextUtils.isEmpty(jssdkkey) && !TextUtils.isEmpty(jssdksercret)) {
                        mCountModel.countUseInfo(jssdkkey, jssdksercret
                                , loginname, "", net, providersnet
                                , "0", startthetimes);
                    }
                } catch (JSONException e) {
                    // The page is loaded even when the body cannot be parsed; the key may already
                    // have been filled before the failure.
                    e.printStackTrace();
                    loadUrl(url);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // A network failure still loads the page, just without key, secret or statistics.
                loadUrl(url);
            }
        });
    }

    /**
     * 设置插件权限1开为可用
     *
     * @param unicodeid 插件标示
     * @param isopen    是否开启
     */
    private void setPluginPremission(String unicodeid, int isopen) {
        // Maps a module id to its static switch in Constant. Only isopen == 1 turns a switch on;
        // any other value, including the default 0, turns it off. Unknown ids are ignored. For
        // example, {"unicodeId":"share","isopen":1} sets GOT_SHARE_PLUGIN to true. The callers
        // pass optString results with a "" default, so the string switch never sees null.
        switch (unicodeid) {
            case "pagewindow":
                Constant.GOT_WINDOW_PLUGIN =  isopen == 1 ? true : false;
                break;
            case "user":
                Constant.GOT_USER_PLUGIN = isopen==1 ? true : false;
                break;
            case "pageview":
                Constant.GOT_NOTIFICATION_PLUGIN = isopen==1 ? true : false;
                break;
            case "equipment":
                Constant.GOT_DEVICE_PLUGIN = isopen==1 ? true : false;
                break;
            case "media":
                Constant.GOT_MEDIA_PLUGIN = isopen==1 ? true : false;
                break;
            case "share":
                Constant.GOT_SHARE_PLUGIN = isopen==1 ? true : false;
                break;
            case "network":
                Constant.GOT_REQUEST_PLUGIN = isopen==1 ? true : false;
                break;
        }
    }

    private class MyWebViewClient extends SystemWebViewClient {

        MyWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // This callback exists only from Android 6 on, and it also fires for subresources.
            // Only 404 (reported as type 1) and 500 (type 2) are counted; the key is checked, the
            // secret is not.
            int statusCode = errorResponse.getStatusCode();
            if (!is404Request && jssdkkey != null && !"".equals(jssdkkey) && statusCode == 404) {
                mCountModel.countErrorInfo(jssdkkey, jssdksercret
                        , "", "0", 1, System.currentTimeMillis(), "url报错404");
                is404Request = true;
            }
            if (!is500Request && jssdkkey != null && !"".equals(jssdkkey) && statusCode == 500) {
                mCountModel.countErrorInfo(jssdkkey, jssdksercret
                        , "", "0", 2, System.currentTimeMillis(), "url报错500");
                is500Request = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Records the failing address and sets the flag that onPageFinished uses to show the
            // error layer.
            reloadUrl = failingUrl;
            isError = true;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The parameter url shadows the field, so every branch below works on the address
            // being navigated to, not on the start page.
            urlCount++;
            // contains matches the scheme anywhere in the address. Clearing the component and
            // selector and adding BROWSABLE limits the launch to activities that accept browser
            // links. A parse or launch failure is only printed, and the navigation is consumed
            // either way.
            if (url.contains("alipays:")) {
                try {
                    Intent intent;
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") ||
                    url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") ||
                    url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                new AlertDialog.Builder(WebviewCountActivity.this).setTitle("是否下载此附件？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return true;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // Returning false lets the WebView load images itself, without passing through
                // Cordova's handling in super.
                return false;
            } else if (url.endsWith("/back")) {
                WebviewCountActivity.this.finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load and shows the error layer only while isError is set.
            if (isError) {
                errorRl.setVisibility(View.VISIBLE);
            } else {
                errorRl.setVisibility(View.GONE);
            }
            if (view == null) {
                return;
            }
            // The close icon is shown only when there is page history, since with none the back
            // icon already closes the screen.
            if (view.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.INVISIBLE);
            }
            // The page's own title is used only when no title came in through the extras.
            if (TextUtils.isEmpty(WebviewCountActivity.this.title)) {
                title_txt.setText(view.getTitle());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load. super is not called, so Cordova's handling
            // of SSL errors is skipped.
            handler.cancel();
        }

    }


    private class MyWebChromeClient extends SystemWebChromeClient {

        private MyWebChromeClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below Android 6 there is no onReceivedHttpError, so errors are guessed from the page
            // title instead. A title such as "Page Error 500" matches both checks: "error" reports
            // type 1, and "500" reports type 2.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0起由onReceivedHttpError统计
                if (!is404Request && jssdkkey != null
                        && !"".equals(jssdkkey) && (title.contains("404") || title.toLowerCase().contains("error"))) {
                    mCountModel.countErrorInfo(jssdkkey, jssdksercret
                            , "", "0", 1, System.currentTimeMillis(), "url报错404");
                    is404Request = true;
                }
                if (!is500Request && jssdkkey != null
                        && !"".equals(jssdkkey) && title.contains("500")) {
                    mCountModel.countErrorInfo(jssdkkey, jssdksercret
                            , "", "0", 2, System.currentTimeMillis(), "url报错500");
                    is500Request = true;
                }
            }
        }

    }

    public boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void requestRuntimePermission(String permission, BasePermissionListener listener) {
        // The listener is kept in a field so onRequestPermissionsResult can reach it. A second
        // request before the result arrives replaces it.
        mPermissionListener = listener;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionListener.onGranted();
            return;
        }

        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
        }

        if (!permissionList.isEmpty()) {
            // Request code 1 is the only code onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);

        } else {
            mPermissionListener.onGranted();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // An empty result array, as after an interrupted request, calls neither callback.
                // Each index pairs a permission with its result, and a single denial routes the
                // whole request to onDenied.
                if (grantResults.length > 0) {
                    List<String> deniedPermissions = new ArrayList<>();

                    for (int i = 0; i < grantResults.length; i++) {

                        int grantResult = grantResults[i];
                        String permission = permissions[i];
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissions.add(permission);
                        }
                    }

                    if (deniedPermissions.isEmpty()) {
                        mPermissionListener.onGranted();

                    } else {
                        mPermissionListener.onDenied(deniedPermissions);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, holding the activity only weakly, so messages still queued cannot keep a finished
     * activity alive. Codes other than 123 and 456 are ignored.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<WebviewCountActivity> mWeakReference;

        private LocationHandler(WebviewCountActivity webviewActivity) {
            mWeakReference = new WeakReference<>(webviewActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebviewCountActivity webviewActivity = mWeakReference.get();
            switch (msg.what) {
                case 123://获取定位失败
                    if (webviewActivity.getLocationUtil != null) {
                        webviewActivity.getLocationUtil.stopLocation();//停止定位
                    }
                    break;
                case 456://获取定位成功
                    if (webviewActivity.getLocationUtil != null) {
                        webviewActivity.getLocationUtil.stopLocation();
                    }
                    // Every "市" in the city name is removed, not only a trailing one; for example,
                    // "X市" becomes "X". Usage is then counted with that city if key and secret are
                    // present.
                    String city = msg.getData().getString("city", "");
                    String cityname = "";
                    if (city.contains("市")) {
                        cityname = city.replace("市", "");
                    } else {
                        cityname = city;
                    }
                    if (!TextUtils.isEmpty(webviewActivity.jssdkkey) && !TextUtils.isEmpty(webviewActivity.jssdksercret)) {
                        webviewActivity.mCountModel.countUseInfo(webviewActivity.jssdkkey, webviewActivity.jssdksercret
                                , webviewActivity.loginname, cityname, webviewActivity.net, webviewActivity.providersnet
                                , "0", webviewActivity.startthetimes);
                    }
                    break;
            }
        }
    }


}
