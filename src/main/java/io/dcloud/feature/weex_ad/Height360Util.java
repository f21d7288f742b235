/*
 * Static helpers that give the pixel heights of a 360 (Torch) semi-native ad's title area, content
 * and bottom bar, chosen by the ad's show mode. adObject must be a TorchSemiNativeAd, or the cast
 * throws ClassCastException.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.ak.torch.core.ad.TorchSemiNativeAd;

import io.dcloud.common.util.DensityUtils;

/**
 * 360广告扩展属性处理工具
 */
public class Height360Util {
    /**
     * 获取360内容区高度
     *
     * @param adWidth  广告宽度
     */
    public static float getContentHeight(Context context, Object adObject, int adWidth) {
        float contentHeight;
        TorchSemiNativeAd semiNativeAd = (TorchSemiNativeAd)adObject;
        int width = semiNativeAd.getImageWidth();
        int height = semiNativeAd.getImageHeight();
        switch (semiNativeAd.getShowMode()) {
            case 11:
                contentHeight = DensityUtils.dp2px(context, 100);
                break;
            case 10:
            case 13:
                // Scales the image to adWidth in integer arithmetic. For example, adWidth 720 with
                // a 600x400 image gives 720*400/600 = 480, and a zero width gives 0.
                contentHeight = width == 0 ? 0 : adWidth * height / width;
                break;
            // default sits before cases 12 and 1, so any mode not listed falls through to 110 dp.
            default:
            case 12:
            case 1:
                contentHeight = DensityUtils.dp2px(context, 110);
                break;
        }
        return contentHeight;
    }

    /**
     * 获取360顶部标题与副标题高度高度
     */
    public static float getTopHeight(Context context, Object adObject) {
        float topHeight;
        TorchSemiNativeAd semiNativeAd = (TorchSemiNativeAd)adObject;
        // Mode 11, the 100 dp layout, has no title band.
        if (semiNativeAd.getShowMode() != 11) {
            topHeight = DensityUtils.sp2px(context, 23) + DensityUtils.dp2px(context, 20);
        } else {
            topHeight = 0;
        }
        return topHeight;
    }

    /**
     * 获取360底部高度 应用名称与操作按钮
     */
    public static float getBottomHeight(Context context) {
        return DensityUtils.dp2px(context, 45);
    }
}
