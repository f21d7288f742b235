package cn.lansatec.libproject.ocr.sdkuse.sdk;

/**
 * 一次证件检测的结果：证件类型、质量分、证件裁剪图（BGR）与人像图
 */
public class CardFrontData {

    private final int cardFlag;
    private final float score;
    private final byte[] cardImgData;
    private final int cardWidth;
    private final int cardHeight;
    private final byte[] faceImgData;
    private final int faceWidth;
    private final int faceHeight;

    /**
     * The arrays are stored as passed, not copied, so a caller that reuses a buffer changes this
     * result too.
     */
    public CardFrontData(int cardFlag, float score, byte[] cardImgData, int cardWidth, int cardHeight,
                         byte[] faceImgData, int faceWidth, int faceHeight) {
        this.cardFlag = cardFlag;
        this.score = score;
        this.cardImgData = cardImgData;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.faceImgData = faceImgData;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
    }

    public int getCardFlag() {
        return cardFlag;
    }

    public float getScore() {
        return score;
    }

    /**
     * The crop size comes from getCardWidth and getCardHeight, not from the array length.
     */
    public byte[] getCardImgData() {
        return cardImgData;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    /**
     * Returns the portrait pixels, sized by getFaceWidth and getFaceHeight.
     */
    public byte[] getFaceImgDara() {
        return faceImgData;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public int getFaceHeight() {
        return faceHeight;
    }
}
