package lansatec.ocr.define;

/**
 * 证件类型：0 身份证正面，1 身份证反面，2 银行卡
 */
public class CwCardFlag {

    private final int value;

    /**
     * Any int is accepted; nothing checks it against 0, 1 or 2.
     */
    public CwCardFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
