package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the CSJ ad SDK's feed ad (a vendor AAR): it holds what the host's loader got and does the SDK's
 * part once the app has drawn it: the show when its views reach the window, clicks, and the download of a
 * download ad (interaction type 4) from its creative views.
 */
public class TTFeedAd implements TTNativeAd {
    private final int imageMode;
    private final int interactionType;
    private final String title;
    private final String description;
    private final String buttonText;
    private final List<TTImage> imageList;
    private final View adView;
    private final String downloadUrl;
    private TTAppDownloadListener downloadListener;
    private boolean shown;

    public TTFeedAd(int imageMode, int interactionType, String title, String description, String buttonText,
                    List<TTImage> imageList, View adView, String downloadUrl) {
        this.imageMode = imageMode;
        this.interactionType = interactionType;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.imageList = imageList;
        this.adView = adView;
        this.downloadUrl = downloadUrl;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    /** The video view of a video ad. */
    public View getAdView() {
        return adView;
    }

    /** A download ad reports its present state (idle) at once. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        if (interactionType == 4 && listener != null) {
            listener.onIdle();
        }
    }

    public void registerViewForInteraction(ViewGroup container, final List<View> clickViews,
                                           final List<View> creativeViews, final AdInteractionListener listener) {
        View.OnClickListener click = v -> {
            if (clickViews.contains(v)) {
                listener.onAdClicked(v, this);
            }
            if (creativeViews.contains(v)) {
                listener.onAdCreativeClick(v, this);
                if (interactionType == 4) {
                    AppDownload.start(v.getContext(), downloadUrl, title, downloadListener);
                }
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : creativeViews) {
            v.setOnClickListener(click);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(TTFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
