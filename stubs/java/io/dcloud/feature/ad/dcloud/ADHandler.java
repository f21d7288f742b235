package io.dcloud.feature.ad.dcloud;

/** Stand-in for the uni-app runtime's ad handler: the name of its settings file. */
public class ADHandler {
    public static final String AdTag = "ADHandler";
}
