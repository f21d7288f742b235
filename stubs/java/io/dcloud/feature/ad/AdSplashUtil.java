package io.dcloud.feature.ad;

import io.dcloud.common.adapter.util.SP;

/** Stand-in for the uni-app runtime's ad bookkeeping: counts the shows of each ad id per network. */
public class AdSplashUtil {
    private static final String SHOW_COUNT_FILE = "ad_show_count";

    public static void saveADShowCount(String dcloudAdpid, String provider) {
        String key = provider + "_" + dcloudAdpid;
        String count = SP.getBundleData(SHOW_COUNT_FILE, key);
        SP.setBundleData(SHOW_COUNT_FILE, key, String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
    }
}
