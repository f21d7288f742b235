package lansatec.live.define;

import java.io.Serializable;

public class CwImageMirror implements Serializable {

    private int value;

    /**
     * Stores the value as given; no range check is made.
     */
    public CwImageMirror(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
