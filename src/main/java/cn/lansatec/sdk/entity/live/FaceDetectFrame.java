/*
 * Carries one camera frame into face detection, with the settings that go with it: raw bytes and
 * their length, width, height, mirror flag, pixel format, rotation angle, ops, stage and the
 * maximum number of faces to look for. It extends CwFrame, and its constructor sets the inherited
 * timestamp from the system clock. Each field has a plain getter and setter. CwFaceDetectCallback
 * hands the frame back next to the faces found in it.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.sdk.entity.CwFrame;

public class FaceDetectFrame extends CwFrame {
    private byte[] data;
    private int dataLength;  // 图像数据长度
    private int width;       // 图像宽度
    private int height;      // 图像高度
    private int mirror;
    private int format;
    private int angle; // 图像旋转角度
    private int ops;
    private int stage;
    private int maxFaceNum;

    public FaceDetectFrame(byte[] data, int dataLength, int width, int height, int mirror, int format, int angle, int ops, int stage, int maxFaceNum) {
        // Keeps the caller's array reference rather than a copy, so later writes to that array
        // show through getData.
        this.data = data;
        // Takes the time elapsed since the inherited timestamp field's current value, modulo one
        // million, plus one. Example: clock 5,000,250 and field 3,000,000 give 2,000,250 %
        // 1,000,000 = 250, which is stored as 251. A non-negative difference gives 1 to 1,000,000;
        // a negative one gives 1 or less, because Java's % keeps the sign.
        setTimestamp((System.currentTimeMillis() - timestamp) % 1000000L + 1L);
        this.dataLength = dataLength;
        this.width = width;
        this.height = height;
        this.mirror = mirror;
        this.format = format;
        this.angle = angle;
        this.ops = ops;
        this.stage = stage;
        this.maxFaceNum = maxFaceNum;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getOps() {
        return ops;
    }

    public void setOps(int ops) {
        this.ops = ops;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getMaxFaceNum() {
        return maxFaceNum;
    }

    public void setMaxFaceNum(int maxFaceNum) {
        this.maxFaceNum = maxFaceNum;
    }

    @Override
    public String toString() {
        // Leaves out the pixel bytes, ops and maxFaceNum.
        return "FaceDetectFrame{" +
                "dataLength=" + dataLength +
                ", width=" + width +
                ", height=" + height +
                ", mirror=" + mirror +
                ", format=" + format +
                ", angle=" + angle +
                ", stage=" + stage +
                '}';
    }

}
