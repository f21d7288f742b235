package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.config.CwOcrConfig;

/**
 * 活体组件入口：保存本次检测的配置（回调不可序列化，所以页面直接读取这里的对象）与最佳人脸，
 * 启动检测页面，并把APP端的比对结果以本地广播通知检测页面。
 */
public class Builder {

    public static byte[] bestFace;
    public static byte[] clipedBestFace;

    private static CwLiveConfig cwLiveConfig;
    private static CwOcrConfig cwOcrConfig;

    public static CwLiveConfig getCwLiveConfig() {
        return cwLiveConfig;
    }

    /**
     * 证件识别配置。CwOcrConfig.startActivty 报告 -705（不支持），所以这里从未被设置。
     */
    public static CwOcrConfig getCwOcrConfig() {
        return cwOcrConfig;
    }

    public static void startLiveActivty(Context context, CwLiveConfig config, Class activityClass) {
        // The pages read the config from here until clear(true); a new start replaces it.
        cwLiveConfig = config;
        startActivity(context, activityClass);
    }

    public static void startActivity(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param faceResult 1 成功，2 失败，其他值原样作为结果码
     */
    public static void setFaceResult(Context context, int faceResult) {
        Intent intent = new Intent("action.broadcast.live");
        intent.putExtra("resultCode", faceResult);
        // Local broadcast: only receivers in this process registered for "action.broadcast.live"
        // get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 清除最佳人脸；all 为 true 时同时清除配置
     */
    public static void clear(boolean all) {
        bestFace = null;
        clipedBestFace = null;
        // clear(false) keeps the config, so the pages can be started again with it.
        if (all) {
            cwLiveConfig = null;
        }
    }
}
