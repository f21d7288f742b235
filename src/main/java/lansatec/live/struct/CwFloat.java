/*
 * Mutable, serializable float box. The no-argument constructor starts it at 0, and setValue
 * returns this for chaining.
 */
package lansatec.live.struct;

import java.io.Serializable;

public class CwFloat implements Serializable {
    /** float值 */
    public float value;

    public CwFloat() {
        this.value = 0;
    }

    public CwFloat(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public CwFloat setValue(float value) {
        this.value = value;
        return this;
    }
}
