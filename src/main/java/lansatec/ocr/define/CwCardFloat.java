package lansatec.ocr.define;

public class CwCardFloat {

    /**
     * Public and mutable, so the value can be filled after creation; it starts at 0.
     */
    public float value;

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
