package lansatec.live.struct;

import java.io.Serializable;

/**
 * CwFaceLiveness 人脸最终结果算法
 */
public class CwFaceLiveness implements Serializable {
    /** 最终活体结果置信度 float */
    public float liveness_confidence;

    /** 纸质攻击检测置信度 float */
    public float paper;

    /** 视频攻击检测置信度 float */
    public float video;

    /** 电子设备攻击置信度 float */
    public float card;

    /** 3D面具攻击置信度 float */
    public float mask3d;

    /** 图像边缘检测置信度 float */
    public float border;

    /** 遮罩检测置信度 float */
    public float mask;

    /** 活体检测时间戳 long */
    public long timeStamp;
}
