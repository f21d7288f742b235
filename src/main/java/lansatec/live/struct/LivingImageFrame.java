package lansatec.live.struct;

import java.io.Serializable;

/**
 * Flat copy of one frame plus face data. Unlike CwFace, quality and keypoints start null. The WH
 * and CHNS constants are not applied to width, height or nChannels.
 */
public class LivingImageFrame implements Serializable {
    /** 固定：图像宽高 */
    public static final int CW_LIVING_IMAGE_WH = 680;
    /** 固定：图像通道数 */
    public static final int CW_LIVING_IMAGE_CHNS = 3;

    /** 图片数据 uint8_t* */
    public byte[] data;
    /** 图片宽 */
    public int width;
    /** 图片高 */
    public int height;
    /** 人脸矩形框 int*/
    public int rect_x;
    public int rect_y;
    public int rect_width;
    public int rect_height;

    /** 透明度及RGB通道默认值 */
    public float   alpha;
    public int    r;
    public int    g;
    public int    b;
    /** 图片通道数 */
    public int  nChannels;

    /** 人脸朝向角度 float */
    public float pitch;
    /** 人脸偏转角度 float */
    public float yaw;
    /** 人脸旋转角度 float */
    public float roll;

    /** 人脸ID uint32_t*/
    public int faceId;

    /** 图像所处阶段 */
    public int stage;

    /** 图像生成时间戳 */
    public long timestamp;

    /** 人脸质量算法 CwFaceQuality */
    public CwFaceQuality quality;

    /** 人脸关键点 CwFacePoint */
    public CwFacePoint[] keypoints;
    /** 关键点个数 */
    public int nkeypt;
    /** 关键点置信度 */
    public float keypoint_score;
}
