package com.melvitix.powerenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Anti-hijacking check of the secure keyboard: tells whether the app that shows the keyboard is
 * still the process in the foreground, so PEKbdActivity can warn when another app covers it.
 */
public class PEAntiHijackingUtil {

    private Context context;

    public PEAntiHijackingUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns false when no foreground process runs the package of the given activity.
     */
    public boolean checkActivity(Activity activity) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Without a process list, the keyboard's app counts as not in front.
        if (processes == null) {
            return false;
        }
        String pkg = activity.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            // A match on the process name or on any package hosted in that process counts, so a
            // process with another name still matches.
            if (pkg.equals(info.processName)) {
                return true;
            }
            if (info.pkgList != null) {
                for (String p : info.pkgList) {
                    if (pkg.equals(p)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
