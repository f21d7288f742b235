package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFaceRect;

/**
 * A null rect leaves x, y, width and height at 0.
 */
public class FaceRect {

    private int x;
    private int y;
    private int width;
    private int height;

    /**
     * The values are copied once, so later changes to rect do not show up here.
     */
    public FaceRect(CwFaceRect rect) {
        if (rect != null) {
            this.x = rect.x;
            this.y = rect.y;
            this.width = rect.width;
            this.height = rect.height;
        }
    }

    @Override
    public String toString() {
        return "FaceRect{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
