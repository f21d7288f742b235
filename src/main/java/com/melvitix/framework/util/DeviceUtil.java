package com.melvitix.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Facts about this device and installation that the update check sends to the server.
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /** Whether a network connection is up. */
    public static boolean IsNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; the device then counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "APKMD5_FLAG": the MD5 of the installed APK file ("" when it cannot be read). */
    public static Map<String, String> getAPKMD5Info(Context context) {
        Map<String, String> info = new HashMap<>();
        String md5 = "";
        try {
            // getPackageCodePath is the installed APK file. A read failure leaves md5 as "", so
            // the key is always present in the map.
            md5 = MD5Util.getFileMD5String(new File(context.getPackageCodePath()));
        } catch (IOException e) {
            WebLog.e(TAG, "getAPKMD5Info---" + e);
        }
        info.put("APKMD5_FLAG", md5);
        return info;
    }

    /** The app's versionCode (0 when unknown). */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
