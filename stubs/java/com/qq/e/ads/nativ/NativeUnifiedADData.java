package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Stand-in for the GDT ad SDK's self-rendered ad (a vendor AAR): it holds what the host's loader got, and once
 * bound to the app's views reports the exposure when the container reaches the window, and clicks.
 */
public class NativeUnifiedADData {
    private final int adPatternType;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final List<String> imgList;
    private final int pictureWidth;
    private final int pictureHeight;
    private final boolean appAd;
    private NativeADEventListener listener;
    private boolean exposed;

    public NativeUnifiedADData(int adPatternType, String title, String desc, String imgUrl, List<String> imgList,
                               int pictureWidth, int pictureHeight, boolean appAd) {
        this.adPatternType = adPatternType;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.imgList = imgList;
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.appAd = appAd;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onADClicked());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    listener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** No player is rebuilt: the video area is only set up. */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) {
        mediaListener.onVideoInit();
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public boolean isAppAd() {
        return appAd;
    }

    /** No download is rebuilt, so an app is always in its first state: not installed (0). */
    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }
}
