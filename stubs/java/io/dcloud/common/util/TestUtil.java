package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

/**
 * Stand-in for the uni-app runtime's statistics reporter. The statistics service is not rebuilt: a report is
 * written to the log.
 */
public class TestUtil {
    public static class PointTime {
        public static void commitTid(Context context, String appid, String tid, String adid, int type, String sdkAppId,
                                     String adpid, String dcloudAdpid) {
            Logger.d("PointTime", "tid=" + tid + " type=" + type + " appid=" + appid + " adid=" + adid + " sdk="
                    + sdkAppId + " adpid=" + adpid + " dcloud=" + dcloudAdpid);
        }
    }
}
