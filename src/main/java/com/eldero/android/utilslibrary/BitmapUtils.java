package com.eldero.android.utilslibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** Decodes the file, sampled down so that it is about maxWidth x maxHeight at most. */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the size, without decoding pixels.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample doubles while the halved size still covers both limits. For 4000x3000 with
        // 1000x1000: sample 2 gives 2000x1500, then 4 stops because 750 < 1000, so the sample is
        // 2.
        while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100; PNG ignores the quality value.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
