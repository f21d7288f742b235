package cn.lansatec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.libproject.live.CwLivePresenter;
import cn.lansatec.libproject.view.RoundMaskView;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.sdk.live.FaceDetectSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The liveness screen behind the licence check: the presenter here starts as if the engine had
 * accepted the licence, and the engine's per-frame verdicts are fed to onFaceDetect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CwLiveFragmentTest.LiveEngine.class, instrumentedPackages = "lansatec.live.api")
public class CwLiveFragmentTest {

    /** The engine's answer map for a detect call on a handle the test starts with. */
    @Implements(className = "lansatec.live.api.CwNativeLive", isInAndroidSdk = false)
    public static class LiveEngine {
        /**
         * Returned unchanged for every detect call, so a test puts its keys first.
         */
        static HashMap<String, Object> answer = new HashMap<>();

        @Implementation
        protected Object cwFaceDetectTrack(long handle, byte[] data, int len, int w, int h, int format, int angle,
                int mirror, int coordMap, int stage, long ts, int r, int g, int b, float alpha, int from, int flag) {
            return answer;
        }
    }

    private final List<String> events = new ArrayList<>();
    /**
     * A 640 by 480 frame with no pixel data, because the verdicts go straight to onFaceDetect.
     */
    private final FaceDetectFrame frame = new FaceDetectFrame(null, 0, 640, 480, 0, 0, 0, 0, 0, 1);
    private Application app;
    private CwLiveFragment fragment;
    private CwLivePresenter presenter;

    private final FrontDetectCallback callback = new FrontDetectCallback() {
        @Override public void onLivenessSuccess(LiveInfo liveInfo) {
            events.add("success " + liveInfo.getHackParams());
        }

        @Override public void onLivenessFail(int errorCode) {
            events.add("fail " + errorCode);
        }

        @Override public void onLivenessCancel(int stepIndex) {
            events.add("cancel " + stepIndex);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
    }

    private FragmentActivity startLive(CwLiveConfig config) {
        // randomAction(false) keeps actionList in its given order. The start call only registers
        // config and callback, and its intent stays pending.
        config.randomAction(false).playSound(false).frontDetectCallback(callback)
                .startActivty(app, LiveStartActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CwLiveFragment();
        // initSdk is forced true, as if the engine had accepted the licence.
        presenter = new CwLivePresenter(activity, config, fragment) {
            @Override public boolean initSdk() {
                return true;
            }
        };
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // 1500 ms lets the opening tips run before any verdict is fed.
        idle(1500);
        return activity;
    }

    private void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private String tips() {
        TextSwitcher switcher = fragment.getView().findViewById(R.id.cw_live_tips_textswitcher);
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** The hint animation shown for the current action, or 0 while none is shown. */
    private int hint() {
        ImageView image = fragment.getView().findViewById(R.id.cw_live_tips_imageview);
        // getCreatedFromResId tells which animation resource the image shows.
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void detectionVerdictsStepThroughTheActionsAndAMissingFaceIsAnAttack() {
        // With no shuffle, actionCount 2 of [2, 16, 8, 4] gives the head-left action, then the
        // mouth action.
        startLive(new CwLiveConfig().actionList(new ArrayList<>(Arrays.asList(2, 16, 8, 4))).actionCount(2));
        assertEquals(0, hint());
        // Verdict 5 shows no hint. Each verdict 1 moves on to the next action's hint.
        presenter.onFaceDetect(5, 0, 1, null, frame);
        idle(1500);
        assertEquals(0, hint());

        presenter.onFaceDetect(1, 0, 1, null, frame);
        idle(1000);
        assertEquals(R.drawable.cw_live_head_left_anim, hint());

        presenter.onFaceDetect(1, 0, 1, null, frame);
        idle(1000);
        assertEquals(R.drawable.cw_live_mouth_anim, hint());
        assertTrue(events.isEmpty());

        // A verdict of 0 with 20002 and no face ends as fail 700, and the result page opens with
        // that same code.
        presenter.onFaceDetect(0, 20002, 0, null, frame);
        idle(100);
        assertEquals("[fail 700]", events.toString());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(700, result.getIntExtra("result_code", 0));
    }

    @Test
    public void shufflingOneDefaultConfigLeavesTheNextConfigsActionOrder() {
        CwLiveConfig shuffled = new CwLiveConfig();
        for (int i = 0; i < 10; i++) {
            shuffled.getRandomActionList();
            assertEquals("[1, 2, 4, 16]", new CwLiveConfig().randomAction(false).getRandomActionList().toString());
        }
    }

    @Test
    public void faceWithMissingOrOneValueKeyPointsStillReachesTheCallback() {
        List<FaceInfo[]> faces = new ArrayList<>();
        new FaceDetectSdk().cwSetResultCallback((next, err, count, infos, detected) -> faces.add(infos));
        LiveEngine.answer.put("nFace", 1);
        // nkeypt is 2 but no points string is present, so the key point string comes out empty.
        LiveEngine.answer.put("cw_face_0_keypt.nkeypt", 2);
        FaceDetectSdk.cwFaceDetect(1, new byte[4], 0, 2, 2, 0, 0, 0, 0, 2, 1);
        // A points string that does not fit nkeypt still reaches the callback, rather than failing
        // the detect.
        LiveEngine.answer.put("cw_face_0_keypt.points", "1,2;3");
        FaceDetectSdk.cwFaceDetect(1, new byte[4], 0, 2, 2, 0, 0, 0, 0, 2, 1);
        assertEquals("", faces.get(0)[0].getKeyPoint().getKeyPointStr());
        assertEquals("1.0,0.0,2.0,0.0,0.000000", faces.get(1)[0].getKeyPoint().getKeyPointStr());
    }

    @Test
    public void maskTicksRingTheCentreOfAWideViewAndARestartedAnimationKeepsItsPace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundMaskView mask = new RoundMaskView(activity);
        // A 200 by 100 view, so the ring sits in a view wider than tall.
        activity.setContentView(mask, new ViewGroup.LayoutParams(200, 100));
        idle(0);
        mask.startAnim(RoundMaskView.ANIM_TYPE_NEXT_ACTION);
        // A second start right after the first restarts the animation.
        mask.startAnim(RoundMaskView.ANIM_TYPE_NEXT_ACTION);
        idle(240);
        List<Float> tickX = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Records each tick line's start x and colour instead of drawing.
        mask.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                tickX.add(startX);
                colors.add(paint.getColor());
            }
        });
        assertEquals(Collections.nCopies(40, 0f), tickX);
        // After 240 ms, 10 of the 40 ticks are green. A restart that ran faster would show more.
        assertEquals(10, Collections.frequency(colors, app.getColor(R.color.cw_green_44d7b6)));
    }

