package com.qualenex.directbank.ui;

import static com.qualenex.directbank.BankTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.entity.LiveInfo;

import com.qualenex.directbank.R;
import com.qualenex.directbank.config.AppConfig;

import app.activity.ActivityManager2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.BankBackend;
import stub.StubServer;

/** Starts behind the liveness licence (which the stand-in engine refuses): the screen's callback gets a live face. */
@RunWith(RobolectricTestRunner.class)
public class FaceActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        AppConfig.appBaseUrl = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void liveFace(FaceActivity face) throws Exception {
        // Reaches the private liveness callback by reflection and reports a successful live face
        // to it.
        Field f = FaceActivity.class.getDeclaredField("livenessCallback");
        f.setAccessible(true);
        ((FrontDetectCallback) f.get(face)).onLivenessSuccess(new LiveInfo(null, null, "ZmFjZS1pbWFnZQ=="));
    }

    /**
     * Puts the wallet fields where the next FaceActivity reads them. The token decides how the
     * server answers the compare.
     */
    static FaceActivity openForWallet(String token) {
        Map<String, Object> p = new HashMap<>();
        p.put("RealName", "张三");
        p.put("IdNo", "110101199003077777");
        p.put("Token", token);
        p.put("ChannelId", "01");
        p.put("DeptId", "0001");
        p.put("DeptName", "示例银行直销银行");
        p.put("phone", "13800000000");
        ActivityManager2.setNextParams(p);
        return Robolectric.buildActivity(FaceActivity.class).setup().get();
    }

    @Test
    public void faceWithoutRealNameGoesBackAsTheResult() throws Exception {
        // With no params there is no RealName, so the face is returned to the caller instead of
        // being compared.
        ActivityManager2.setNextParams(null);
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, new Intent().putExtra("Token", "t")).setup().get();
        liveFace(face);
        assertTrue(face.isFinishing());
        // Result code 200 and Type 2; the image string passes through unchanged.
        assertEquals(200, shadowOf(face).getResultCode());
        JSONObject result = new JSONObject(shadowOf(face).getResultIntent().getStringExtra("result"));
        assertEquals("ZmFjZS1pbWFnZQ==", result.getString("base64Img"));
        assertEquals("2", result.getString("Type"));
    }

    @Test
    public void faceCompareRefusalsAskAgain() throws Exception {
        // The stored face differs from the one liveFace supplies, so the compare fails even with a
        // valid login.
        BankBackend.faces.put("110101199003077777", "b3FzIAAgQjWfFQ==");
        FaceActivity other = openForWallet(BankBackend.login("110101199003077777"));
        liveFace(other);
        TextView otherHint = other.findViewById(R.id.hint_tv);
        await(() -> otherHint.getText().toString().equals("人脸识别比对失败,请重新拍摄"));
        other.finish();

        // A token without a session is refused too, and shows the same retry hint.
        FaceActivity refused = openForWallet("no-session");
        liveFace(refused);
        TextView hint = refused.findViewById(R.id.hint_tv);
        await(() -> hint.getText().toString().equals("人脸识别比对失败,请重新拍摄"));
    }
}
