package com.eldero.android.jssdklib.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.jssdklib.R;
import com.eldero.android.widget.qrcode.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodePluginTest {

    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aFrameWithACodeAnswersItsText() throws Exception {
        JsHost.grant(Manifest.permission.CAMERA);
        String id = host.exec("QRCodePlugin", "getQRCode", "[]");
        ShadowActivity.IntentForResult started = host.started();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // No surface is ever created in this test, so the surface callback is invoked by hand.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());

        // the host's camera hands in one preview frame (NV21: luminance plane first)
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is encoded as a size.height square so it fits in the frame's height. Columns
        // beyond its width are checked against code.getWidth() below.
        BitMatrix code = new QRCodeWriter().encode("https://gov.example/item/42", BarcodeFormat.QR_CODE, size.height, size.height);
        // An NV21 frame is width*height luminance bytes plus half as many chroma bytes; 640x480
        // gives 307200 + 153600 = 460800. Only the luminance plane is filled, and chroma stays 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become 0 and light ones 255. Columns right of the code are left
                // white.
                frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
            }
        }
        capture.onPreviewFrame(frame, camera);
        // Decoding one frame finishes the capture screen synchronously.
        assertTrue(capture.isFinishing());
        // The capture's result intent is handed back to the plugin as the reply to its request.
        host.reply(started, shadowOf(capture).getResultIntent());
        assertEquals("https://gov.example/item/42", host.answer(id)[1]);
    }

    @Test
    public void refusedCameraToastsAndAnswersAnError() throws Exception {
        String id = host.exec("QRCodePlugin", "getQRCode", "[]");
        host.deny();
        assertEquals(false, host.answer(id)[0]);
        assertEquals("无法获取权限", ShadowToast.getTextOfLatestToast());
    }
}
