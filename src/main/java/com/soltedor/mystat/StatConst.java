package com.soltedor.mystat;

public class StatConst {

    public static final boolean IS_TEST = false;

    public static String INIT_CONFIG = "/api/Collect/GetCollectSetting";

    public static String UPLOADBEHAVIOR = "/1.gif";

    public static String UPLOADCOMPETITORINSTALL = "/2.gif";
}
