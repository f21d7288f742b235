package cn.lansatec.libproject.camera;

/**
 * 相机预览分辨率
 */
public class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal sizes hash alike, e.g. 640x480 gives 640*31+480 = 20320.
        return width * 31 + height;
    }
}
