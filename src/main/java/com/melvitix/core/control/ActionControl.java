/*
 * Launch activity that drives app startup. onCreate finishes duplicate launcher instances, starts
 * the loading action, clears the photo cache and calls the static ActivityMethod hook. The rest
 * runs when a "Control|Init" command reaches noticeReceiver. In debug, initSuccess follows after a
 * one-second delay. Otherwise init checks for an update and, unless the build is debug or native,
 * downloads menu data before calling initSuccess. initSuccess seeds default favorites on the first
 * start, then sends "Loading|Finish" and starts the UI action from that notification's callback.
 * Failures show a dialog whose exit button finishes the activity and kills the process.
 */
package com.melvitix.core.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.receiver.HomeKeyEventReceiver;
import com.melvitix.core.update.UpdateUtil;
import com.melvitix.core.util.ActivityUtil;
import com.melvitix.core.util.AlertUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.MenuDataUtil;
import com.melvitix.core.util.NetWorkUtil;
import com.melvitix.framework.util.PhotoUtil;

public class ActionControl extends BaseActivity {
    /**
     * Static, so it can be set before this activity exists; each lifecycle override forwards to it
     * only when it is non-null.
     */
    private static ActivityMethod activityMethod;
    private HomeKeyEventReceiver receiver = new HomeKeyEventReceiver();

    /**
     * Replaces any earlier hook; passing null turns forwarding off.
     */
    public static void setActivityMethod(ActivityMethod activityMethod) {
        ActionControl.activityMethod = activityMethod;
    }

    //检测更新
    public void init() {
        // The update endpoint is built on Constant.Ip, and the update check uses whatever activity
        // is on top, which need not be this one.
        String url = Constant.Ip + "ClientVersionQry.do";
        UpdateUtil.getInstance().checkAppUpdate(ActivityUtil.getTopActivity(),
                url, new UpdateUtil.CheckUpdateCallBack() {
                    @Override
                    public void onSuccess(String hasNewVersion) {
                        // Debug and native builds skip the menu download; only the remaining case
                        // fetches GetMenuData.do before continuing.
                        if (Constant.isDebug) {//Debug直接进入
                            initSuccess();
                        } else if (Constant.isNative) {
                            initSuccess();
                        } else {
                            NetWorkUtil.getInstance(baseAt).requestPost(Constant.Ip + "GetMenuData.do", 110, Constant.menuDataParams, new NetWorkUtil.ResultCallBack() {
                                @Override
                                public void onSuccess(Object object) {
                                    // A null body counts as a load failure. Any other body is
                                    // stored as the menu data before initSuccess runs, so the menu
                                    // util already holds it when favorites are seeded.
                                    if (object != null) {
                                        String result = object.toString();
                                        MenuDataUtil.getInstance().setMenuData(result);
                                        initSuccess();
                                    } else {
                                        initFailure("数据加载失败！");
                                    }
                                }

                                @Override
                                public void onError(Object object) {
                                    initFailure("网络异常，请检查网络！");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFaild(String message) {
                        // An "EXIT" message ends the app instead of showing the failure dialog;
                        // every other message goes to initFailure.
                        if ("EXIT".equals(message)) {
                            Controller.sendNotification(ActionControl.this, "Loading|Finish", "", new ObserverCallback() {
                                @Override
                                public void setResult(Object object) {
                                    // Finishing and killing happen inside the Loading|Finish
                                    // callback, so they run only if an observer calls back. With
                                    // no observer registered, sendNotification does nothing and
                                    // the process keeps running.
                                    FinishActivity();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                        } else {
                            initFailure(message);
                        }
                    }
                });
    }

    //初始化失败
    public void initFailure(String message) {
        //提示框
        AlertUtil.ShowHintDialog(ActivityUtil.getTopActivity()
                , "退出", "提示", message, new AlertUtil.AlertCallBack() {
                    @Override
                    public void onPositive() {
                        // Only the positive button ends the app, and it does so through the same
                        // Loading|Finish round trip as the EXIT case.
                        Controller.sendNotification(ActionControl.this, "Loading|Finish", "", new ObserverCallback() {
                            @Override
                            public void setResult(Object object) {
                                FinishActivity();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                    }

                    // Dismissing with the negative button takes no further action, so init is not
                    // retried.
                    @Override
                    public void onNegative() {

                    }
                });
    }

    //初始化成功
    public void initSuccess() {
        //若是第一次启动默认添加几个Menu
        if (!sharedPreUtil.getState("is_not_first_start")) {//若未第一次启动才添加
            // The flag is set before seeding, so the default favorites are added once per stored
            // preferences.
            sharedPreUtil.setState("is_not_first_start", true);//记录下来
            for (ActionItem actionItem : MenuDataUtil.getInstance().getFirstFavoriteList(baseAt)) {//遍历默认添加的几个App
                sharedPreUtil.setState(actionItem.getMenuId(), true);//设置是favorite成员
                // Each default item gets the next value of the shared "index" counter. For
                // example, with index at 0 and three defaults, they receive orders 1, 2 and 3, and
                // index ends at 3.
                int index = sharedPreUtil.getInt("index") + 1;
                sharedPreUtil.setInt(actionItem.getMenuId() + "_index", index);//默认添加的显示顺序
                sharedPreUtil.setInt("index", index);
            }
        }
        //数据加载完成
        Controller.sendNotification(ActionControl.this, "Loading|Finish", "", new ObserverCallback() {
            @Override
            public void setResult(Object object) {
                //启动UI
                Controller.startAction(baseAt, "F", Constant.PLUGIN_UI_START, "", null);
            }
        });
    }

    @Override
    public void noticeReceiver(BaseActivity activity, String command, String parms, ObserverCallback callback) {
        // Control|Exit finishes and kills the process directly, without the Loading|Finish round
        // trip used on the failure paths.
        if ("Control|Exit".equals(command)) {//退出
            FinishActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if ("Control|Init".equals(command)) {//初始化
            if (Constant.isDebug) {//是Debug
                // Debug skips the update check; the Handler is bound to the calling thread's
                // looper, and initSuccess runs on it after 1000 ms.
                new Handler().postDelayed(new Runnable() {      //延迟1秒
                    @Override
                    public void run() {
                        initSuccess();
                    }
                }, 1000);
            } else {//非Debug
                init();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // A launcher MAIN intent reaching a non-root instance means the app's task already exists.
        // This copy finishes before starting a second loading sequence or calling the hook.
        if (!isTaskRoot()) {//判断该Activity是不是任务空间的源Activity，“非”也就是说是被系统重新实例化出来
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        //loading
        Controller.startAction(ActionControl.this, "F", Constant.ACTION_LOADING_START, "", null);
        //清理照片缓存
        PhotoUtil.getInstance().clearImageCache(this);
        // The hook runs after the loading action has started and the photo cache has been cleared.
        if (activityMethod != null) {
            activityMethod.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityMethod != null) {
            // Each forwarded lifecycle call comes after the matching super call.
            activityMethod.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (activityMethod != null) {
            activityMethod.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (activityMethod != null) {
            activityMethod.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (activityMethod != null) {
            activityMethod.onStop();
        }
    }

    /**
     * Lifecycle hooks an outside component can attach through setActivityMethod; ActionControl
     * calls each one after its own super method.
     */
    public interface ActivityMethod {
        void onCreate(Bundle savedInstanceState);

        void onDestroy();

        void onPause();

        void onResume();

        void onStop();
    }
}
