package com.eldero.android.jssdklib.upload;

import static org.junit.Assert.assertEquals;

import android.Manifest;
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
public class UploadPluginTest {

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
    public void pickedFileIsUploaded() throws Exception {
        JsHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        // Plain text content lets the backend's record be compared with the file as a string.
        Files.write(file.toPath(), "%PDF-1.4 report".getBytes());
        String id = host.exec("UploadPlugin", "onSubmit", "[]");
        // The picker result is a file Uri. The answer must carry the file's own name.
        host.reply(host.started(), new Intent().setData(Uri.fromFile(file)));
        JSONObject answer = (JSONObject) host.answer(id)[1];
        assertEquals("report.pdf", answer.getJSONArray("files").getJSONObject(0).getString("name"));
        assertEquals("%PDF-1.4 report", JsSdkBackend.FILES.get(0)[2]);
        // Plain files go up under the field "file", and chosen images under "picfile".
        assertEquals("file", JsSdkBackend.FILES.get(0)[0]);
    }
}
