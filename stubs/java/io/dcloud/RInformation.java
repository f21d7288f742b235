package io.dcloud;

import android.content.Context;

/**
 * Stand-in for the uni-app runtime's resource lookup: the id of an app resource by its type and name
 * (0 when the app has none).
 */
public class RInformation {
    public static int getInt(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
