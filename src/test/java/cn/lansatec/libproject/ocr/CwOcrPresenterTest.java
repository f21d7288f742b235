package cn.lansatec.libproject.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.lansatec.libproject.callback.CardCaptureCallback;
import cn.lansatec.libproject.config.CwOcrConfig;
import cn.lansatec.libproject.ocr.cw.CwOcrFragment;
import cn.lansatec.sdk.entity.ocr.CardInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        config.startActivty(RuntimeEnvironment.getApplication());
        assertEquals("[fail -705]", events.toString());

        CwOcrPresenter presenter = new CwOcrPresenter(RuntimeEnvironment.getApplication(), config, new CwOcrFragment()) {
            @Override public void onNativeErrorCallback(int sdkType, int errorCode, String jni, String algo) {
                events.add("native " + errorCode);
            }
        };
        assertFalse(presenter.initSdk());
        presenter.releaseSdk();
        assertEquals("[fail -705, native -701]", events.subList(0, 2).toString());
    }
}
