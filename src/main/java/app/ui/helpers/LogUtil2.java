package app.ui.helpers;

import android.util.Log;

public class LogUtil2 {

    /** Logs at error level in pieces of 4000 characters, the most one log line holds. */
    public static void logErrorChunked(String tag, String message) {
        String s = String.valueOf(message);
        // Example: 9000 characters log as 4000, 4000 and 1000; empty text logs nothing.
        for (int i = 0; i < s.length(); i += 4000) {
            Log.e(tag, s.substring(i, Math.min(s.length(), i + 4000)));
        }
    }
}
