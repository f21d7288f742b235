package lansatec.ocr.struct;

/**
 * 银行卡识别结果
 */
public class CwRetBankcard extends CwRetBase {

    /**
     * Plain public fields; each stays null until something fills it.
     */
    public String bankName;
    public String cardName;
    public String cardType;
    public String cardNum;
    public String validDate1;
    public String validDate2;
}
