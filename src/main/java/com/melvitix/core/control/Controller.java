/*
 * Static hub between screens, plugins and observers. A lazily created observable broadcasts string
 * commands to every registered ControlObserver. sendCommand forwards calls to PluginManager and
 * relays the results. startAction turns an action id into a screen or a plugin call: "Module_Name"
 * opens a fragment inside ActionActivity, and "plugin/method" calls a plugin. When the user is not
 * logged in, the login action is shown first for any type other than "F".
 */
package com.melvitix.core.control;

import android.content.Intent;
import android.os.Bundle;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.IntentCallBack;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.interf.ControlObserver;
import com.melvitix.core.interf.Observable;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.manager.PluginManager;

public class Controller {
    /**
     * Prefix for the fragment class names built in displayAction.
     */
    private static final String PackageName = "com.action.";
    /**
     * Created on first registration; until then sendNotification drops commands, and their
     * callbacks never run.
     */
    private static ControlObservable observable;

    public static void registerObserver(ControlObserver controlObserver) {
        if (observable == null) {
            observable = new ControlObservable();
        }
        observable.registerObserver(controlObserver);
    }

    /**
     * Unregistering before any registration is a no-op.
     */
    public static void unregisterObserver(ControlObserver controlObserver) {
        if (observable == null) {
            return;
        }
        observable.unregisterObserver(controlObserver);
    }

    public static void unregisterAll() {
        if (observable == null) {
            return;
        }
        observable.unregisterAll();
    }

    public static void sendNotification(BaseActivity activity, String command, String parms, ObserverCallback callback) {
        if (observable != null) {
            LogUtil.d("Controller", "发送消息：指令：" + command);
            observable.execute(activity, command, parms, callback);
        }
    }

    public static void sendCommand(BaseActivity activity, final String plugin, final String command, String parms, final ObserverCallback callback) {
        // Plugin failures reported through onField are ignored, so the callback fires only on a
        // result.
        PluginManager.getInstance().callHandler(activity, plugin, command, parms, new PluginCallBack() {
                    @Override
                    public void onField(String message) {

                    }

                    @Override
                    public void onResult(Object object) {
                        if (callback != null) {
                            callback.setResult(object);
                        }
                    }
                }
        );
    }

    public static void startAction(BaseActivity activity, String type, final String ActionDisplayId, final String Params, final ObserverCallback callBack) {
        if (activity == null) {
            LogUtil.d("Controller", "startAction---activity为空");
            return;
        }
        LogUtil.d("Controller", "startAction---ActionDisplayId:" + ActionDisplayId);
        // Type "F" bypasses the login check entirely.
        if (Constant.isLogin || "F".equals(type)) {//登录状态或是底层界面
            displayAction(activity, ActionDisplayId, Params, callBack);
        } else {//非登陆状态，添加登陆界面
            // The requested action opens only if Constant.isLogin is true when the login action
            // calls back. Otherwise it is dropped, and the caller's callback never runs.
            displayAction(activity, Constant.ACTION_AUTH_LOGIN, "", new ObserverCallback() {
                @Override
                public void setResult(Object object) {
                    if (Constant.isLogin) {//登陆成功，跳转
                        displayAction(activity, ActionDisplayId, Params, callBack);
                    }
                }
            });
        }
    }

    //私有方法：显示页面
    private static void displayAction(BaseActivity activity, String ActionDisplayId, final String Params, final ObserverCallback callBack) {
        if (activity == null) {
            LogUtil.d("displayAction", "displayAction---activity为空");
            return;
        }
        LogUtil.d("displayAction", "ActionDisplayId----" + ActionDisplayId);
        // "_" is tested before "/", so an id containing both is treated as a fragment id. Either
        // split must give exactly two parts, so "A_B_C" yields three and is rejected.
        if (ActionDisplayId.contains("_")) {
            String[] actionDisplayId = ActionDisplayId.split("_");
            if (actionDisplayId.length == 2) {
                // The first part is lowercased into the package and the second is kept as-is, so
                // "Home_Main" becomes com.action.home.MainFragment.
                String ClassName = PackageName + actionDisplayId[0].toLowerCase() + "." + actionDisplayId[1] + "Fragment";
                LogUtil.d("Controller", "ClassName:" + ClassName);
                LogUtil.d("Controller", "Params:" + Params);
                Bundle bundle = new Bundle();
                bundle.putString("key_fragment_classname", ClassName);
                bundle.putString("key_fragment_params", Params);
                // With a callback, ActionActivity is started for a result. The callback receives
                // the "key_act_result" extra, or an empty string when no Intent or extras come
                // back.
                if (callBack != null) {
                    activity.startAcForResult(ActionActivity.class, bundle, new IntentCallBack() {
                        @Override
                        public void onIntent(Intent intent) {
                            String result = "";
                            if (intent != null && intent.getExtras() != null) {
                                result = intent.getExtras().getString("key_act_result");
                            }
                            callBack.setResult(result);
                        }
                    });
                } else {
                    // Without a callback, the activity is started plainly and no result is
                    // delivered.
                    activity.StartActivity(ActionActivity.class, bundle);
                }
            } else {
                LogUtil.e("Controller", "startAction:ActionDisplayId格式不正确--------" + ActionDisplayId);//ActionDisplayId格式不正确
            }
        } else if (ActionDisplayId.contains("/")) {
            String[] actionDisplayId = ActionDisplayId.split("/");
            if (actionDisplayId.length == 2) {
                LogUtil.d("Controller", "插件名：" + actionDisplayId[0] + "---方法名：" + actionDisplayId[1]);
                // For example, "Pay/Start" calls plugin "Pay" with command "Start" and the given
                // Params.
                sendCommand(activity, actionDisplayId[0], actionDisplayId[1], Params, callBack);
            } else {
                LogUtil.e("Controller", "startAction:ActionDisplayId格式不正确--------" + ActionDisplayId);//ActionDisplayId格式不正确
            }
        } else {
            // An id with neither separator is only logged; the callback is never invoked.
            LogUtil.e("Controller", "startAction:ActionDisplayId格式不正确--------" + ActionDisplayId);//ActionDisplayId格式不正确
        }
    }

    static class ControlObservable extends Observable<ControlObserver> {

        /**
         * Holds the lock on mObservers for the whole broadcast. Every observer receives the same
         * callback object, so it may be invoked by several observers or by none.
         */
        public void execute(BaseActivity activity, String command, String parms, ObserverCallback callback) {
            synchronized (mObservers) {
                for (int i = 0; i < mObservers.size(); i++) {
                    mObservers.get(i).execute(activity, command, parms, callback);
                }
            }
        }
    }
}
