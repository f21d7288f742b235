/*
 * Package-private helpers that turn loosely typed values from native result maps into numbers, and
 * convert packed BGR bytes into an Android Bitmap.
 */
package lansatec.ocr.api;

import android.graphics.Bitmap;
import android.graphics.Color;

class CwUtils {
    public static int getIntVal(Object object, int defaultVal) {
        if (object == null) return defaultVal;
        int value = defaultVal;
        try {
            // Parses the value's string form, so an Integer and a numeric String both work. Null
            // returns the default at once, and an unparsable value such as "12.5" prints a stack
            // trace and also yields the default.
            value = Integer.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getLongVal(Object object, long defaultVal) {
        if (object == null) return defaultVal;
        long value = defaultVal;
        try {
            value = Long.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static float getFloatVal(Object object, float defaultVal) {
        if (object == null) return defaultVal;
        float value = defaultVal;
        try {
            value = Float.valueOf(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Bitmap BGRToBitmap(byte[] image, int w, int h) {
        int size = w * h;
        try {
            int[] pixels = new int[size];

            // Reads three bytes per pixel in B, G, R order, so pixel 2 comes from image[6..8]. The
            // image needs at least 3*w*h bytes, and any exception makes the method return null.
            for (int i = 0; i < size; i++) {
                int b = image[i * 3 + 0] & 0xFF;
                int g = image[i * 3 + 1] & 0xFF;
                int r = image[i * 3 + 2] & 0xFF;
                b = Math.max(0, Math.min(255, b));
                g = Math.max(0, Math.min(255, g));
                r = Math.max(0, Math.min(255, r));
                pixels[i] = Color.argb(255, r, g, b);
            }

            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
