package cn.lansatec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像工具：BGR/NV21 数据与 Bitmap、JPEG 之间的转换，人脸裁剪
 */
public class ImgUtil {

    /**
     * BGR（每像素3字节）转 Bitmap
     */
    public static Bitmap byteArrayBGRToBitmap(byte[] bgr, int width, int height) {
        // bgr must hold at least width*height*3 bytes, laid out blue, green, red for each pixel.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // & 0xFF undoes sign extension of Java's signed bytes. Alpha is always set to opaque.
            pixels[i] = 0xFF000000 | (bgr[i * 3 + 2] & 0xFF) << 16 | (bgr[i * 3 + 1] & 0xFF) << 8 | (bgr[i * 3] & 0xFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 以 JPEG 保存图片
     */
    public static void saveJPGE_After(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // A failure is only logged, so the caller gets no signal that the file was not
            // written.
            LoggerUtil.e("ImgUtil.saveJPGE_After: " + path + " " + e);
        }
    }

    /**
     * NV21 顺时针旋转90度，结果宽高互换
     */
    public static byte[] rotateNV21Degree90(byte[] data, int width, int height) {
        // NV21 is a full Y plane followed by interleaved chroma at quarter size, 1.5 bytes per
        // pixel. For example, 640x480 takes 460800 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            // Reading each column from bottom to top gives the clockwise turn. The output is
            // height pixels wide.
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int uvStart = width * height;
        // Chroma bytes move in pairs so their order stays intact. Width and height are expected to
        // be even.
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[uvStart + y * width + x];
                out[i++] = data[uvStart + y * width + x + 1];
            }
        }
        return out;
    }

    /**
     * YUV 数据（format 为 ImageFormat.NV21 等）转 Bitmap，并按 rotation 度旋转
     */
    public static Bitmap yuv2Img(byte[] data, int format, int width, int height, int rotation) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // YuvImage can only compress, so the frame goes through a quality-100 JPEG and is decoded
        // back into a Bitmap.
        new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, jpeg);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        // -360 % 360 is also 0, so negative full turns skip the rotation as well.
        if (rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static byte[] bitmapToByte(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * 以人脸框中心为中心，宽放大 scaleWidth 倍、高放大 scaleHeight 倍裁剪（限制在图像内）。
     * 返回新的 Bitmap；clipRect 不为空时写入实际裁剪区域。
     */
    public static Bitmap cwClipBitmap(Bitmap bitmap, int x, int y, int width, int height,
                                      float scaleWidth, float scaleHeight, Rect clipRect) {
        int clipWidth = Math.round(width * scaleWidth);
        int clipHeight = Math.round(height * scaleHeight);
        // left and top are clamped to [0, size-1]. For example, a 200x200 face at (100,100) with
        // scale 1.5 gives a 300x300 crop at (50,50).
        int left = Math.max(0, Math.min(x + width / 2 - clipWidth / 2, bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(y + height / 2 - clipHeight / 2, bitmap.getHeight() - 1));
        // The size then shrinks to fit inside the image, but never below 1.
        clipWidth = Math.max(1, Math.min(clipWidth, bitmap.getWidth() - left));
        clipHeight = Math.max(1, Math.min(clipHeight, bitmap.getHeight() - top));
        if (clipRect != null) {
            clipRect.set(left, top, left + clipWidth, top + clipHeight);
        }
        Bitmap clipped = Bitmap.createBitmap(bitmap, left, top, clipWidth, clipHeight);
        // createBitmap can return the source itself when the crop covers all of it. The copy keeps
        // the result a separate Bitmap.
        return clipped == bitmap ? bitmap.copy(bitmap.getConfig(), false) : clipped;
    }
}
