package com.meldavik.phoneface.ui.view;

import android.content.Context;

/**
 * View size helpers.
 */
public class Tools {
    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
