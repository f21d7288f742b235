/*
 * Stores a face's key points as two parallel float arrays, one of x and one of y coordinates,
 * along with the point count and score the engine reported. The constructor unpacks native point
 * structs into the arrays. getKeyPointStr flattens them into one comma-separated string, which
 * FaceLivingImg extends with head-pose angles.
 */
package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFacePoint;

import java.util.Locale;

public class FaceKeyPoint {

    private int count;
    private float score;
    private float x[];
    private float y[];

    public FaceKeyPoint(CwFacePoint[] keyPoint, int count, float score) {
        this.count = count;
        this.score = score;
        // A null array or count <= 0 leaves x and y null. A null element, a point the engine gave
        // with fewer than two values, stays at 0.
        if (keyPoint != null && count > 0) {
            // Both arrays are sized by the input array's length, not by count, so getCount can
            // differ from getX().length.
            x = new float[keyPoint.length];
            y = new float[keyPoint.length];
            for (int i = 0; i < keyPoint.length; i++) {
                if (keyPoint[i] == null) continue;
                this.x[i] = keyPoint[i].x;
                this.y[i] = keyPoint[i].y;
            }
        }
    }

    public int getCount() {
        return count;
    }

    public float getScore() {
        return score;
    }

    public float[] getX() {
        return x;
    }

    public float[] getY() {
        return y;
    }

    @Override
    public String toString() {
        return "FaceKeyPoint{" +
                "count=" + count +
                ", score=" + score +
                ", faceKeyPtXs=" + (x == null ? "空" : x.length) +
                ", faceKeyPtYs=" + (y == null ? "空" : y.length) +
                '}';
    }

    public String getKeyPointStr() {
        if (x == null || y == null) {
            // With no points, the result is the empty string and the score is dropped.
            return "";
        } else {
            StringBuilder xStr = new StringBuilder();
            StringBuilder yStr = new StringBuilder();

            for (int i = 0; i < x.length; i++) {
                xStr.append(x[i]).append(",");
                yStr.append(y[i]).append(",");
            }

            // All x values come first, then all y values, each followed by a comma, and then the
            // score with six decimals. Example: x={1,2}, y={3,4}, score 0.5 gives
            // "1.0,2.0,3.0,4.0,0.500000".
            return String.format(Locale.CHINA, "%s%s%f", xStr.toString(), yStr.toString(), score);
        }
    }

}
