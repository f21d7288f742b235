/*
 * Converts one native face record into Java wrappers for its rectangle, key points, head pose,
 * aligned data, quality and liveness scores. Every part is copied when the object is built and is
 * exposed only through getters. A null record leaves each field at 0 or null. Otherwise every
 * wrapper except the key points is always created.
 */
package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFace;

public class FaceInfo {

    private int detected;
    private int faceId;
    private FaceRect rect;
    private FaceKeyPoint keyPoint;
    private FaceHeadPose headPose;
    private FaceAligned aligned;
    private FaceQuality quality;
    private FaceLiveness liveness;

    public FaceInfo(CwFace face) {
        if (face != null) {
            this.detected = face.detected;
            this.faceId = face.faceId;
            this.rect = new FaceRect(face.faceRect);
            // Only the key points are guarded here, because keypt is dereferenced for its fields;
            // when it is null, getKeyPoint returns null.
            if (face.keypt != null) {
                this.keyPoint = new FaceKeyPoint(face.keypt.points, face.keypt.nkeypt, face.keypt.keyptScore);
            }

            // These wrappers get the sub-struct as it is, even when null; FaceHeadPose then keeps
            // all three angles at 0.
            this.headPose = new FaceHeadPose(face.headPose);
            this.aligned = new FaceAligned(face.faceAligned);
            this.quality = new FaceQuality(face.quality);
            this.liveness = new FaceLiveness(face.liveness);
        }
    }

    public int getDetected() {
        return detected;
    }

    public int getFaceId() {
        return faceId;
    }

    public FaceRect getRect() {
        return rect;
    }

    public FaceKeyPoint getKeyPoint() {
        return keyPoint;
    }

    public FaceHeadPose getHeadPose() {
        return headPose;
    }

    public FaceQuality getQuality() {
        return quality;
    }

    public FaceLiveness getLiveness() {
        return liveness;
    }

    public FaceAligned getAligned() {
        return aligned;
    }

    @Override
    public String toString() {
        return "FaceInfo{" +
                "detected=" + detected +
                ", faceId=" + faceId +
                ", rect=" + rect +
                ", keyPoint=" + keyPoint +
                ", headPose=" + headPose +
                ", quality=" + quality +
                ", liveness=" + liveness +
                ", aligned=" + aligned +
                '}';
    }
}
