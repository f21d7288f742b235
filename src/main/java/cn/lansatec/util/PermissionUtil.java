package cn.lansatec.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * @return 权限已授予时为 true
     */
    public static boolean checkPremissions(Context context, String permission) {
        // Only checks the permission and never asks the user for it.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
