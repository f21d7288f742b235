package com.qualenex.directbank.config;

public final class AppConfig {

    /**
     * Shared application id. It stays null until something assigns it.
     */
    public static String appId;

    static {
        Boolean.parseBoolean("true");
    }
}
