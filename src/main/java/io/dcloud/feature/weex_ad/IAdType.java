package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

/**
 * Renderer of one ad network's loaded ads inside an {@link AdView}.
 */
public interface IAdType {
    /** Draws the ad at the given width in px and returns the renderer that now holds it. */
    IAdType renderingBind(Context context, AdView adView, Object adObject, Map props, int adWidth, WXComponent component);

    float getTopHeight(Context context, Object adObject);

    float getContentHeight(Context context, Object adObject, int adWidth);

    float getBottomHeight(Context context);

    /**
     * AdType360 returns 0 here; callers add the top, content and bottom heights themselves.
     */
    float getTotalHeight(Context context, Object adObject, int adWidth);
}
