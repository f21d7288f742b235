/*
 * Wraps one image frame kept by the liveness engine together with the face found in it: raw pixel
 * bytes, size, head-pose angles, key points, face rectangle, stage and quality. The constructor
 * copies the native frame's fields and builds FaceKeyPoint and FaceQuality wrappers from them.
 * Some output methods turn the BGR pixel data into an Android Bitmap and encode it as JPEG, either
 * the whole frame or clipped to the face rectangle. getKeyPointStr instead flattens the key points
 * and angles into one string.
 */
package cn.lansatec.sdk.entity.live;

import android.graphics.Bitmap;

import lansatec.live.struct.CwFacePoint;
import lansatec.live.struct.CwFaceQuality;
import lansatec.live.struct.LivingImageFrame;

import cn.lansatec.util.ImgUtil;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class FaceLivingImg {

    private byte[] data;
    private int width;    // 图像宽度
    private int height;   // 图像高度
    private int nChannels; // 数据每个像素点存放的成员数(如RGB图像成3, 灰度图像成1)

    /**
     * Keeps the raw native points alongside the keyPoint wrapper built from them.
     */
    private CwFacePoint cwKeypoints[];
    private long timestamp;
    private float pitch; // 俯仰角
    private float yaw;   // 偏航角
    private float roll;  // 旋转角
    private int nkeypt; // 关键点数
    private float keypoint_score; // 关键点分数
    private int faceId;
    private int rect_x;
    private int rect_y;
    private int rect_width;
    private int rect_height;
    private int stage; // 存放图像点位
    private CwFaceQuality cwQuality;

    /**
     * Built once in the constructor from the same native data; they stay null when the frame was
     * null.
     */
    FaceKeyPoint keyPoint;
    FaceQuality quality;

    public FaceLivingImg(LivingImageFrame frame) {
        if (frame != null) {
            this.data          = frame.data;
            this.width         = frame.width;
            this.height        = frame.height;
            this.nChannels     = frame.nChannels;
            this.cwKeypoints   = frame.keypoints;
            this.timestamp     = frame.timestamp;
            this.pitch         = frame.pitch;
            this.yaw           = frame.yaw;
            this.roll          = frame.roll;
            this.nkeypt        = frame.nkeypt;
            this.keypoint_score= frame.keypoint_score;
            this.faceId        = frame.faceId;
            this.rect_x        = frame.rect_x;
            this.rect_y        = frame.rect_y;
            this.rect_width    = frame.rect_width;
            this.rect_height   = frame.rect_height;
            this.stage         = frame.stage;
            this.cwQuality     = frame.quality;

            // Passes nkeypt as the count, so a count of 0 or less leaves keyPoint without
            // coordinate arrays.
            this.keyPoint      = new FaceKeyPoint(cwKeypoints, nkeypt, keypoint_score);
            this.quality       = new FaceQuality(cwQuality);
        }
    }

    public byte[] getJpgData(int quality) {
        // Reads three bytes per pixel whatever nChannels holds, so data must have at least
        // width*height*3 bytes or the loop throws ArrayIndexOutOfBoundsException. After a null
        // frame, width and height are 0 and Bitmap.createBitmap throws IllegalArgumentException.
        int pix[] = new int[width * height];
        // 源数据按 BGR 顺序存放
        for (int i = 0; i < height * width; i++) {
            // The & 0xFF stops Java's signed bytes from turning values above 127 negative, so byte
            // -1 becomes 255. Example: B=0x10, G=0x20, R=0x30 packs to 0xFF302010; + works like |
            // here because the parts never overlap.
            int r = data[i * 3 + 2] & 0xFF;
            int g = data[i * 3 + 1] & 0xFF;
            int b = data[i * 3] & 0xFF;
            int rgb = 0xFF000000 + (r << 16) + (g << 8) + b;
            pix[i] = rgb;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Bitmap.compress takes quality from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    public String getKeyPointStr() {
        // Adds a comma after the key-point string and then pitch, yaw and roll with six decimals.
        // Example: x={1}, y={3}, score 0.5 and angles 10, -5, 2 give
        // "1.0,3.0,0.500000,10.000000,-5.000000,2.000000". It throws NullPointerException when the
        // frame was null, because keyPoint is then null.
        return String.format(Locale.CHINA, "%s,%f,%f,%f", keyPoint.getKeyPointStr(), pitch, yaw, roll);
    }

    public byte[] getClipFaceData(int quality) {
        int pix[] = new int[width * height];
        // This is the same BGR-to-ARGB unpacking as getJpgData, so a change to the pixel layout
        // must be made in both.
        for (int i = 0; i < height * width; i++) {
            int r = data[i * 3 + 2] & 0xFF;
            int g = data[i * 3 + 1] & 0xFF;
            int b = data[i * 3] & 0xFF;
            int rgb = 0xFF000000 + (r << 16) + (g << 8) + b;
            pix[i] = rgb;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);

        // The face rectangle goes in with the factors 1.5 and 1.8.
        Bitmap clipFaceBitmap = ImgUtil.cwClipBitmap(bitmap, rect_x, rect_y, rect_width, rect_height, 1.5f, 1.8f, null);
        // The full frame is recycled once the clip exists, which frees its pixel memory before
        // JPEG encoding; the clip is recycled after its bytes are taken.
        bitmap.recycle();
        byte[] clipFacejpg = ImgUtil.bitmapToByte(clipFaceBitmap, Bitmap.CompressFormat.JPEG, quality);
        clipFaceBitmap.recycle();
        return clipFacejpg;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getnChannels() {
        return nChannels;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }

    public int getNkeypt() {
        return nkeypt;
    }

    public float getKeypoint_score() {
        return keypoint_score;
    }

    public int getFaceId() {
        return faceId;
    }

    public int getRect_x() {
        return rect_x;
    }

    public int getRect_y() {
        return rect_y;
    }

    public int getRect_width() {
        return rect_width;
    }

    public int getRect_height() {
        return rect_height;
    }

    public int getStage() {
        return stage;
    }

    public FaceKeyPoint getKeyPoint() {
        return keyPoint;
    }

    public FaceQuality getQuality() {
        return quality;
    }
}
