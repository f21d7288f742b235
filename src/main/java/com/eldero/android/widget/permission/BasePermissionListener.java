package com.eldero.android.widget.permission;

import java.util.List;

/** Result of a runtime permission request. */
public interface BasePermissionListener {
    /**
     * All requested permissions were granted.
     */
    void onGranted();

    /**
     * deniedPermission holds the permissions that were not granted.
     */
    void onDenied(List<String> deniedPermission);
}
