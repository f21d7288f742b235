package cn.lansatec.util;

import android.os.Build;

import java.io.File;

public class RootUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk"};

    /**
     * 测试签名的系统或存在 su 程序即视为已 root
     */
    public static boolean isDeviceRooted() {
        // Guarded because Build.TAGS can be null.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Any single path that exists counts, including the APK entry.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
