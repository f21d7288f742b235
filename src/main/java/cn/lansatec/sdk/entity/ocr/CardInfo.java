/*
 * Holds a card image and a face image, each as a raw byte array with its own width and height,
 * together with integer type and result codes and a float score. The constructor fills those nine
 * values. Two further JPEG byte arrays start as null and are attached afterwards through setters
 * that return this for chaining. Every field can be replaced by a setter at any time.
 */
package cn.lansatec.sdk.entity.ocr;

public class CardInfo {
    /**
     * Not set by the constructor; stays null until setJpgData is called, and the same goes for
     * jpgFaceData below.
     */
    private byte[] jpgData;
    private byte[] jpgFaceData;
    private int cardType;
    private int result;
    private float qualityScore;
    private byte[] cardData;
    private int cardWidth;
    private int cardHeight;
    private byte[] faceData;
    private int faceWidth;
    private int faceHeight;

    /**
     * Arrays are kept by reference, not copied, so changes the caller later makes to cardData or
     * faceData show through the getters; widths and heights are not checked against array lengths.
     */
    public CardInfo(int cardType, int result, float qualityScore, byte[] cardData, int cardWidth, int cardHeight, byte[] faceData, int faceWidth, int faceHeight) {
        this.cardType = cardType;
        this.result = result;
        this.qualityScore = qualityScore;
        this.cardData = cardData;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.faceData = faceData;
        this.faceWidth = faceWidth;
        this.faceHeight = faceHeight;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public float getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(float qualityScore) {
        this.qualityScore = qualityScore;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public void setCardData(byte[] cardData) {
        this.cardData = cardData;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public byte[] getFaceData() {
        return faceData;
    }

    public void setFaceData(byte[] faceData) {
        this.faceData = faceData;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public int getFaceHeight() {
        return faceHeight;
    }

    public void setFaceHeight(int faceHeight) {
        this.faceHeight = faceHeight;
    }


    public byte[] getJpgData() {
        return jpgData;
    }

    /**
     * Unlike the void setters above, returns this, e.g. new
     * CardInfo(...).setJpgData(jpg).setJpgFaceData(faceJpg).
     */
    public CardInfo setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
        return this;
    }

    public byte[] getJpgFaceData() {
        return jpgFaceData;
    }

    public CardInfo setJpgFaceData(byte[] jpgFaceData) {
        this.jpgFaceData = jpgFaceData;
        return this;
    }

    /**
     * Prints array lengths instead of contents, or 空 when an array is null, so a 4096-byte
     * cardData shows cardData=4096; the two JPEG arrays are left out.
     */
    @Override
    public String toString() {
        return "CardInfo{" +
                "cardType=" + cardType +
                ", result=" + result +
                ", qualityScore=" + qualityScore +
                ", cardData=" + (cardData == null ? "空" : cardData.length) +
                ", cardWidth=" + cardWidth +
                ", cardHeight=" + cardHeight +
                ", faceData=" + (faceData == null ? "空" : faceData.length) +
                ", faceWidth=" + faceWidth +
                ", faceHeight=" + faceHeight +
                '}';
    }
}
