/*
 * String codes for actions, results and distance prompts, an integer face-presence flag pair, and
 * a timeout in milliseconds that is not final.
 */
package com.meldavik;

public final class Constants {
    public static final String NO_ACTION = "-1";
    public static final String NO_CHECK = "-2";
    public static final String SUCCESS = "100";
    /**
     * Not final, so any code can change it at run time; 20000 ms is 20 seconds.
     */
    public static long TIME_OUT_DELAY_MS = 20000;
    public static final String BLINK = "1";
    public static final String MOUTH = "2";
    public static final String YAW_LEFT = "3";
    public static final String YAW_RIGHT = "4";
    public static final String PITCH_UP = "5";
    public static final String PITCH_DOWN = "6";
    public static final String YAW = "7";
    public static final String PITCH = "8";
    public static final String END = "10";
    public static final String ZHISHI = "A";
    public static final String MOVE_CLOSER = "11";
    public static final String MOVE_FURTHER = "12";
    /**
     * Integer flags, unlike the string codes above, so they are compared as ints rather than
     * strings.
     */
    public static final int NO_FACE = 0;
    public static final int HAVE_FACE = 1;
}
