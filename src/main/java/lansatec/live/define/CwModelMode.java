/*
 * Holds three model-loading mode codes: 0 for a file path, 1 for memory and 2 for both. An
 * instance holds one chosen code in a mutable value field that defaults to -1.
 */
package lansatec.live.define;

import java.io.Serializable;

public class CwModelMode implements Serializable {
    private static final int BEGIN = 0;

    /**模型文件加载方式*/
    /**从文件路径中加载模型文件*/
    public static final int CW_MODEL_FILE = BEGIN + 0;
    /**从内存中加载模型文件*/
    public static final int CW_MODEL_MEMORY = BEGIN + 1;
    /**从文件和内存中加载模型文件*/
    public static final int CW_MODEL_FILE_MEMORY = BEGIN + 2;


    /**模型加载方式的值*/
    private int value = -1;

    public CwModelMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public CwModelMode setValue(int value) {
        this.value = value;
        return this;
    }

}
