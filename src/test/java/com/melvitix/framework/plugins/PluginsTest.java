package com.melvitix.framework.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.DatePicker;

import com.melvitix.core.control.MainActivity;
import com.melvitix.core.util.Constant;
import com.melvitix.framework.core.Page;
import com.melvitix.framework.util.PhotoUtil;
import com.qualenex.directbank.ui.TrsPasswordActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stub.StubServer;

/** Each plugin action called from a page, up to the reply the page gets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginsTest {

    /** The system contacts provider: contact 7 with one phone number. */
    public static class Contacts extends ContentProvider {
        /**
         * Kept static so the test can check afterwards that the plugin closed the phone cursor.
         */
        static MatrixCursor phones;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone queries use the /data/phones path. Only the selection for contact 7 yields a
            // number; any other selection gets an empty cursor.
            if (uri.getPath().startsWith("/data/phones")) {
                phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                    phones.addRow(new Object[]{"13800000000"});
                }
                return phones;
            }
            // Any other URI is read as a contact lookup: the id comes from its last segment and
            // the name is always 张三.
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[]{ContentUris.parseId(uri), "张三"});
            return contacts;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Page page;
    /**
     * Only the network test sets this. tearDown stops the server when one was started.
     */
    private StubServer server;

    @Before
    public void setUp() {
        page = new Page();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Confirms the dialog, then idles so the plugin's posted reply reaches the page.
     */
    private void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
    }

    @Test
    public void alertShowsDialogAndAnswersOnOk() throws Exception {
        page.register("CPAlert");
        String id = page.call("CPAlert", "ShowHintMsgDefaultAlert", "余额不足");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("余额不足", shadowOf(dialog).getMessage());
        // No reply is sent until the dialog is confirmed.
        assertNull(page.reply(id));
        ok(dialog);
        assertEquals("", page.reply(id));
    }

    @Test
    public void networkAnswersWithServerData() throws Exception {
        server = new StubServer();
        // /echo wraps the request body under "got".
        server.route("/echo", ex -> StubServer.json(ex, "{\"got\":" + StubServer.body(ex) + "}"));
        // Points the app's server base at the stub, so the relative Url "echo" reaches it.
        Constant.Ip = server.start();
        page.register("CPNetwork");
        String params = new JSONObject().put("Url", "echo").put("Params", "{\"Amount\":\"12\"}").toString();
        // Network replies come from another thread, hence awaitReply. The reply is a JSON string
        // holding "status" and "data".
        JSONObject reply = new JSONObject((String) page.awaitReply(page.call("CPNetwork", "RequestPostForString", params)));
        assertEquals(200, reply.getInt("status"));
        assertEquals("12", reply.getJSONObject("data").getJSONObject("got").getString("Amount"));
        params = new JSONObject().put("Url", "echo").toString();
        // A GET without a callback goes first. The call after it must still get its own reply.
        page.send("CPNetwork", command("RequestGetForString", params), false);
        assertEquals(200, new JSONObject((String) page.awaitReply(page.call("CPNetwork", "RequestGetForString", params))).getInt("status"));
    }

    @Test
    public void actionOpensWebContainerScreensOnly() throws Exception {
        page.register("CPAction");
        // A web container screen is started, and the Url travels with it as an extra.
        page.call("CPAction", "StartNativeAction", new JSONObject().put("ClassName", MainActivity.class.getName()).put("Url", "http://h/a.html").toString());
        assertEquals("http://h/a.html", shadowOf(page.activity).getNextStartedActivity().getStringExtra("Url"));
        // A screen of another kind is not started at all.
        page.call("CPAction", "StartNativeAction", new JSONObject().put("ClassName", TrsPasswordActivity.class.getName()).toString());
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void datePickerReturnsPickedDate() throws Exception {
        page.register("CPWidget");
        String id = page.call("CPWidget", "DatePicker", "2020-05-17");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = (DatePicker) shadowOf(dialog).getView();
        assertEquals(2020, picker.getYear());
        // DatePicker months start at 0, so May reads as 4.
        assertEquals(4, picker.getMonth());
        // This means 2 January 2021. The reply pads month and day to two digits.
        picker.updateDate(2021, 0, 2);
        ok(dialog);
        assertEquals("2021-01-02", page.reply(id));
        // Without a callback the dialog still opens, and confirming it must not fail.
        page.send("CPWidget", command("DatePicker", "2020-05-17"), false);
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String command(String command, String params) throws Exception {
        String json = new JSONObject().put("Command", command).put("Params", params).toString();
        // NO_WRAP keeps the Base64 on one line, matching what Page.call sends.
        return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    @Test
    public void contactsReturnsPickedContact() throws Exception {
        // Installs the stub provider under the contacts authority.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.register("CPContacts");
        String id = page.call("CPContacts", "SearchBySystem", "");
        ShadowActivity.IntentForResult pick = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // Answers the picker with contact 7, which the stub provider knows.
        shadowOf(page.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        shadowMainLooper().idle();
        JSONObject reply = new JSONObject((String) page.reply(id));
        assertEquals("张三", reply.getString("UserName"));
        assertEquals("13800000000", reply.getString("UserNumber"));
        // The plugin must close the phone cursor after reading it.
        assertTrue(Contacts.phones.isClosed());
    }

    @Test
    public void contactsPickerStaysClosedWhenThePermissionDialogIsDismissed() throws Exception {
        page.register("CPContacts");
        page.call("CPContacts", "SearchBySystem", "");
        ShadowActivity host = shadowOf(page.activity);
        // Without READ_CONTACTS the plugin asks for it first. Robolectric records that request as
        // an activity started for result under the same request code.
        assertEquals(host.getLastRequestedPermission().requestCode, host.getNextStartedActivityForResult().requestCode);
        // Empty arrays mean the permission dialog was dismissed without an answer. No picker may
        // follow.
        page.activity.onRequestPermissionsResult(host.getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertNull(host.getNextStartedActivityForResult());
    }

    private Bitmap picture(Object reply) {
        // Image replies are Base64 of the encoded picture bytes.
        byte[] png = Base64.decode((String) reply, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void imageReturnsPictureFromCameraOrCroppedFromStorage() throws Exception {
        // All three permissions are granted up front, so no request interrupts the flows below.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.register("CPImage");
        ShadowActivity host = shadowOf(page.activity);

        String id = page.call("CPImage", "CapturePhotoCamera", "");
        ShadowActivity.IntentForResult camera = host.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the file the camera would have written: it sits in the "image" folder of the
        // external cache, named by the output URI's last segment.
        File shot = new File(new File(page.activity.getExternalCacheDir(), "image"), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(shot)) {
            // A 4×2 picture, so the camera path (full width 4) and the cropped path (2×2) can be
            // told apart.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera returns no data. The plugin must read the file it asked for.
        host.receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowMainLooper().idle();
        assertEquals(4, picture(page.reply(id)).getWidth());

        id = page.call("CPImage", "CapturePhotoCropStorage", "");
        ShadowActivity.IntentForResult gallery = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // The gallery returns the same 4×2 file.
        host.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        shadowMainLooper().idle();
        Bitmap cropped = picture(page.reply(id));
        // The crop is square: the 4×2 picture comes back as 2×2.
        assertEquals(2, cropped.getWidth());
        assertEquals(2, cropped.getHeight());

        PhotoUtil.getInstance().clearImageCache(page.activity);
        // Clearing the image cache leaves the "image" folder empty.
        assertEquals(0, shot.getParentFile().list().length);
    }
}
