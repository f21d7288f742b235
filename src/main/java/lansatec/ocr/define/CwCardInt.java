package lansatec.ocr.define;

public class CwCardInt {

    /**
     * Public and mutable, so the value can be filled after creation; it starts at 0.
     */
    public int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
