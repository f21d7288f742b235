package io.dcloud.common.adapter.util;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the uni-app runtime's main-thread message helper. */
public class MessageHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface IMessages {
        void execute(Object arg);
    }

    /** Runs {@code target.execute(arg)} on the main thread after {@code delayMillis}. */
    public static void sendMessage(final IMessages target, long delayMillis, final Object arg) {
        MAIN.postDelayed(() -> target.execute(arg), delayMillis);
    }
}
