package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Kuaishou ad SDK's feed ad (a vendor AAR; its renderer is not rebuilt). The host's loader gives
 * the creative view; the feed view shows it with a dislike mark, and reports the show, clicks and dislike.
 */
public class KsFeedAd {
    private final View creative;
    private LinearLayout feedView;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public KsFeedAd(View creative) {
        this.creative = creative;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = new LinearLayout(context);
            feedView.setOrientation(LinearLayout.VERTICAL);
            feedView.addView(creative);
            TextView dislike = new TextView(context);
            dislike.setText("不感兴趣");
            feedView.addView(dislike);
            creative.setOnClickListener(v -> listener.onAdClicked());
            dislike.setOnClickListener(v -> listener.onDislikeClicked());
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }
}
