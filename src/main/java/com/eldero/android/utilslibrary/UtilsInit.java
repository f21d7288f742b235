package com.eldero.android.utilslibrary;

import android.app.Application;
import android.content.Context;

/** Holds the application the utilslibrary helpers work with. */
public class UtilsInit {

    private static Application app;

    public static void init(Context context) {
        // The application context is stored, so no activity is held.
        app = (Application) context.getApplicationContext();
    }

    public static Application getApp() {
        if (app == null) {
            // Every helper that uses getApp fails here until init has run.
            throw new IllegalStateException("UtilsInit.init was not called");
        }
        return app;
    }
}
