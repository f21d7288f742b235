package cn.lansatec.libproject.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.libproject.ocr.cw.CwOcrFragment;
import cn.lansatec.sdk.entity.ocr.CardCaptureFrame;
import cn.lansatec.sdk.entity.ocr.CardInfo;
import cn.lansatec.sdk.sdk.ocr.IdCardSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CwOcrPresenterTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void startIsNotSupportedAndTheEngineRefusesTheLicenceWith701() {
        CwOcrConfig config = new CwOcrConfig().licence("any-key").cardCaptureCallback(new CardCaptureCallback() {
            @Override public void onCardCaptureCallback(CardInfo cardInfo, String imagePath) {
                events.add("capture");
            }

            @Override public void onCaptureFail(int errorCode) {
                events.add("fail " + errorCode);
            }

            @Override public void onCaptureCancel() {
                events.add("cancel");
            }
        });
        // With this config, starting reports -705 through the fail callback instead of opening a
        // screen.
        config.startActivty(RuntimeEnvironment.getApplication());
        assertEquals("[fail -705]", events.toString());

        // This override records the engine's error code ahead of the presenter's own handling.
        CwOcrPresenter presenter = new CwOcrPresenter(RuntimeEnvironment.getApplication(), config, new CwOcrFragment()) {
            @Override public void onNativeErrorCallback(int sdkType, int errorCode, String jni, String algo) {
                events.add("native " + errorCode);
            }
        };
        // initSdk returns false on the licence refusal, and releaseSdk after that failed init must
        // not throw.
        assertFalse(presenter.initSdk());
        presenter.releaseSdk();
        // Only the first two events are checked, since more may follow the native error.
        assertEquals("[fail -705, native -701]", events.subList(0, 2).toString());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CwOcrFragment fragment = new CwOcrFragment();
        // The presenter is created before the fragment is committed, so the commit's start-up hits
        // the refusal and the card callback gets fail -701.
        new CwOcrPresenter(activity, config, fragment);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("fail -701", events.get(events.size() - 1));
    }

    @Test
    public void idCardEngineRefusingTheLicenceIsReportedAsAnInitError() {
        IdCardSDK sdk = new IdCardSDK();
        // The third argument names the native call that failed, here the handle creation.
        sdk.cwSetErrorCallback((type, code, jni, algo) -> events.add(jni + " " + code));
        assertFalse(sdk.cwInit(RuntimeEnvironment.getApplication(), "any-key"));
        assertEquals("[cwCreateHandle -701]", events.toString());
    }

    @Test
    public void releaseWaitsForTheFrameTheWorkerIsProcessing() throws InterruptedException {
        CwOcrPresenter presenter = new CwOcrPresenter(RuntimeEnvironment.getApplication(), new CwOcrConfig(), new CwOcrFragment()) {
            // The 200 ms sleep keeps the worker busy, so release is called mid-frame.
            @Override protected void processOnFrame(CardCaptureFrame frame) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // ends the frame early
                }
                events.add("frame done");
            }
        };
        presenter.initSdk();
        presenter.startCapture();
        presenter.pushDetectFrame(new byte[6], 2, 2, 0, 0, 0, 2, 2);
        // _dataFrame turns null once the worker has taken the frame, so release starts while that
        // frame is still being processed.
        while (presenter._dataFrame != null) {
            Thread.sleep(1);
        }
        presenter.releaseSdk();
        events.add("released");
        // "frame done" before "released" shows that releaseSdk blocks until the current frame
        // ends.
        assertEquals("[frame done, released]", events.toString());
    }

    @Test
    public void afterAFailedBankCardRecognitionCaptureFollowsTheMaskAndTurningTheDeviceStillSwitchesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CwOcrConfig config = new CwOcrConfig().cardType(2).autoRotate(true);
        CwOcrFragment fragment = new CwOcrFragment();
        new CwOcrPresenter(activity, config, fragment) {
            // initSdk is forced true so the fragment runs without the licence check.
            @Override public boolean initSdk() {
                return true;
            }
        };
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onRecogBegin();
        fragment.onBankCardRecog(null, null);
        // After the failed bank card recognition, a second on the looper lets capture follow the
        // mask and switch the card type from 2 to 3.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, config.getCardType());

        // Gravity of 10 along x reads as the device turned on its side, which switches the type
        // back to 2.
        SensorEvent landscape = SensorEventBuilder.newBuilder(accelerometer, new float[]{10f, 0f, 0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(landscape);
        assertEquals(2, config.getCardType());
    }
}
