/*
 * Mutable, serializable int box. The no-argument constructor starts it at 0, and setValue returns
 * this so calls can chain.
 */
package lansatec.live.struct;

import java.io.Serializable;

public class CwInt implements Serializable {
    /** int值 */
    public int value;

    public CwInt() {
        this.value = 0;
    }

    public CwInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public CwInt setValue(int value) {
        this.value = value;
        return this;
    }
}
