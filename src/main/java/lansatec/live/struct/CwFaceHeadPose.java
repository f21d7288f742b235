package lansatec.live.struct;

import java.io.Serializable;

/**
 * CwFaceHeadPose 人脸三维角度算法
 */
public class CwFaceHeadPose implements Serializable {
    /** 人脸朝向角度 float */
    public float pitch;
    /** 人脸偏转角度 float */
    public float yaw;
    /** 人脸旋转角度 float */
    public float roll;
}
