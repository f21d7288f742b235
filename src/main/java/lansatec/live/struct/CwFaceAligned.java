package lansatec.live.struct;

import java.io.Serializable;

/**
 * CwFaceAligned 人脸对齐算法
 */
public class CwFaceAligned implements Serializable {
    /** 固定：对齐图像宽高 */
    public static final int CW_ALIGNED_IMAGE_WH = 128;
    /** 固定：对齐图像通道数 */
    public static final int CW_ALIGNED_IMAGE_CHNS = 3;

    /** 对齐后图片数据 uint8_t* */
    public byte[] data;
    /** 对齐后图片宽 */
    public int width;
    /** 对齐后图片高 */
    public int height;
    /** 对齐后图片通道数 */
    public int nChannels;
}
