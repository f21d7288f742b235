package cn.lansatec.util;

public class Util {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Throws with no message. Otherwise returns the same reference so the call can be used
            // inline.
            throw new NullPointerException();
        }
        return reference;
    }
}
