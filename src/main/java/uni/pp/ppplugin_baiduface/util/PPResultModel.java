package uni.pp.ppplugin_baiduface.util;

import java.util.HashMap;

/**
 * Result of a face screen: the face SDK's status name, its message and the captured images (base64 by name).
 */
public class PPResultModel {
    /**
     * A field is null when the result bundle lacks its key.
     */
    public String status;
    public String message;
    public HashMap<String, String> base64ImageMap;
}
