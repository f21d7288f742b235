/*
 * Sets up a WebView subclass for a hybrid app. Building it turns on hardware acceleration for the
 * activity window, applies JavaScript and storage settings, creates a red horizontal progress bar
 * and installs one WVJBWebViewClient. The callJs and callJsPlugin methods forward to that client,
 * and the realm and native-cache switches configure it, so they depend on the constructor having
 * completed. loadUrl first copies the app's network cookie into the cookie store, then hands the
 * target host to the client for realm checking before loading. On detach the view destroys itself
 * if its window was last reported gone.
 */
package com.melvitix.framework.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.melvitix.core.interf.UIInterface;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.WVJBWebViewClient;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.util.WebLog;
import com.melvitix.network.Network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Every constructor passes its context to init as an Activity, whose window and resources are read
 * there, so the view must be built with an Activity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CSIIWebView extends WebView {

    private final static String TAG = "WebBridge-CIWebView";
    /**
     * Holds whether the window visibility last reported was GONE; onDetachedFromWindow reads it to
     * decide whether to destroy the view.
     */
    private boolean is_gone = false;
    /**
     * It starts true and shown code only ever sets it to true, so init requests hardware
     * acceleration on every construction.
     */
    private boolean isHardwareAcceleration = true;
    private Activity act = null;
    private UIInterface uiInterface;
    private String actionId = "";
    /**
     * Never null: it starts empty and setParams ignores null.
     */
    private String params = "";
    private String errorUrl = "";
    private WVJBWebViewClient webViewClient;
    private ProgressBar progressbar;
    /**
     * Set by showProgessView; until then onProgressChanged leaves the progress bar untouched.
     */
    private boolean progressViewStatus = false;
    /**
     * Written only by the listener variant of loadUrl.
     */
    private String url = "";

    public static final String ActionId = "Id";
    public static final String ActionData = "Data";
    public static final String ActionTitle = "Title";
    public static final String ActionUrl = "Url";

    public void setParams(String params) {
        if (params != null) this.params = params;
    }

    public String getParams() {
        return params;
    }

    @SuppressLint("NewApi")
    public CSIIWebView(Activity act) {
        super(act);
        init(act);
    }

    public CSIIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        init((Activity) context);

    }

    public CSIIWebView(Context context) {
        super(context);
        init((Activity) context);
    }

    private void init(Activity act) {
        this.act = act;
        if (isHardwareAcceleration) {
            // The flag applies to the whole activity window, so it affects every view in that
            // window, not just this one.
            act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        setWebView();

    }

    private void setWebView() {
        setup();

		/* progress bar for page loading */
        progressbar = new ProgressBar(act, null,
                android.R.attr.progressBarStyleHorizontal);
        // The bar is 4 dp tall and full width, pinned at the top-left of the view; at density 2.0
        // that is 8 px high.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                dip2px(act, 4.0F), 0, 0));
        Drawable drawableRed = new ColorDrawable(Color.RED);
        // Clipping the red color from the left makes the filled width follow the progress level.
        ClipDrawable drawable = new ClipDrawable(drawableRed,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(drawable);

        // This single client carries every bridge call and the realm and cache switches below.
        this.webViewClient = new WVJBWebViewClient(this);
        this.setWebViewClient(webViewClient);
        setWebChromeClient(new MyWebChromeClient());
    }

    private int dip2px(Activity activity, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 1.5 is 6.0,
        // giving 6, and at 2.0 it is 8.0, giving 8.
        float scale = (activity.getResources().getDisplayMetrics()).density;
        return (int) (dipValue * scale + 0.5F);
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {

            // Grants twice the estimated size before the default handling runs; an estimate of 1
            // MB raises the quota to 2 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {


            if (progressViewStatus) {
                // At 100 the bar is hidden; a later progress value below 100 shows it again.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (progressbar.getVisibility() == View.GONE) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void setup() {

        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        requestFocusFromTouch();

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);

        @SuppressWarnings({"rawtypes"})
        Class webSettingsClass = WebSettings.class;
        try {
            @SuppressWarnings({"unchecked"})
            Method method = webSettingsClass.getMethod("setNavDump", new Class[]{boolean.class});
            // The method is looked up on every version but invoked only below Honeycomb; where it
            // does not exist, getMethod throws and the catch below only logs.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                method.invoke(settings, true);
            }
        } catch (NoSuchMethodException nsme) {
            WebLog.d(TAG, "We are on a modern version of Android, we will deprecate HTC 2.3 devices in 2.8");
        } catch (IllegalArgumentException ihae) {
            WebLog.d(TAG, "Doing the NavDump failed with bad arguments");
        } catch (IllegalAccessException ihae) {
            WebLog.d(TAG,
                    "This should never happen: IllegalAccessException means this isn't Android anymore");
        } catch (InvocationTargetException ite) {
            WebLog.d(TAG,
                    "This should never happen: InvocationTargetException means this isn't Android anymore.");
        }

        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // An SDK above ICE_CREAM_SANDWICH_MR1 means API 16 or later; the nested class keeps that
        // settings call out of code run on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Level16Apis.disableUniversalAccess(settings);
        }

        // One private app directory backs the old database storage, the geolocation data and the
        // app cache.
        String databasePath = act.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();

        // WebSQL database storage is enabled only below Honeycomb.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(databasePath);
        }

        settings.setGeolocationDatabasePath(databasePath);

        // DOM storage stays off, so pages relying on localStorage keep no data there.
        settings.setDomStorageEnabled(false);

        settings.setGeolocationEnabled(true);


        // 5 * 1024 * 1024 = 5,242,880 bytes.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);// 5MB

        settings.setAppCachePath(act.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath());

        settings.setAppCacheEnabled(true);

        getSettings().getUserAgentString();
    }

    /**
     * Keeps pages from file URLs to their own origin (API 16 and later).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static class Level16Apis {

        static void disableUniversalAccess(WebSettings settings) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        int inputType = outAttrs.inputType;

        // Fields that take no keyboard input come back unchanged.
        if (inputType == EditorInfo.TYPE_NULL) {
            return inputConnection;
        }
        // numeric fields are switched to decimal number input
        if (isContain(inputType, EditorInfo.TYPE_CLASS_NUMBER)) {
            // The whole type is replaced, so flags such as signed are dropped; the result is 2 |
            // 8192.
            outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
        } else {
            outAttrs.inputType = inputType;
        }


        return inputConnection;
    }

    private boolean isContain(int v, int mask) {
        // True when every mask bit is already in v, or every bit of v is in mask. With mask
        // TYPE_CLASS_NUMBER (2), a signed number field 0x1002 matches, while text (1) gives 3 and
        // does not. Phone (3) also gives 3, which equals v, so it matches too and switches to
        // decimal input.
        int current = v | mask;
        return current == v || current == mask;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        is_gone = visibility == View.GONE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The view is destroyed only when its window was last reported GONE; any exception from
        // destroy is swallowed.
        if (is_gone) {
            try {
                destroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests a redraw on every measure pass, before the normal measuring.
        this.invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void callJs(String data) {
        // checkNull only logs; it does not stop the call that follows.
        checkNull(webViewClient);
        webViewClient.send(data);
    }

    /**
     * For a null value it writes an error log and does nothing else.
     */
    private void checkNull(Object value) {
        if (value == null)
            WebLog.e(TAG, value + "is null!");
    }

    public void callJs(String data, WVJBResponseCallback responseCallback) {
        checkNull(webViewClient);
        webViewClient.send(data, responseCallback);
    }

    public void callJsPlugin(String handlerName) {
        checkNull(webViewClient);
        webViewClient.callHandler(handlerName);
    }

    public void callJsPlugin(String handlerName, String data) {
        checkNull(webViewClient);
        webViewClient.callHandler(handlerName, data);
    }

    public void callJsPlugin(String handlerName, String data, WVJBResponseCallback responseCallback) {
        checkNull(webViewClient);
        webViewClient.callHandler(handlerName, data, responseCallback);
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public WVJBWebViewClient getWVJBWebViewClient() {
        return this.webViewClient;
    }

    public void setIsLog(boolean isLog) {
        // WebLog.IsDebug is static, so this switches logging for every instance, not just this
        // view.
        WebLog.IsDebug = isLog;
    }

    public void setUiInterface(UIInterface uiInterface) {
        this.uiInterface = uiInterface;
    }

    public void setBgTransparent() {
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setCookie(String url) {
        // createInstance runs first so the sync manager exists when sync is called at the end.
        CookieSyncManager.createInstance(act);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Copies the cookie held by the app's Network singleton onto the given url.
        cookieManager.setCookie(url, Network.getInstance(act.getApplicationContext()).getCookie());
        CookieSyncManager.getInstance().sync();
    }

    public void showProgessView() {
        progressViewStatus = true;
        this.addView(progressbar);
    }

    public void setHttpRequestIntercept(WVJBWebViewClient.HttpRequestIntercept httpRequestIntercept) {
        webViewClient.setHttpRequestIntercept(httpRequestIntercept);
    }

    public void syncCookie(Context context, String url, String cookie) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // All existing cookies are removed first, so only this one is left afterwards. Because
            // this happens before the url is parsed, a malformed url leaves the store empty.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.getCookie(url);
            WebLog.d(TAG,"http-cookie received");
            URL u = new URL(url);
            StringBuilder cookieBuilder = new StringBuilder();
            cookieBuilder.append(cookie);
            // The attributes are added only when the text lacks them, using a plain substring
            // test; cookie "SID=1" becomes "SID=1;domain=<url host>;path=/".
            if (!cookie.contains("domain")) {
                cookieBuilder.append(";domain=" + u.getHost());
            }
            if (!cookie.contains("path")) {
                cookieBuilder.append(";path=/");
            }
            cookieManager.setCookie(url, cookieBuilder.toString());
            CookieSyncManager.getInstance().sync();
            LogUtil.d(TAG,"webview-cookie set");
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }

    public Activity getActivity() {
        return act;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionId() {
        return this.actionId;
    }

    public UIInterface getUiInterface() {
        return this.uiInterface;
    }

    /**
     * Syncs the HTTP cookie into the web view, for the app server's host only, before loading
     */
    @Override
    public void loadUrl(String url) {
        // Cookies are synced for Constant.Ip, not for the url being loaded.
        Network nt = Network.getInstance(act.getApplicationContext());
        String cookie = nt.getCookie();
        syncCookie(act.getApplicationContext(), Constant.Ip, cookie);
        try {
            URL u = new URL(url);
            String domain = u.getHost();
            // The host of the loaded url becomes the client's realm name.
            webViewClient.setRealmName(domain);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "URL解析失败，无法开启域名校验（url转URL失败）");
            LogUtil.e(TAG, e.getMessage());
            // With no parsable host, realm checking is switched off on the client.
            webViewClient.setRealmCheck(false);
        }
        super.loadUrl(url);
    }

    public void loadUrl(String url, OnLoadUrlFinishListener loadUrlFinishListener) {
        this.url = url;
        // The listener reaches the client only after loadUrl returns, while the page load itself
        // proceeds asynchronously.
        loadUrl(url);
        this.webViewClient.setLoadUrlFinishListener(loadUrlFinishListener);
    }

	/* BEGIN http realm check=====================*/

    /**
     * 开启或关闭域名校验
     */

    public void setRealmCheck(boolean isCheck) {
        this.webViewClient.setRealmCheck(isCheck);
    }

	
	/*==========end*/

    /**
     * Turns the web view client's native cache on or off
     */
    public void setNativeCacheSwitch(boolean allowNativeCache) {
        this.webViewClient.setAllowNativeCache(allowNativeCache);
    }

    /**
     * 设置硬件加速
     */
    public void setHardwareAcceleration() {
        this.isHardwareAcceleration = true;
        // The flag is stored even when there is no activity, but the window is changed only when
        // one exists.
        if (act != null) act.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

}
