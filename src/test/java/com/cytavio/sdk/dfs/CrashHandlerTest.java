package com.cytavio.sdk.dfs;

import static com.qualenex.directbank.BankTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.BankBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void crashIsSavedEncryptedUploadedAndTheSavedLogDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // crashLogs is static, so only uploads after this point are counted.
        int before = BankBackend.crashLogs.size();
        // Cleared first so the handler read back below is the one init installs.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(app, "com.zjbank.mobile", server.baseUrl() + "CrashLogUpload.do");
        // Called directly on the test thread, so no real crash takes place.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        await(() -> BankBackend.crashLogs.size() > before);
        File dir = app.getExternalFilesDir("Log");
        // The saved log is deleted once uploaded, leaving the Log directory empty.
        await(() -> dir.list().length == 0);
        // Exactly one upload for one crash.
        assertEquals(1, BankBackend.crashLogs.size() - before);
    }
}
