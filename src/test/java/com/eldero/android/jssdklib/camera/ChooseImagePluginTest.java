package com.eldero.android.jssdklib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eldero.android.jssdklib.JsHost;
import com.eldero.android.widget.choose_image.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.JsSdkBackend;

@RunWith(RobolectricTestRunner.class)
public class ChooseImagePluginTest {

    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
        JsHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A 256x192 JPEG of noise, some ten KB. */
    private static void photo(File to) throws Exception {
        // Seed 1 gives the same noise on every run. Noise compresses poorly, so the 256*192 =
        // 49152 random pixels make a file well over a limit of "1".
        Bitmap bitmap = Bitmap.createBitmap(new Random(1).ints(256 * 192).toArray(), 256, 192, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(to)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Writes a fresh photo, calls chooseImage with size and type as its two arguments, picks
     * option 1 in the chooser and returns that one path under "select_result". The value returned
     * is element 1 of the call's answer.
     */
    private JSONObject pick(String size, String type) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
        photo(photo);
        String id = host.exec("ChooseImagePlugin", "chooseImage", "[\"" + size + "\",\"" + type + "\"]");
        JsHost.choose(1);
        ShadowActivity.IntentForResult selector = host.started();
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        host.reply(selector, new Intent().putStringArrayListExtra("select_result", paths));
        return (JSONObject) host.answer(id)[1];
    }

    @Test
    public void chosenImageComesBackAsBase64() throws Exception {
        JSONObject answer = pick("500", "1");
        String jpeg = answer.getJSONArray("picPath").getString(0);
        // A JPEG starts with the bytes FF D8 FF, and those three bytes encode in base64 as "/9j/".
        assertTrue(jpeg.startsWith("/9j/"));
    }

    @Test
    public void chosenImageIsUploaded() throws Exception {
        // An empty type makes the plugin upload the image rather than answer base64, as the test
        // above shows by contrast.
        JSONObject answer = pick("500", "");
        assertEquals("true", answer.getString("result"));
        assertTrue(answer.getJSONArray("picPath").getString(0).startsWith("files/1/"));
        assertEquals("picfile", JsSdkBackend.FILES.get(0)[0]);
    }

    @Test
    public void aPickedImageOverTheLimitIsRewrittenNotAppended() throws Exception {
        // A size limit of "1" forces the rewrite path.
        pick("1", "");
        // one JPEG: its start-of-image marker only at the head
        assertEquals(0, JsSdkBackend.FILES.get(0)[2].lastIndexOf("\u00ff\u00d8\u00ff"));
    }

    @Test
    public void aPhotoOverTheLimitIsRewrittenNotAppended() throws Exception {
        JsHost.grant(Manifest.permission.CAMERA);
        String id = host.exec("ChooseImagePlugin", "takingPictures", "[\"1\",\"\"]");
        ShadowActivity.IntentForResult camera = host.started();
        // The photo must land in the plugin's temp file after the camera intent has started and
        // before the reply, because the result handler reads that file.
        photo(ChooseImagePlugin.mTmpFile);
        host.reply(camera, new Intent());
        assertEquals("true", ((JSONObject) host.answer(id)[1]).getString("result"));
        assertEquals(0, JsSdkBackend.FILES.get(0)[2].lastIndexOf("\u00ff\u00d8\u00ff"));
    }
}
