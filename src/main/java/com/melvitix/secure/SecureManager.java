package com.melvitix.secure;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvitix.core.util.Constant;
import com.melvitix.secure.activity.ActivityPrevent;

import java.util.List;

/**
 * Screen-capture block, emulator check and the check that the app went to the background.
 */
public class SecureManager {

    public static void preventScreenShot(Activity activity) {
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recents list.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static boolean isEmulator(Context context) {
        // Only Build properties are checked; context is not used.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT) || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Called when an activity stops: tells the listener true when no activity of the app is in
     * front any more, and with needAlarm shows Constant.ALarmText.
     */
    public static void monitorRunningTask(Activity activity, boolean needAlarm,
            ActivityPrevent.TaskStatusListener listener) {
        // A missing process list, or no entry for this pid, counts as background.
        boolean background = !isForeground(activity);
        if (background && needAlarm && Constant.IsBackgroundHint) {
            // The toast uses the application context, so it does not depend on the stopping
            // activity.
            Toast.makeText(activity.getApplicationContext(), Constant.ALarmText, Toast.LENGTH_LONG).show();
        }
        if (listener != null) {
            // The listener is told on every call, with or without needAlarm.
            listener.taskStatusChanged(background);
        }
    }

    private static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
