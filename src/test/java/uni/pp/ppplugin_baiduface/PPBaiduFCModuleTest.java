package uni.pp.ppplugin_baiduface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.example.ExampleApplication;
import com.baidu.idl.face.example.FaceDetectExpActivity;
import com.baidu.idl.face.example.FaceLivenessExpActivity;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls the module the way the runtime does: registered by name, its JS methods invoked with JSON options. */
@RunWith(RobolectricTestRunner.class)
public class PPBaiduFCModuleTest {
    private final List<Object> answers = new ArrayList<>();
    /**
     * Collects every answer the module sends, in order. The tests assert on its size and contents.
     */
    private final JSCallback callback = answers::add;
    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        // The module is registered under the name that the calls below use.
        WXSDKEngine.registerModule("PP-BaiduFace", PPBaiduFCModule.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    private static JSONObject options(String actions) {
        // The licence file name is licenseName.licenseSuffix, here idl-license.face-android. The
        // test assets lack that file, so the SDK reports it not found.
        JSONObject o = JSON.parseObject("{licenseName:'idl-license',licenseSuffix:'face-android',licenseId:'demo-id',"
                + "bgColor:'#112233',textColor:'#445566',isSound:false,AutoClip:true}");
        if (actions != null) {
            o.put("liveActionArray", JSON.parseArray(actions));
        }
        return o;
    }

    private JSONObject openScreen(String method, Class<? extends Activity> screen) {
        // The two actions must reach the SDK as Eye then HeadLeft, in this order.
        instance.callModuleMethod("PP-BaiduFace", method, options("['Eye','HeadLeft']"), callback);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen runs onCreate, which ends at once with the licence status. Idling
        // delivers the answer, and exactly one must come.
        Robolectric.buildActivity(screen, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return (JSONObject) answers.get(0);
    }

    @Test
    public void livenessScreenAnswersWithTheLicenceRefusal() {
        JSONObject answer = openScreen("faceliveness", FaceLivenessExpActivity.class);
        assertEquals("Error_License", answer.get("FaceStatusEnum"));
        assertEquals("licence file idl-license.face-android not found", answer.get("message"));
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.HeadLeft), ExampleApplication.livenessList);
        assertEquals(Color.parseColor("#112233"), FaceDetectRoundView.COLOR_BG);
        assertEquals(Color.parseColor("#445566"), FaceLivenessActivity.COLOR_TIP);
    }

    @Test
    public void cameraIsAskedForOnlyWhileNotGranted() {
        instance.callModuleMethod("PP-BaiduFace", "ckcamera", new JSONObject(), callback);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Without the camera permission, the module asks for it with request code 99 and answers
        // granted false.
        assertEquals(99, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        instance.callModuleMethod("PP-BaiduFace", "ckcamera", new JSONObject(), callback);
        // Once the permission is granted, no new request is made, and the answers record false,
        // then true.
        assertSame(request, shadowOf(page).getLastRequestedPermission());
        assertEquals("[{\"granted\":false}, {\"granted\":true}]", answers.toString());
    }

    @Test
    public void withoutActionsTheScreenOpensWithNone() {
        instance.callModuleMethod("PP-BaiduFace", "recycler", options(null), callback);
        assertEquals(FaceDetectExpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // With no liveActionArray the screen still opens, with an empty action list.
        assertTrue(ExampleApplication.livenessList.isEmpty());
    }

    @Test
    public void withoutAnActivityNoScreenOpensAndNoAnswerComes() {
        // This instance is built on the Application, not an Activity, so the module must start no
        // screen and send no answer.
        WXSDKInstance background = new WXSDKInstance(page.getApplication());
        background.callModuleMethod("PP-BaiduFace", "recycler", options("['Mouth']"), callback);
        assertNull(shadowOf(page.getApplication()).getNextStartedActivity());
        assertTrue(answers.isEmpty());
    }
}
