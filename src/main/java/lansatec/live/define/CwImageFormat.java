/*
 * Holds integer codes 0 to 6 for pixel layouts, from 8-bit gray through 3- and 4-channel color and
 * the YUV layouts to CW_IMG_BINARY. An instance holds one chosen code in a mutable value field
 * whose setter returns this for chaining.
 */
package lansatec.live.define;

import java.io.Serializable;

/**
 * 图像格式
 */
public class CwImageFormat implements Serializable {
    /**
     * 灰(8)度图 1*8
     */
    public static final int CW_IMG_GRAY8 = 0;

    /**
     * BGR格式 或RGB格式(3*8)
     */
    public static final int CW_IMG_BGR888 = 1;

    /**
     * BGRA格式 或RGBA(4*8)
     */
    public static final int CW_IMG_BGRA8888 = 2;

    /**
     * YUV420P
     */
    public static final int CW_IMG_YUV420P = 3;

    /**
     * NV12
     */
    public static final int CW_IMG_NV12 = 4;

    /**
     * NV21
     */
    public static final int CW_IMG_NV21 = 5;

    public static final int CW_IMG_BINARY = 6;

    /** 格式类型 */
    private int value = -1;

    public CwImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public CwImageFormat setValue(int value) {
        this.value = value;
        return this;
    }
}
