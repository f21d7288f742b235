package cn.lansatec.sdk.entity.live;

import lansatec.live.struct.CwFaceAligned;

/**
 * A null struct leaves the data null and the sizes at 0.
 */
public class FaceAligned {

    private byte[] data;
    private int width;
    private int height;
    private int nChannels;

    public FaceAligned(CwFaceAligned aligned) {
        if (aligned != null) {
            // The array is referenced, not copied. Later writes to the struct's buffer show up
            // here.
            this.data = aligned.data;
            this.width = aligned.width;
            this.height = aligned.height;
            this.nChannels = aligned.nChannels;
        }
    }

    @Override
    public String toString() {
        return "FaceAligned{width=" + width + ", height=" + height + ", nChannels=" + nChannels
                + ", dataLength=" + (data == null ? 0 : data.length) + '}';
    }
}
