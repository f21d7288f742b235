package com.qualenex.directbank.config;

public final class AppConfig {

    /**
     * Shared application id. It stays null until something assigns it.
     */
    public static String appId;

    /** Base URLs of the business host, the token gateway and the page WebActivity opens. */
    public static String appBaseUrl;
    public static String gatewayBaseUrl;
    public static String indexUrl;
    /** Access token (getAccessToken.do) and gateway token (getToken.do); empty means none fetched yet. */
    public static String tokenCache;
    public static String gatewayToken;
    /** IdNo of the account initSDK checks. */
    public static String sessionToken;
    public static boolean isLoggedIn;
    /** True until the native SDK has been initialised once. */
    public static boolean enableCache = true;
}
