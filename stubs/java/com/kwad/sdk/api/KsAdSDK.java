package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's entry (a vendor AAR). The host never starts the SDK here, so it has no app id. */
public class KsAdSDK {
    public static String getAppId() {
        return null;
    }
}
