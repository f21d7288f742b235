package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the CSJ ad SDK's app downloader: fetches a download ad's file into the cache on a background
 * thread and reports each state on the main thread. Installing is the system's part and is not done.
 */
class AppDownload {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void start(Context context, String url, String appName, TTAppDownloadListener listener) {
        if (listener == null || url == null) {
            return;
        }
        new Thread(() -> {
            String fileName = Uri.parse(url).getLastPathSegment();
            long done = 0;
            long total = -1;
            try {
                java.net.URLConnection connection = new URL(url).openConnection();
                total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final long t = total, d = done;
                        MAIN.post(() -> listener.onDownloadActive(t, d, fileName, appName));
                    }
                }
                final long size = done;
                MAIN.post(() -> listener.onDownloadFinished(size, fileName, appName));
            } catch (IOException e) {
                final long t = total, d = done;
                MAIN.post(() -> listener.onDownloadFailed(t, d, fileName, appName));
            }
        }).start();
    }
}
