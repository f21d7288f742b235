package com.eldero.android.utils;

import com.eldero.android.utilslibrary.UtilsInit;

/**
 * JSSDK settings: the service base URL and the endpoints built from it, the gateway marks and the
 * plugin switches that the key/secret request turns on.
 */
public class Constant {

    /** Service base URL, set by ElderoJSSDK.initJSSDK; it ends in "/". */
    public static String JSSDK_HTTP_URL = "";
    /** App validity check against the server; it stays on. */
    public static boolean APP_CHECK = true;
    public static String AppendUserAgent = "ElderoJSSDK";

    /**
     * These stay empty until initUrl runs. Each one is the base plus a fixed path.
     */
    public static String JSSDK_CHECK_APP = "";
    public static String JSSDK_get_keysecret = "";
    public static String JSSDK_Count_Url = "";
    public static String JSSDK_SNCount_Url = "";
    public static String JSSDK_GET_TICKET = "";
    public static String JSSDK_UPLOAD = "";
    public static String JSSDK_FILEUP = "";
    public static String SIGN_URL = "";
    public static String GATEWAY_URL = "";
    /** Folder for photos before upload, app-private and ending in "/". */
    public static String JSSDK_UPLOADFOLDER = "";

    /** Gov portal base, ending in "/"; the auth-level change goes to it over plain http. */
    public static String GOV_PORTAL_URL = "https://www.gov-portal.example/";

    /** Gov gateway application mark and its secret word (placeholders). */
    public static String NEW_APPMARK = "APPMARK_PLACEHOLDER";
    public static String NEW_APPWORD = "APPWORD_16_BYTES";

    /**
     * Each switch starts false, so a plugin stays off until the key/secret answer sets it.
     */
    public static boolean GOT_WINDOW_PLUGIN = false;
    public static boolean GOT_USER_PLUGIN = false;
    public static boolean GOT_NOTIFICATION_PLUGIN = false;
    public static boolean GOT_DEVICE_PLUGIN = false;
    public static boolean GOT_MEDIA_PLUGIN = false;
    public static boolean GOT_SHARE_PLUGIN = false;
    public static boolean GOT_REQUEST_PLUGIN = false;

    /** Builds every endpoint from JSSDK_HTTP_URL. */
    public static void initUrl() {
        // A null base gives bare relative paths such as "jssdk/checkapp" rather than text starting
        // with "null". With base B, the check URL is B + "jssdk/checkapp".
        String base = JSSDK_HTTP_URL == null ? "" : JSSDK_HTTP_URL;
        JSSDK_CHECK_APP = base + "jssdk/checkapp";
        JSSDK_get_keysecret = base + "jssdk/keysecret";
        JSSDK_Count_Url = base + "jssdk/count";
        JSSDK_SNCount_Url = base + "jssdk/sncount";
        JSSDK_GET_TICKET = base + "jssdk/ticket";
        JSSDK_UPLOAD = base + "jssdk/upload";
        JSSDK_FILEUP = base + "jssdk/fileup";
        SIGN_URL = base + "jmas/sign";
        GATEWAY_URL = base + "jmas/gateway";
        // UtilsInit.init must have run, or getApp throws IllegalStateException. The folder itself
        // is not created here.
        JSSDK_UPLOADFOLDER = UtilsInit.getApp().getFilesDir().getAbsolutePath() + "/jssdk_upload/";
    }
}
