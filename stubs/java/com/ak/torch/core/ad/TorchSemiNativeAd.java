package com.ak.torch.core.ad;

import java.util.List;

/**
 * Stand-in for the 360 ad SDK's self-rendered ad (a vendor AAR): what the host's loader got. Show modes: 1 and 12
 * three images, 10 large image, 11 small image, 13 video cover.
 */
public class TorchSemiNativeAd {
    private final int showMode;
    private final String title;
    private final String desc;
    private final List<String> imageUrls;
    private final int imageWidth;
    private final int imageHeight;

    public TorchSemiNativeAd(int showMode, String title, String desc, List<String> imageUrls, int imageWidth,
                             int imageHeight) {
        this.showMode = showMode;
        this.title = title;
        this.desc = desc;
        this.imageUrls = imageUrls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
