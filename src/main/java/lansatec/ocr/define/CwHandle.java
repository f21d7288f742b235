package lansatec.ocr.define;

/**
 * 算法句柄
 */
public class CwHandle {

    /**
     * Stays 0 until setHanlde is called.
     */
    private long handle;

    public void setHanlde(long handle) {
        this.handle = handle;
    }

    public long getHanlde() {
        return handle;
    }
}
