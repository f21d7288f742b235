/*
 * Static helpers that give pixel heights for a GDT NativeUnifiedADData's title area, content and
 * 45 dp bottom bar, chosen by its ad pattern type. The content and top methods require that type,
 * or the cast throws.
 */
package io.dcloud.feature.weex_ad;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import io.dcloud.common.util.DensityUtils;

/**
 * 广点通高度属性处理工具
 */
public class HeightGdtUtil {

    /**
     * 获取广点通内容区高度
     *
     * @param adWidth  广告宽度
     */
    public static float getContentHeight(Context context, Object adObject, int adWidth) {
        NativeUnifiedADData data = (NativeUnifiedADData) adObject;
        int pictureWidth = data.getPictureWidth();
        int pictureHeight = data.getPictureHeight();
        float contentHeight;
        // Pattern 3 is a fixed 110 dp and pattern 4 a fixed 100 dp. Any other pattern scales the
        // picture to adWidth: 720 with a 640x360 picture gives 720*360/640 = 405, and a picture
        // width of 0 gives 0.
        switch (data.getAdPatternType()) {
            case 3:
                contentHeight = DensityUtils.dp2px(context, 110);
                break;
            case 4:
                contentHeight = DensityUtils.dp2px(context, 100);
                break;
            default:
                contentHeight = pictureWidth == 0 ? 0 : adWidth * pictureHeight / pictureWidth;
                break;
        }
        return contentHeight;
    }

    /**
     * 获取广点通顶部标题与副标题高度高度
     */
    public static float getTopHeight(Context context, Object adObject) {
        float topHeight;
        NativeUnifiedADData data = (NativeUnifiedADData) adObject;
        // Pattern 4 has no title band, while every other pattern reserves 23 sp plus 20 dp.
        if (data.getAdPatternType() != 4) {
            topHeight = DensityUtils.sp2px(context, 23) + DensityUtils.dp2px(context, 20);
        } else {
            topHeight = 0;
        }
        return topHeight;
    }

    /**
     * 获取广点通底部高度 应用名称与操作按钮
     */
    public static float getBottomHeight(Context context) {
        return DensityUtils.dp2px(context, 45);
    }

}
