/*
 * Static helpers that give pixel heights for a CSJ TTFeedAd's title area, content and 45 dp bottom
 * bar, chosen by its image mode. The content and top methods require a TTFeedAd, and
 * getTotalHeight always returns 0.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import io.dcloud.common.util.DensityUtils;

/**
 * 穿山甲高度属性处理工具
 */
public class HeightCsjUtil {

    /**
     * 获取穿山甲内容区高度
     *
     * @param adWidth  广告宽度
     */
    public static float getContentHeight(Context context, Object adObject, int adWidth) {
        TTFeedAd ttFeedAd = (TTFeedAd)adObject;
        int imageMode = ttFeedAd.getImageMode();
        float contentHeight;
        // Mode 2 gets 100 dp, mode 4 gets 110 dp, and every other mode is scaled from the first
        // image.
        switch (imageMode) {
            case 2:
                contentHeight = DensityUtils.dp2px(context, 100);
                break;
            case 4:
                contentHeight = DensityUtils.dp2px(context, 110);
                break;

            default:
                int width = 0;
                int height = 0;
                // Only the first image is used, and only if it reports itself valid. Otherwise
                // width and height stay 0, and so does the content height.
                if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                    TTImage image = ttFeedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        width = image.getWidth();
                        height = image.getHeight();
                    }
                }
                // Integer arithmetic rounds down: adWidth 700 with a 1000x300 image gives
                // 700*300/1000 = 210.
                contentHeight = width == 0 ? 0 : adWidth * height / width;
                break;
        }
        return contentHeight;
    }

    /**
     * 获取穿山甲顶部标题与副标题高度高度
     */
    public static float getTopHeight(Context context, Object adObject) {
        float topHeight;
        TTFeedAd ttFeedAd = (TTFeedAd)adObject;
        // Only mode 2, the 100 dp layout, drops the title band. Every other mode reserves 23 sp
        // plus 20 dp.
        if (ttFeedAd.getImageMode() != 2) {
            topHeight = DensityUtils.sp2px(context, 23) + DensityUtils.dp2px(context, 20);
        } else {
            topHeight = 0;
        }
        return topHeight;
    }

    /**
     * 获取穿山甲底部高度 应用名称与操作按钮
     */
    public static float getBottomHeight(Context context) {
        return DensityUtils.dp2px(context, 45);
    }

    public static float getTotalHeight(Context context, Object adObject, int adWidth) {
        return 0;
    }

}
