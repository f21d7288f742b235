/*
 * WebView and activity actions for the web page: clearing cache or history, finishing the
 * activity, stepping back in history, and loading a URL. Actions that take a callback reply
 * through it, usually with an empty string; GoBack replies true or false.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.util.WebLog;
import com.melvitix.framework.web.CSIIPlugin;

import java.util.List;

public class CPApp extends CSIIPlugin {

  private static final String TAG = "WebBridge-CPApp";

  public void ClearCache(PluginEntity entity) {
    // Passing true also deletes the cache files on disk, not only the memory cache.
    entity.getWebView().clearCache(true);
    if (entity.getCallback() != null) {
      entity.getCallback().callback("");
    }
  }

  public void ClearHistory(PluginEntity entity) {
    entity.getWebView().clearHistory();
    if (entity.getCallback() != null) {
      entity.getCallback().callback("");
    }
  }

  public void Exit(PluginEntity entity) {
    Activity activity = entity.getActivity();
    if (activity == null) {
        // A null activity is only logged, so nothing is finished.
        WebLog.e(TAG, "Exit----Activity对象已经被销毁，为空！");
    } else {
      activity.finish();
    }
  }

  private boolean isActivityRunning(Context context,String activityClassName){
    ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
    // Only the single top task is checked, and the match is an exact class name against its top
    // activity.
    List<RunningTaskInfo> info = activityManager.getRunningTasks(1);
    if (info != null && info.size() > 0) {
        ComponentName component = info.get(0).topActivity;
        if (activityClassName.equals(component.getClassName())) {
            return true;
        }
    }
    return false;
  }

  public void GoBack(PluginEntity entity) {
    // The callback gets "true" after navigating back and "false" when there is no history; without
    // a callback nothing is returned.
    if (entity.getWebView().canGoBack()) {
      entity.getWebView().goBack();
      if (entity.getCallback() != null) {
        entity.getCallback().callback("true");
      }
    } else {
      if (entity.getCallback() != null) {
          entity.getCallback().callback("false");
      }
    }
  }

  public void LoadUrl(PluginEntity entity) {
    // Params that are null, empty or the text undefined are logged and skipped instead of being
    // loaded.
    if (entity.getParams() == null || "".equals(entity.getParams()) || "undefined".equals(entity.getParams())) {
      WebLog.e(TAG, "LoadUrl----Params参数不正确！"+(entity.getParams()==null ? "null" :  entity.getParams().toString()));
    } else {
      entity.getWebView().loadUrl(entity.getParams().toString());
    }
  }
}
