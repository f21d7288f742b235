package lansatec.live.struct;

import java.io.Serializable;

/**
 * Bundles all per-face results. Every nested result object is created on construction, so none of
 * these fields is null on a new instance.
 */
public class CwFace implements Serializable {
    /** 人脸选框 CwFaceRect */
    public CwFaceRect faceRect = new CwFaceRect();
    /** 人脸ID uint32_t*/
    public int faceId;
    /** 人脸关键点 CwFaceKeypt */
    public CwFaceKeypt keypt = new CwFaceKeypt();
    /** 人脸三维角度算法 CwFaceHeadPose */
    public CwFaceHeadPose headPose = new CwFaceHeadPose();
    /** 人脸对齐算法 CwFaceAligned */
    public CwFaceAligned faceAligned = new CwFaceAligned();
    /** 人脸质量算法 CwFaceQuality */
    public CwFaceQuality quality = new CwFaceQuality();
    /** 人脸最终结果算法 CwFaceLiveness */
    public CwFaceLiveness liveness = new CwFaceLiveness();

    /** 人脸跟踪状态 */
    public int detected;

}
