package lansatec.live.struct;

import java.io.Serializable;

/**
 * Scores for one face. Where a range of 0-1 is given, larger is better. Fields marked bool are
 * still held as float. pitch, yaw and roll here are separate from the CwFaceHeadPose held in
 * CwFace.
 */
public class CwFaceQuality implements Serializable {
    ///////////////////全局实时算法////////////////////////
      /** 图像清晰度评分：0-1 值越大越优 float */
    public float clarity;

      /** 图像明亮度评分 0-1 值越大越优 float */
    public float brightness;

    /** 图像完整度: 即遮挡情况 遮挡阈值，值越大越优0-1 float */
    public float occlusion_face;

    /** 左眼被遮挡置信度 float */
    public float occlusion_lefteye;

    /** 右眼被遮挡置信度 float */
    public float occlusion_righteye;

    /** 鼻子被遮挡置信度 float */
    public float occlusion_nose;

    /** 嘴巴被遮挡置信度 float */
    public float occlusion_mouth;

    /** 总的遮挡分数 值越大越优0-1 float   */
    public float occlusion;

    /** 皮肤区域占比 float */
    public float skinScore;

    ///////////////////全局离线算法////////////////////////
    /** 俯仰角 float */
    public float pitch;

    /** 偏航角 float */
    public float yaw;

    /** 旋转角 float */
    public float roll;

    ///////////////////口罩单帧算法////////////////////////
    /** 是否戴口罩 bool float */
    public float proceduremask;

    /** 口罩评分分值0-1 float */
    public float confidence;

    ///////////////////墨镜单帧算法////////////////////////
    /** 是否戴墨镜 bool float */
    public float sunglassProb;

    ///////////////////黑框眼镜单帧算法////////////////////////
    /** 是否戴黑框眼镜 bool float */
    public float blackframeglassProb;

    ///////////////////眼睛睁开单帧算法////////////////////////
    /** 左眼睁开程度 float */
    public float leftEyeOpening;

    /** 右眼睁开程度 float */
    public float rightEyeOpening;

    /** 嘴巴睁开程度 float */
    public float mouthOpening;
}
