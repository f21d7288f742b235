package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the CSJ ad SDK's self-rendered ad type and its interaction callbacks. */
public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