    @Test
    public void actionTimeoutOffersRestartAndCancelReports703() {
        startLive(new CwLiveConfig().actionList(new ArrayList<>(Arrays.asList(2, 4))).actionCount(1)
                .actionStageTimeout(2));
        presenter.onFaceDetect(1, 0, 1, null, frame);
        idle(4000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Restart hides the dialog and clears the hint. The same action then times out again.
        dialog.findViewById(R.id.cw_live_restart).performClick();
        idle(100);
        assertTrue(!dialog.isShowing());
        assertEquals(0, hint());

        presenter.onFaceDetect(1, 0, 1, null, frame);
        idle(4000);
        assertTrue(dialog.isShowing());
        idle(1000);
        // Cancel from the timeout dialog reports 703.
        dialog.findViewById(R.id.cw_live_cancel).performClick();
        assertEquals("[fail 703]", events.toString());
    }

    @Test
    public void bestFacesGoToTheAppWhoseVerdictTakesTheWaitingScreenToTheResultPages() {
        FragmentActivity activity = startLive(new CwLiveConfig().actionCount(1));
        byte[] best = {1, 2, 3};
        byte[] next = {4, 5, 6};
        fragment.onAllActionFinish(Arrays.asList(best, next), Arrays.asList("k0", "k1"), next, true);
        idle(1000);
        // Each face's bytes appear Base64-encoded ({1,2,3} as AQID), followed by a comma and its
        // key. The faces are joined by "_".
        assertEquals("[success AQID,k0_BAUG,k1]", events.toString());
        // The screen waits on the detecting tip until the app gives its verdict.
        assertTrue(tips().startsWith("正在检测"));
        // The start page intent left pending by startLive.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("LiveStartActivity"));

        // Verdict 1 from the app opens the result page with code 618.
        CwLiveConfig.setFaceResult(activity, 1);
        idle(100);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(618, success.getIntExtra("result_code", 0));
        LiveResultActivity page = Robolectric.buildActivity(LiveResultActivity.class, success).setup().get();
        page.findViewById(R.id.cw_live_result_pass).performClick();
        assertTrue(page.isFinishing());

        LiveResultActivity failPage = Robolectric.buildActivity(LiveResultActivity.class,
                new Intent(app, LiveResultActivity.class).putExtra("result_code", 706)).setup().get();
        // On a 706 result page, restart goes back to the start page and closes the result page.
        failPage.findViewById(R.id.cw_live_restart).performClick();
        assertEquals(LiveStartActivity.class.getName(),
                shadowOf(failPage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failPage.isFinishing());
    }
}
