package com.melvitix.framework.web;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.util.WebLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 插件基类。exec 以 PluginEntity 调用插件中与 Command 同名的 public 方法。
 */
public class CSIIPlugin implements PluginInterface {

    private static final String TAG = "WebBridge-CSIIPlugin";
    private CSIIWebView webView;
    private Activity activity;

    @Override
    public void initialize(CSIIWebView webView) {
        // The two initialize methods exclude each other: the last call wins and clears the other
        // target.
        this.webView = webView;
        this.activity = null;
    }

    @Override
    public void initialize(Activity activity) {
        this.activity = activity;
        this.webView = null;
    }

    @Override
    public void exec(String className, String methodName, Object args, WVJBResponseCallback webViewCallback) {
        PluginEntity entity = new PluginEntity();
        // The web view takes precedence when both would be set.
        if (webView != null) {
            entity.setWebView(webView);
        } else if (activity != null) {
            entity.setActivity(activity);
        }
        entity.setParams(args);
        entity.setCallback(webViewCallback);
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // PluginEntity. A missing method is logged, and webViewCallback is never answered.
            method = getClass().getMethod(methodName, PluginEntity.class);
        } catch (NoSuchMethodException e) {
            WebLog.e(TAG, className + " 无此插件方法：" + methodName);
            return;
        }
        try {
            method.invoke(this, entity);
        } catch (InvocationTargetException e) {
            // The plugin's own exception arrives wrapped; getCause is the real error.
            WebLog.e(TAG, className + "." + methodName + " 执行失败：" + e.getCause());
        } catch (IllegalAccessException e) {
            WebLog.e(TAG, e.getMessage());
        }
    }
}
