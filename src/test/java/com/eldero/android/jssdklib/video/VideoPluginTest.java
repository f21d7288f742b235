package com.eldero.android.jssdklib.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

    @Test
    public void chosenVideoIsUploaded() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        String id = host.exec("VideoPlugin", "chooseVideo", "[]");
        JsHost.choose(1);
        host.reply(host.started(), new Intent().setData(Uri.fromFile(clip)));
        JSONObject answer = (JSONObject) host.answer(id)[1];
        assertEquals("true", answer.getString("result"));
        assertEquals("files/1/clip.mp4", answer.getString("videoPath"));
        assertEquals("videofile", JsSdkBackend.FILES.get(0)[0]);
    }
}
