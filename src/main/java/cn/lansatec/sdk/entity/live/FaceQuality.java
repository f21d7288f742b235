/*
 * Copies nineteen float face-quality measures out of a CwFaceQuality struct into a plain mutable
 * bean. The constructor is the only place that reads the struct. After it returns, the object
 * holds only primitive copies, so later changes to the struct are not seen here, and changes made
 * here do not reach the struct. Each field then has a plain getter and setter, and toString prints
 * all of them in declaration order.
 */
package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFaceQuality;

public class FaceQuality {

    /**
     * 类型      float
     * 说明      置信度
     */
    private float confidence;
    /**
     * 类型      float
     * 说明      清晰度
     */
    private float clarity;
    /**
     * 类型      float
     * 说明      亮度值
     */
    private float brightness;
    /**
     * 类型      float
     * 说明      偏航
     */
    private float yaw;
    /**
     * 类型      float
     * 说明      俯仰
     */
    private float pitch;
    /**
     * 类型      float
     * 说明      旋转
     */
    private float roll;
    /**
     * 类型      float
     * 说明      嘴巴开合
     */
    private float mouthOpening;
    /**
     * 类型      float
     * 说明      左眼的睁眼程度
     */
    private float leftEyeOpening;
    /**
     * 类型      float
     * 说明      右眼的睁眼程度
     */
    private float rightEyeOpening;
    /**
     * 类型      float
     * 说明      黑框眼镜概率
     */
    private float blackFrameGlassProb;
    /**
     * 类型      float
     * 说明      墨镜概率
     */
    private float sunglassProb;
    /**
     * 类型      float
     * 说明      皮肤比例
     */
    private float skinScore;
    /**
     * 类型      float
     * 说明      医用口罩概率
     */
    private float procedureMask;
    /**
     * 类型      float
     * 说明      整体遮挡
     */
    private float occlusion;
    /**
     * 类型      float
     * 说明      脸部遮挡
     */
    private float occlusionFace;
    /**
     * 类型      float
     * 说明      鼻子遮挡
     */
    private float occlusionNose;
    /**
     * 类型      float
     * 说明      左眼遮挡
     */
    private float occlusionLeftEye;
    /**
     * 类型      float
     * 说明      右眼遮挡
     */
    private float occlusionRightEye;
    /**
     * 类型      float
     * 说明      嘴部遮挡
     */
    private float occlusionMouth;

    /**
     * A null struct is allowed: the whole copy is skipped and every field keeps Java's default of
     * 0.0f, so a caller reading the getters cannot tell a missing struct from one whose scores
     * were all zero.
     */
    public FaceQuality(CwFaceQuality quality) {
        if (quality != null) {
            // Each assignment is a straight copy with no scaling, clamping or rounding, so a
            // struct value of 0.73f comes back from getConfidence as 0.73f.
            this.confidence = quality.confidence;
            this.clarity = quality.clarity;
            this.brightness = quality.brightness;
            // Yaw, pitch and roll are copied in whatever unit the struct uses; nothing here
            // converts them.
            this.yaw = quality.yaw;
            this.pitch = quality.pitch;
            this.roll = quality.roll;
            this.mouthOpening = quality.mouthOpening;
            this.leftEyeOpening = quality.leftEyeOpening;
            this.rightEyeOpening = quality.rightEyeOpening;
            // From here on the struct's names differ from this class's (blackframeglassProb,
            // proceduremask, occlusion_face and so on). Each pairing is written out by hand, so
            // renaming a struct field breaks compilation at that line, while swapping two
            // right-hand sides would still compile and silently mix the values.
            this.blackFrameGlassProb = quality.blackframeglassProb;
            this.sunglassProb = quality.sunglassProb;
            this.skinScore = quality.skinScore;
            this.procedureMask = quality.proceduremask;
            // The overall occlusion value is copied on its own, apart from the five per-region
            // values below it; this class does not compute it from them.
            this.occlusion = quality.occlusion;
            this.occlusionFace = quality.occlusion_face;
            this.occlusionNose = quality.occlusion_nose;
            this.occlusionLeftEye = quality.occlusion_lefteye;
            this.occlusionRightEye = quality.occlusion_righteye;
            this.occlusionMouth = quality.occlusion_mouth;
        }
    }

