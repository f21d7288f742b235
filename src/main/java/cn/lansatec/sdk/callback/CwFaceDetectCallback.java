/*
 * Delivers one face-detection result per call: the next state, an error code, the face count, the
 * faces found and the frame they came from.
 */
package cn.lansatec.sdk.callback;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

public interface CwFaceDetectCallback {

    void onFaceDetect(int nextState, int errCode, int faceNum, FaceInfo[] faces, FaceDetectFrame frame);
}
