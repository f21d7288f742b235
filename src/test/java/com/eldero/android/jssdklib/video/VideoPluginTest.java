package com.eldero.android.jssdklib.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.eldero.android.jssdklib.JsHost;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.JsSdkBackend;

@RunWith(RobolectricTestRunner.class)
public class VideoPluginTest {

    private JsHost host;

    @Before
    public void setUp() throws Exception {
        host = new JsHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Writes a small file into the app cache, starts chooseVideo, takes choice 1 in the chooser
     * and answers the started activity with the file's URI. The returned id is what the test reads
     * the answer by.
     */
    private String chooseClip() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String id = host.exec("VideoPlugin", "chooseVideo", "[]");
        // Choice 0 leads to the camera permission prompt (see aRefusedCameraGetsAnError); this
        // path answers with a file instead.
        JsHost.choose(1);
        host.reply(host.started(), new Intent().setData(Uri.fromFile(clip)));
        return id;
    }

    @Test
    public void chosenVideoIsUploaded() throws Exception {
        JSONObject answer = (JSONObject) host.answer(chooseClip())[1];
        assertEquals("true", answer.getString("result"));
        // The answer carries the stored path under files/1/ and keeps the clip's file name.
        assertEquals("files/1/clip.mp4", answer.getString("videoPath"));
        assertEquals("videofile", JsSdkBackend.FILES.get(0)[0]);
    }

    @Test
    public void offlineTheCallGetsAnError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call is answered with the connectivity error and no upload is
        // made.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络连接异常！", host.answer(chooseClip())[1]);
    }

    @Test
    public void aFailedUploadGetsAnError() throws Exception {
        // With the backend stopped, the clip is chosen but its upload fails.
        host.server.stop();
        assertEquals("视频保存到云端失败！", host.answer(chooseClip())[1]);
    }

    @Test
    public void aRefusedCameraGetsAnError() throws Exception {
        String id = host.exec("VideoPlugin", "chooseVideo", "[]");
        JsHost.choose(0);
        // The refused prompt alone answers the call; no activity result is sent.
        host.deny();
        assertEquals("您已拒绝权限，无法使用拍摄组件", host.answer(id)[1]);
    }
}