    /**
     * Returns the stored copy, which is 0.0f when the constructor received null.
     */
    public float getConfidence() {
        return confidence;
    }

    /**
     * Accepts any float, including negative values and NaN, without checks; the same holds for
     * every setter below.
     */
    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public float getClarity() {
        return clarity;
    }

    public void setClarity(float clarity) {
        this.clarity = clarity;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getMouthOpening() {
        return mouthOpening;
    }

    public void setMouthOpening(float mouthOpening) {
        this.mouthOpening = mouthOpening;
    }

    public float getLeftEyeOpening() {
        return leftEyeOpening;
    }

    public void setLeftEyeOpening(float leftEyeOpening) {
        this.leftEyeOpening = leftEyeOpening;
    }

    public float getRightEyeOpening() {
        return rightEyeOpening;
    }

    public void setRightEyeOpening(float rightEyeOpening) {
        this.rightEyeOpening = rightEyeOpening;
    }

    public float getBlackFrameGlassProb() {
        return blackFrameGlassProb;
    }

    public void setBlackFrameGlassProb(float blackFrameGlassProb) {
        this.blackFrameGlassProb = blackFrameGlassProb;
    }

    public float getSunglassProb() {
        return sunglassProb;
    }

    public void setSunglassProb(float sunglassProb) {
        this.sunglassProb = sunglassProb;
    }

    public float getSkinScore() {
        return skinScore;
    }

    public void setSkinScore(float skinScore) {
        this.skinScore = skinScore;
    }

    public float getProcedureMask() {
        return procedureMask;
    }

    public void setProcedureMask(float procedureMask) {
        this.procedureMask = procedureMask;
    }

    public float getOcclusion() {
        return occlusion;
    }

    public void setOcclusion(float occlusion) {
        this.occlusion = occlusion;
    }

    public float getOcclusionFace() {
        return occlusionFace;
    }

    public void setOcclusionFace(float occlusionFace) {
        this.occlusionFace = occlusionFace;
    }

    public float getOcclusionNose() {
        return occlusionNose;
    }

    /**
     * Overwrites only this copy; the struct the object was built from is unaffected.
     */
    public void setOcclusionNose(float occlusionNose) {
        this.occlusionNose = occlusionNose;
    }

    public float getOcclusionLeftEye() {
        return occlusionLeftEye;
    }

    public void setOcclusionLeftEye(float occlusionLeftEye) {
        this.occlusionLeftEye = occlusionLeftEye;
    }

    public float getOcclusionRightEye() {
        return occlusionRightEye;
    }

    public void setOcclusionRightEye(float occlusionRightEye) {
        this.occlusionRightEye = occlusionRightEye;
    }

    public float getOcclusionMouth() {
        return occlusionMouth;
    }

    public void setOcclusionMouth(float occlusionMouth) {
        this.occlusionMouth = occlusionMouth;
    }

    /**
     * Uses Java's float-to-string conversion, so 0.5f prints as 0.5, 1.0E-4f keeps exponent form
     * as 1.0E-4, and NaN prints as NaN. Every field is listed, which puts a whole quality result
     * on one line.
     */
    @Override
    public String toString() {
        return "FaceQuality{" +
                "confidence=" + confidence +
                ", clarity=" + clarity +
                ", brightness=" + brightness +
                ", yaw=" + yaw +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", mouthOpening=" + mouthOpening +
                ", leftEyeOpening=" + leftEyeOpening +
                ", rightEyeOpening=" + rightEyeOpening +
                ", blackFrameGlassProb=" + blackFrameGlassProb +
                ", sunglassProb=" + sunglassProb +
                ", skinScore=" + skinScore +
                ", procedureMask=" + procedureMask +
                ", occlusion=" + occlusion +
                ", occlusionFace=" + occlusionFace +
                ", occlusionNose=" + occlusionNose +
                ", occlusionLeftEye=" + occlusionLeftEye +
                ", occlusionRightEye=" + occlusionRightEye +
                ", occlusionMouth=" + occlusionMouth +
                '}';
    }
}
