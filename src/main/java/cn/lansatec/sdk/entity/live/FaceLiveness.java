/*
 * Copies the liveness result for one face from the native struct. That result is a timestamp, a
 * score for each kind of attack checked (video, paper, border, mask, card, 3D mask) and an overall
 * confidence score. Values are fixed when the object is built; the class has getters and no
 * setters.
 */
package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFaceLiveness;

public class FaceLiveness {

    /**
     * Copied from the native struct, not read from the clock.
     */
    private long timeStamp;
    private float videoAttackScore; // 视频攻击score
    private float papreAttackScore; // 纸质照片攻击score
    private float borderAttackScore;// 边框攻击score
    private float maskAttackScore;  // 面具攻击score
    private float cardAttackScore;  // 卡片攻击score
    private float mask3dAttackScore;// 3d面具攻击score
    private float confidenceScore;  // 置信度score

    public FaceLiveness(CwFaceLiveness liveness) {
        // A null struct leaves every score at 0, which looks the same as a real zero score to
        // callers.
        if (liveness !=null){
            this.timeStamp = liveness.timeStamp;
            this.videoAttackScore = liveness.video;
            this.papreAttackScore = liveness.paper;
            this.borderAttackScore = liveness.border;
            this.maskAttackScore = liveness.mask;
            this.cardAttackScore = liveness.card;
            this.mask3dAttackScore = liveness.mask3d;
            // Filled from liveness_confidence, the only field whose name differs in pattern from
            // the attack fields.
            this.confidenceScore = liveness.liveness_confidence;
        }

    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public float getVideoAttackScore() {
        return videoAttackScore;
    }

    public float getPapreAttackScore() {
        return papreAttackScore;
    }

    public float getBorderAttackScore() {
        return borderAttackScore;
    }

    public float getMaskAttackScore() {
        return maskAttackScore;
    }

    public float getCardAttackScore() {
        return cardAttackScore;
    }

    public float getMask3dAttackScore() {
        return mask3dAttackScore;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    @Override
    public String toString() {
        return "FaceLiveness{" +
                ", timeStamp=" + timeStamp +
                ", videoAttackScore=" + videoAttackScore +
                ", papreAttackScore=" + papreAttackScore +
                ", borderAttackScore=" + borderAttackScore +
                ", maskAttackScore=" + maskAttackScore +
                ", cardAttackScore=" + cardAttackScore +
                ", mask3dAttackScore=" + mask3dAttackScore +
                ", confidenceScore=" + confidenceScore +
                '}';
    }

}
