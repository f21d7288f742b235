package lansatec.live.define;

import java.io.Serializable;

public class CwImageAngle implements Serializable {

    private int value;

    /**
     * Stores the value as given; no range check is made.
     */
    public CwImageAngle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
