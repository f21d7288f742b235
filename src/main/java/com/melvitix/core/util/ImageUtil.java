package com.melvitix.core.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.melvitix.framework.util.WebUtil;

/**
 * Builds state backgrounds for buttons from plain drawables.
 */
public class ImageUtil {
    private static ImageUtil imageUtil;

    public static ImageUtil getInstance() {
        // Created on first use without a lock. The class holds no state, so a second instance
        // behaves the same.
        if (imageUtil == null) {
            imageUtil = new ImageUtil();
        }
        return imageUtil;
    }

    /** The pressed state shows the drawable darkened. */
    public Drawable getStateListDrawable(Drawable drawable) {
        return WebUtil.getInstance().createSLD(drawable);
    }

    /** A radio button shows the pressed drawable while it is pressed or checked. */
    public Drawable getRadioButtonBg(Drawable normal, Drawable pressed) {
        StateListDrawable sld = new StateListDrawable();
        // The first matching state wins. The empty state set matches everything, so it must stay
        // last.
        sld.addState(new int[] { android.R.attr.state_pressed }, pressed);
        sld.addState(new int[] { android.R.attr.state_checked }, pressed);
        sld.addState(new int[] {}, normal);
        return sld;
    }
}
