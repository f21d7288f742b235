package com.eldero.android.jssdklib.wiiauth;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.utils.ElderoJSSDKUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.entity.LiveInfo;
import stub.JsSdkBackend;

@RunWith(RobolectricTestRunner.class)
public class WiiauthPluginTest {

    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
        // Logs in a user whose token the face compare later sends to the backend.
        ElderoJSSDKUtil.TransmittingUserInfo("{\"token\":\"token-zhang\",\"userType\":\"1\"}", 1);
        // Granted up front so beginFace reaches the liveness run rather than a permission prompt.
        JsHost.grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void beginFaceAnswersTheLicenceRefusalFromTheBroadcast() throws Exception {
        String id = host.exec("WiiauthPlugin", "beginFace", "[]");
        // Without a licence, the liveness run answers through its broadcast with result "false".
        JsHost.runLiveness(host.activity);
        JSONObject answer = new JSONObject((String) host.answer(id)[1]);
        assertEquals("false", answer.getString("result"));
    }

    @Test
    public void behindTheLicenceTheServerFaceCompareAnswers() throws Exception {
        // The backend pairs this token with this face, so the compare below succeeds.
        JsSdkBackend.FACES.put("token-zhang", "face-of-zhang");
        String id = host.exec("WiiauthPlugin", "liveness", "[]");
        // Drives the SDK's success callback directly, as a finished liveness run would.
        Builder.getCwLiveConfig().getFrontDetectCallback().onLivenessSuccess(new LiveInfo(null, null, "face-of-zhang"));
        JSONObject answer = new JSONObject((String) host.answer(id)[1]);
        assertEquals("true", answer.getString("result"));
        assertEquals(true, answer.getString("code").startsWith("fc-"));
    }

    @Test
    public void afterLogoutLivenessGetsAnErrorNotTheOldToken() throws Exception {
        host.exec("WiiauthPlugin", "beginFace", "[]");
        // Logout after beginFace must drop the token: a later liveness call gets the not-logged-in
        // error, not a compare made with the old token.
        ElderoJSSDKUtil.LoginOut();
        assertEquals("未登录", host.answer(host.exec("WiiauthPlugin", "liveness", "[]"))[1]);
    }
}
