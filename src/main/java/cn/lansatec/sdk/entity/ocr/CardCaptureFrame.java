package cn.lansatec.sdk.entity.ocr;

/**
 * One camera frame (NV21) queued for card detection, with the recognition rectangle in frame
 * pixels and the card type to look for.
 */
public class CardCaptureFrame {

    private byte[] imgdata;
    private int width;
    private int height;
    private int colorType;
    /**
     * These four values bound the recognition rectangle, top-left and bottom-right.
     */
    private int topLeftX;
    private int topLeftY;
    private int bottomRightX;
    private int bottomRightY;
    private int cardType;

    public byte[] getImgdata() {
        return imgdata;
    }

    /**
     * The array is kept by reference. Reusing the camera buffer before detection runs changes this
     * frame.
     */
    public void setImgdata(byte[] imgdata) {
        this.imgdata = imgdata;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getTopLeftX() {
        return topLeftX;
    }

    public void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public int getTopLeftY() {
        return topLeftY;
    }

    public void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

    public int getBottomRightX() {
        return bottomRightX;
    }

    public void setBottomRightX(int bottomRightX) {
        this.bottomRightX = bottomRightX;
    }

    public int getBottomRightY() {
        return bottomRightY;
    }

    public void setBottomRightY(int bottomRightY) {
        this.bottomRightY = bottomRightY;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
