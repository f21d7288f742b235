package com.ak.torch.core.ad;

import android.view.View;

/** Stand-in for the 360 ad SDK's template ad (a vendor AAR): the rendered view the host's loader got. */
public class TorchExpressAd {
    private final View adView;

    public TorchExpressAd(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }
}
