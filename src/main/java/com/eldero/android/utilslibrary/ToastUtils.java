package com.eldero.android.utilslibrary;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts, shown on the main thread whichever thread asks. */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(String text) {
        // The toast is always posted, even from the main thread, so it shows after the current
        // task.
        MAIN.post(() -> Toast.makeText(UtilsInit.getApp(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        showShort(UtilsInit.getApp().getString(resId));
    }
}
