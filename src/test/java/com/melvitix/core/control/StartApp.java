package com.melvitix.core.control;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.melvitix.core.util.Constant;
import com.melvitix.framework.web.CSIIWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * The app's start (README): the host's part under Robolectric. Starts the stand-in server, points
 * the settings at it, launches the launcher activity from the manifest, idles through the start
 * flow, follows the screens it opens, prints their text and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the working directory, so the images land under the build's target folder.
     */
    private final File screens = new File("target/screens");
    /**
     * The counter prefixes each image name, keeping the screens in the order they were opened.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The static registry is cleared so actions left from earlier tests do not run here.
        Controller.unregisterAll();
        StubServer server = new StubServer();
        Constant.Ip = server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // The launcher is resolved from the manifest. If none matches, get(0) throws.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            launch.setClassName(app, found.get(0).activityInfo.name);
            Activity top = open(launch);
            // Capped at 60 s. If MainActivity never shows, the loop ends without failing and any
            // open dialog is captured instead.
            long deadline = System.currentTimeMillis() + 60000;
            while (!(top instanceof MainActivity) && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    top = open(next);
                } else {
                    // Sleeps only when nothing new was started, giving background requests time to
                    // answer.
                    Thread.sleep(50);
                }
            }
            // A dialog still showing, for example a start error, is printed and saved as well.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
            }
        } finally {
            // Stops the server even when a step throws, so its port is freed.
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idled after setup so views posted during creation are present before the capture.
        ShadowLooper.idleMainLooper();
        show(cls.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== screen: " + name);
        List<String> lines = new ArrayList<>();
        texts(root, lines);
        for (String line : lines) {
            System.out.println("   " + line);
        }
        screens.mkdirs();
        // A view that was never laid out reports size 0, and createBitmap needs positive sizes, so
        // 320x470 is used then.
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen becomes "3-MainActivity.png".
        try (FileOutputStream out = new FileOutputStream(new File(screens, ++shot + "-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void texts(View v, List<String> lines) throws Exception {
        // Hidden views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            lines.add(((TextView) v).getText().toString());
        } else if (v instanceof CSIIWebView) {
            lines.add("[web page] " + page((CSIIWebView) v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), lines);
            }
        }
    }

    /** Loads the page as the web engine would: through the view's client, else from the network. */
    private String page(CSIIWebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The client returns null for a URL it does not serve from the web zip; the page is then
        // read over the network.
        WebResourceResponse res = webView.getWVJBWebViewClient().shouldInterceptRequest(webView, url);
        try (InputStream in = res != null ? res.getData() : new URL(url).openStream()) {
            String html = new String(StubServer.bytes(in), StandardCharsets.UTF_8);
            // Tags become spaces and whitespace is collapsed, e.g. "<p>Hi</p>\n<b>x</b>" becomes
            // "Hi x".
            return url + (res != null ? " (web zip): " : ": ") + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }
}
