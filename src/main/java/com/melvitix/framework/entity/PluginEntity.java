/*
 * Per-call bundle handed to a plugin: its parameters, its response callback and the hosting web
 * view and activity. The setters cascade: setWebView calls setActivity with the web view's
 * activity, and setActivity calls setActInterface when the activity implements ActivityInterface.
 * Setting only the web view can therefore fill all three container fields.
 */
package com.melvitix.framework.entity;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIWebView;

/**
 * <p>
 * 插件数据实体。传入特定插件中使用。
 * </p>
 * <p>
 * params插件动作所需要的参数。 callback 插件执行完毕后的回调方法。
 * webView带插件的webview容器
 * </p>
 */
public class PluginEntity {

    /**
     * Defaults to "" and getParams also maps null to "", so callers of getParams never receive
     * null.
     */
    private Object params = "";
    /** 插件回调 **/
    private WVJBResponseCallback callback = null;
    /** 插件承载的容器 **/
    private CSIIWebView webView = null;
    /** 插件承载的容器 **/
    private Activity activity = null;
    /** 插件运行容器实现的接口 **/
    private ActivityInterface actInterface = null;

    /**
     * 得到传入的ActivityInterface接口对象
     */
    public ActivityInterface getActInterface() {
        return actInterface;
    }

    /**
     * 获取承载插件的容器
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 获取插件回调对象
     */
    public WVJBResponseCallback getCallback() {
        return callback;
    }

    /**
     * 获取插件的参数
     */
    public Object getParams() {
        if (params == null) {
            return "";
        }
        return params;
    }

    /**
     * 获取承载插件的容器
     */
    public CSIIWebView getWebView() {
        return webView;
    }

    /**
     * 放入实现ActivityInterface接口的对象
     */
    public void setActInterface(ActivityInterface actInterface) {
        this.actInterface = actInterface;
    }

    /**
     * 设置承载插件的容器
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        // activity must be non-null because getClass is called on it; the check has the same
        // effect as instanceof.
        if (ActivityInterface.class.isAssignableFrom(activity.getClass())) {
            setActInterface(((ActivityInterface) activity));
        } else {
            // When the activity does not implement ActivityInterface, actInterface keeps whatever
            // value it had before rather than being cleared.
            WebLog.d("PluginEntity", "ActivityInterface接口转换失败，activity未实现ActivityInterface接口！");
        }
    }

    /**
     * 设置插件回调接口
     */
    public void setCallback(WVJBResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置插件参数
     */
    public void setParams(Object params) {
        this.params = params;
    }

    /**
     * 设置承载插件的容器
     */
    public void setWebView(CSIIWebView webView) {
        this.webView = webView;
        // The web view is stored even when null, but the activity is replaced only when a non-null
        // web view reports a non-null activity.
        if (webView != null && webView.getActivity() != null) {
            setActivity(webView.getActivity());
        }
    }
}
