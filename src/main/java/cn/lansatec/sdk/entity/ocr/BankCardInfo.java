package cn.lansatec.sdk.entity.ocr;

import lansatec.ocr.struct.CwRetBankcard;

/**
 * Copies the text fields of one recognised bank card out of CwRetBankcard, together with the
 * result code and the card crop (BGR) it was read from. The JPEG of the card is set later.
 */
public class BankCardInfo {

    private final int result;
    private final String bankName;
    private final String cardName;
    private final String cardType;
    private final String cardNumber;
    private final String validDate1;
    private final String validDate2;
    private final byte[] cardImgData;
    /**
     * The only mutable field. It stays null until setJpgData is called.
     */
    private byte[] jpgData;

    /**
     * cwRetBankcard must not be null, because its fields are read without a check.
     */
    public BankCardInfo(CwRetBankcard cwRetBankcard, int result, byte[] cardImgData) {
        this.result = result;
        this.bankName = cwRetBankcard.bankName;
        this.cardName = cwRetBankcard.cardName;
        this.cardType = cwRetBankcard.cardType;
        this.cardNumber = cwRetBankcard.cardNum;
        this.validDate1 = cwRetBankcard.validDate1;
        this.validDate2 = cwRetBankcard.validDate2;
        this.cardImgData = cardImgData;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public BankCardInfo setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
        return this;
    }

    @Override
    public String toString() {
        return "BankCardInfo{result=" + result + ", bankName='" + bankName + "', cardName='" + cardName
                + "', cardType='" + cardType + "', cardNumber='" + cardNumber + "', validDate1='" + validDate1
                + "', validDate2='" + validDate2 + "'}";
    }
}
