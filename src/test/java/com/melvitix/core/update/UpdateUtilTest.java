package com.melvitix.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.melvitix.core.util.Constant;
import com.melvitix.framework.cache.CacheUtil;
import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.manager.CacheManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.NetworkBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilTest {

    private StubServer server;
    private Activity activity;
    private String ok;
    private String failed;
    /**
     * Counted inside onSuccess, so it shows what was installed at the moment success was reported.
     */
    private int installed;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        Constant.Ip = server.start();
        // updateParams is static; it is reset so the value set in serverDownOrRejectingFails
        // cannot reach other tests.
        Constant.updateParams = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        Constant.updateParams = null;
        // The backend's versions are static and go back to 0 after each test.
        NetworkBackend.clientVersion = NetworkBackend.lowestClientVersion = 0;
        // The listener lives on the singleton, so it is cleared after each test.
        UpdateUtil.getInstance().setUpdateListener(null);
    }

    /** Runs the update check as ActionControl does and waits for its answer and its download. */
    private void checkAppUpdate() throws Exception {
        checkAppUpdate(() -> ok != null || failed != null);
    }

    /** The same, waiting until done holds. */
    private void checkAppUpdate(BooleanSupplier done) throws Exception {
        // Cleared first so the loop below sees only this run's answer.
        ok = failed = null;
        UpdateUtil.getInstance().checkAppUpdate(activity, Constant.Ip + "ClientVersionQry.do", new UpdateUtil.CheckUpdateCallBack() {
            @Override
            public void onSuccess(String result) {
                installed = new CacheManager().getCacheFileList(activity).size();
                ok = result;
            }

            @Override
            public void onFaild(String error) {
                failed = error;
            }
        });
        // Idles the main looper for at most 10 s until done holds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The executor runs tasks one at a time in order, so waiting on an empty task waits for
        // the download queued before it.
        UpdateUtil.getInstance().singleThreadExecutor.submit(() -> { }).get();
    }

    private File zip() {
        return new File(CacheUtil.getInstance().getCachePath(activity), "web.zip");
    }

    @Test
    public void zipIsDownloadedInstalledAndListedValid() throws Exception {
        checkAppUpdate();
        assertNull(failed);
        assertEquals(1, installed);
        List<CacheFileInfo> list = new CacheManager().getCacheFileList(activity);
        assertEquals(1, list.size());
        assertEquals("web.zip", list.get(0).getFileName());
        assertEquals(NetworkBackend.md5(NetworkBackend.zips.get("web.zip").bytes), list.get(0).getFileMD5());
        // With host "h" the lookup still finds index.html in the installed zip.
        try (Scanner in = new Scanner(CacheManager.getInstance().getCacheFile(activity, "http://h/index.html"), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("web zip v1"));
        }
        // A URL the zip does not contain gives null.
        assertNull(CacheManager.getInstance().getCacheFile(activity, "about:blank"));
    }

    @Test
    public void brokenDownloadOrMissingFolderLeavesNoZip() throws Exception {
        // The cache folder is removed first, so the folder is missing when the write begins.
        CacheUtil.getInstance().DeleteCacheDir(activity);
        assertTrue(CacheUtil.getInstance().getCacheFileInfos(activity).isEmpty());
        // A stream that fails on its first read.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        CacheManager.getInstance().updateWebCache(activity, "web.zip", "pw", "1", broken);
        // A failed write leaves no partial zip behind.
        assertFalse(zip().exists());
    }

    @Test
    public void failedZipDownloadClosesItsDialogAndALaterOneWorks() throws Exception {
        // The server is stopped only after the version query answered, so it is the zip download
        // that fails.
        UpdateUtil.getInstance().setUpdateListener((zips, answer) -> {
            server.stop();
            answer.onPositive();
        });
        checkAppUpdate();
        assertEquals("通讯异常，请检查网络！", failed);
        // The download's dialog is closed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        UpdateUtil.getInstance().setUpdateListener(null);
        // A new server runs on a new port, so Constant.Ip is set again.
        server = new StubServer();
        Constant.Ip = server.start();
        checkAppUpdate();
        assertEquals(1, installed);
    }

    @Test
    public void tamperedZipIsLeftOut() throws Exception {
        checkAppUpdate();
        // One byte 30 bytes from the end is flipped; XOR with 0xff always changes it, e.g. 0x12
        // becomes 0xed. The stored MD5 then no longer matches, and the list leaves the zip out.
        try (RandomAccessFile f = new RandomAccessFile(zip(), "rw")) {
            f.seek(f.length() - 30);
            int b = f.read();
            f.seek(f.length() - 30);
            f.write(b ^ 0xff);
        }
        assertTrue(new CacheManager().getCacheFileList(activity).isEmpty());
    }

    @Test
    public void belowTheLowestSupportedVersionTheClientMayNotGoOn() throws Exception {
        // The backend reports version 2 with 1 as the lowest supported; declining that update
        // fails the check.
        NetworkBackend.clientVersion = 2;
        NetworkBackend.lowestClientVersion = 1;
        // Waits for the update dialog, since no answer arrives until a button is pressed.
        checkAppUpdate(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("客户端更新失败！", failed);
    }

    @Test
    public void serverDownOrRejectingFails() throws Exception {
        server.stop();
        checkAppUpdate();
        assertEquals("服务器连接失败！", failed);

        server = new StubServer();
        Constant.Ip = server.start();
        // The backend rejects client type 9, and that rejection gives the same error as a stopped
        // server.
        Constant.updateParams = Collections.singletonMap("ClientType", "9");
        checkAppUpdate();
        assertEquals("服务器连接失败！", failed);
    }
}
