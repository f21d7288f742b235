package com.eldero.android.widget.audioRecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioTimeUtils {

    /** Current time as yyyyMMddHHmmssSSS, used as a file name. */
    public static String getTimestamp() {
        // The name has millisecond resolution, so two calls in the same millisecond get the same
        // name. Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
