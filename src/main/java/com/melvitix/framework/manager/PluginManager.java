/*
 * Routes calls to native plugins by name and caches one PluginInterface per name in a static map.
 * A cached plugin is initialised again with the current activity. An uncached one is created
 * through PluginUtil and stored. exec gets the class name that PluginUtil maps the name to, and
 * the plugin's response is passed on to the caller's PluginCallBack.
 */
package com.melvitix.framework.manager;

import android.app.Activity;

import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.util.PluginUtil;
import com.melvitix.framework.util.WebLog;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager pluginManager;
    /**
     * Static, so cached plugins are shared by all callers. A null from PluginUtil is stored too,
     * and since get then returns null, the next call for that name tries to create the plugin
     * again.
     */
    private static Map<String, PluginInterface> plugins = new HashMap<String, PluginInterface>();

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            pluginManager = new PluginManager();
        }
        return pluginManager;
    }


    public void callHandler(Activity activity, String name, String method, Object parameters, final PluginCallBack callBack) {

        PluginInterface plugin = null;
        if (plugins.get(name) != null) {
            plugin = plugins.get(name);
            plugin.initialize(activity);
        } else {
            plugin = PluginUtil.getInstance().getPluginInstance(activity, name);
            plugins.put(name, plugin);
        }

        // Creation failure is logged and reported through callBack.onField, and the call stops
        // before exec.
        if (plugin == null) {
            WebLog.e(TAG, "插件对象创建失败，请确认插件路径配置正确！");
            if (callBack != null) {
                callBack.onField("插件对象创建失败，请确认插件路径配置正确！");
            }
            return;
        }

        // Without a callback the plugin runs with a null response callback, so its result is
        // dropped.
        if (callBack != null) {
            plugin.exec(PluginUtil.getInstance().getClassName(name), method, parameters, new WVJBResponseCallback() {
                @Override
                public void callback(Object response) {
                    // A null response is replaced with an empty string, so onResult never receives
                    // null.
                    if (response != null) {
                        callBack.onResult(response);
                    } else {
                        callBack.onResult("");
                    }

                }
            });
        } else {
            plugin.exec(PluginUtil.getInstance().getClassName(name), method, parameters, null);
        }

    }

}
