/*
 * A two-dimensional float point, used as the element type of the keypoint arrays.
 */
package lansatec.live.struct;

import java.io.Serializable;

/** CwFacePoint 点 */
public class CwFacePoint implements Serializable {
    public float x;
    public float y;
    public CwFacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
