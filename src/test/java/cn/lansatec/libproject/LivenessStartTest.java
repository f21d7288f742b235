package cn.lansatec.libproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the whole path from the config's start call to the live screen, with a licence the engine
 * refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessStartTest {

    private final List<String> events = new ArrayList<>();

    private final FrontDetectCallback callback = new FrontDetectCallback() {
        @Override public void onLivenessSuccess(LiveInfo liveInfo) {
            events.add("success");
        }

        @Override public void onLivenessFail(int errorCode) {
            events.add("fail " + errorCode);
        }

        @Override public void onLivenessCancel(int stepIndex) {
            events.add("cancel " + stepIndex);
        }
    };

    @Test
    public void startPageOpensCameraScreenWhereTheRefusedLicenceFailsWith720AndBackCancels() {
        Application app = RuntimeEnvironment.getApplication();
        // The camera grant lets the live screen get as far as its preview, which is asserted
        // below.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        new CwLiveConfig().licence("any-key").showResultPage(false).frontDetectCallback(callback)
                .startActivty(app, LiveStartActivity.class);

        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveStartActivity.class.getName(), start.getComponent().getClassName());
        LiveStartActivity startPage = Robolectric.buildActivity(LiveStartActivity.class, start).setup().get();
        startPage.findViewById(R.id.cw_start_live_button).performClick();
        // The start page finishes itself once it has started the live screen.
        assertTrue(startPage.isFinishing());

        Intent live = shadowOf(startPage).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        LiveActivity livePage = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        // The licence refusal reaches the callback through the main looper, so it is idled before
        // the check.
        ShadowLooper.idleMainLooper();
        // The refused licence gives 720, yet the screen stays open with its preview shown.
        assertEquals("[fail 720]", events.toString());
        assertTrue(livePage.findViewById(R.id.cw_live_preview_view).isShown());

        // Back after the failure still reports a cancel, here with step index 1.
        livePage.onBackPressed();
        assertEquals("[fail 720, cancel 1]", events.toString());
    }
}
