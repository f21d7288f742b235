/*
 * Copies the pitch, yaw and roll angles from a native head-pose struct into a read-only object; a
 * null struct leaves all three at 0. getHeadPoseStr joins them in pitch, yaw, roll order.
 */
package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFaceHeadPose;

import java.util.Locale;

public class FaceHeadPose {

    private float pitch; // 俯仰角
    private float yaw;   // 偏航角
    private float roll;  // 旋转角

    public FaceHeadPose(CwFaceHeadPose headPose) {
        if (headPose != null) {
            this.pitch = headPose.pitch;
            this.roll = headPose.roll;
            this.yaw = headPose.yaw;
        }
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

    @Override
    public String toString() {
        return "FaceHeadPose{" +
                "pitch=" + pitch +
                ", yaw=" + yaw +
                ", roll=" + roll +
                '}';
    }

    public String getHeadPoseStr() {
        // Each %s prints the float through Float.toString, so 1.5f becomes "1.5" whatever the
        // locale.
        return String.format(Locale.CHINA, "%s,%s,%s", pitch, yaw, roll);
    }

}
