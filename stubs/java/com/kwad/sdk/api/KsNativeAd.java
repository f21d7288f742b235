package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's self-rendered ad, which the app does not draw. */
public interface KsNativeAd {
}
