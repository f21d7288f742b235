package com.melvitix.jsnx.user.client.bean;

import java.io.Serializable;

/** The face result (JSON text with the image) as it is saved to the private file "result". */
public class FaceImageBean implements Serializable {
    /**
     * A fixed version keeps the saved "result" file readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public final String json;

    public FaceImageBean(String json) {
        this.json = json;
    }
}
