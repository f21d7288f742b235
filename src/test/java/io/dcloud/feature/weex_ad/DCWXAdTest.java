package io.dcloud.feature.weex_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.melvitix.mobile.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Does the host's part: the plugin registers the component, the page creates it with its ids, and the ad object
 * the loader got is handed in as "data". The page is 320 px wide at density 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DCWXAdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One entry per JS event, as ref, type and reason.
     */
    private final List<String> events = new ArrayList<>();
    private Activity page;
    private WXSDKInstance instance;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin has to register the component before any instance can create one.
        DCWXAdPlugin.initPlugin(page);
        instance = new WXSDKInstance(page);
        instance.setJSEventListener((ref, type, data) -> events.add(ref + " " + type + " " + data.get("reason")));
    }

    private DCWXAd component(String tag) throws Exception {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("adid_ad", "945000001");
        attrs.put("adid_dcloud", "1111111111");
        // r1 is the ref that every reported event carries.
        DCWXAd ad = (DCWXAd) instance.createComponent(tag, "r1", attrs);
        page.setContentView(ad.getHostView());
        return ad;
    }

    private static void show(DCWXAd ad, Object data) {
        // Handing in "data" binds the ad; the looper runs so posted layout work finishes.
        ad.updateProperties(Collections.singletonMap("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int height(int id) {
        return page.findViewById(id).getLayoutParams().height;
    }

    @Test
    public void csjFeedAdShowsAndReportsItsDownloadToJs() throws Exception {
        File apk = tmp.newFile("game.apk");
        // 20000 bytes give the download a file to report progress on.
        Files.write(apk.toPath(), new byte[20000]);
        DCWXAd ad = component("u-ad");
        show(ad, new TTFeedAd(3, 4, "Title", "Desc", "Open", Arrays.asList(new TTImage("file:///ad/l.png", 1280, 720)),
                null, apk.toURI().toString()));
        assertEquals("Title", text(R.id.tv_listitem_ad_title));
        assertEquals("Desc", text(R.id.tv_listitem_ad_desc));
        // A 1280 x 720 image on a 320 px page: 320 * 720 / 1280 = 180.
        assertEquals(180, height(R.id.iv_listitem_image));

        List<String> scripts = new ArrayList<>();
        ((AdTypeCsj) ad.getHostView().mIAdType).setDownloadListener(scripts::add, new String[]{"ad", "setDownloadListener", "cb7"});
        page.findViewById(R.id.btn_listitem_creative).performClick();
        // Polls at most 250 x 20 ms, about 5 s, until a status 3 report appears.
        for (int i = 0; i < 250 && !String.join("", scripts).contains("\\\"status\\\":3"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first report is status 1 and the last is status 3, with keepCallback true so the
        // page callback stays open.
        assertTrue(scripts.get(0).startsWith("plus.bridge.callbackFromNative(\"cb7\",{\"status\":1,\"message\":{\"status\":1}"));
        assertEquals("plus.bridge.callbackFromNative(\"cb7\",{\"status\":1,\"message\":{\"status\":3},\"keepCallback\":true});",
                scripts.get(scripts.size() - 1));
        // The button text changes once the download completes.
        assertEquals("点击安装", text(R.id.btn_listitem_creative));
    }

    @Test
    public void csjFeedAdOfAnotherImageModeShowsAsALargeImage() throws Exception {
        DCWXAd ad = component("u-ad");
        show(ad, new TTFeedAd(16, 3, "Tall", "Portrait", "Go", Arrays.asList(new TTImage("file:///ad/v.png", 720, 1280)),
                null, null));
        assertEquals("Tall", text(R.id.tv_listitem_ad_title));
        assertEquals("Go", text(R.id.btn_listitem_creative));
        // 720 x 1280 at 320 px: 320 * 1280 / 720 = 568.9, truncated to 568.
        assertEquals(568, height(R.id.iv_listitem_image));
    }

    @Test
    public void gdtAdShowsAndGivesWayToAnotherNetwork() throws Exception {
        DCWXAd ad = component("ad");
        show(ad, new NativeUnifiedADData(1, "Gdt title", "Gdt desc", "file:///ad/g.png", null, 640, 360, false));
        assertEquals("Gdt title", text(R.id.tv_listitem_ad_title));
        assertEquals("Gdt desc", text(R.id.tv_listitem_ad_desc));
        // 640 x 360 at 320 px: 320 * 360 / 640 = 180.
        assertEquals(180, height(R.id.iv_listitem_image));
        assertEquals(View.GONE, page.findViewById(R.id.adText).getVisibility());
        assertEquals("浏览", text(R.id.btn_listitem_creative));

        // A later ad replaces the earlier one in the same slot and takes over its views.
        show(ad, new TTFeedAd(5, 3, "Video", "Clip", "Play", null, new View(page), null));
        assertEquals("Video", text(R.id.tv_listitem_ad_title));
        assertEquals(0, height(R.id.iv_listitem_video));
    }

    @Test
    public void ksFeedViewSetsTheNodeHeightAndReportsDislike() throws Exception {
        DCWXAd ad = component("u-ad");
        TextView creative = new TextView(page);
        creative.setHeight(90);
        KsFeedAd ks = new KsFeedAd(creative);
        show(ad, ks);
        // Gives the height poll time to see the measured feed view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View feed = ks.getFeedView(page);
        assertTrue(feed.getHeight() >= 90);
        // The node height follows the feed view, which is at least as tall as the 90 px creative.
        assertEquals(feed.getHeight(), ad.getHostView().getLayoutParams().height);

        ((android.view.ViewGroup) feed).getChildAt(1).performClick();
        assertEquals(Collections.singletonList("r1 dislike "), events);
        // Dislike reports an empty reason and leaves the node height unchanged.
        assertEquals(feed.getHeight(), ad.getHostView().getLayoutParams().height);
    }

    @Test
    public void ksSecondFeedAdIsPolledForItsHeightAgain() throws Exception {
        DCWXAd ad = component("u-ad");
        // The host view is detached here, so the first ad cannot be measured; the poll must start
        // again for the second ad.
        page.setContentView(new View(page));
        show(ad, new KsFeedAd(new TextView(page)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView creative = new TextView(page);
        creative.setHeight(90);
        KsFeedAd ks = new KsFeedAd(creative);
        show(ad, ks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reattached only after the second ad is in, so its height can be read now.
        page.setContentView(ad.getHostView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ks.getFeedView(page).getHeight(), ad.getHostView().getLayoutParams().height);
    }

    @Test
    public void torchAdsShowAndSetTheNodeHeight() throws Exception {
        DCWXAd ad = component("u-ad");
        show(ad, new TorchSemiNativeAd(10, "360 title", "360 desc", Arrays.asList("file:///ad/t.png"), 640, 320));
        assertEquals("360 title", text(R.id.tv_listitem_ad_title));
        assertEquals("360 desc", text(R.id.tv_listitem_ad_desc));
        // 640 x 320 at 320 px: 320 * 320 / 640 = 160.
        assertEquals(160, height(R.id.iv_listitem_image));

        View express = new View(page);
        express.setMinimumHeight(250);
        show(ad, new TorchExpressAd(express));
        // The express view's minimum height of 250 becomes the node height.
        assertEquals(250, ad.getHostView().getLayoutParams().height);
    }

    @Test
    public void dislikeAndCloseCollapseTheSlotAndReachThePage() throws Exception {
        DCWXAd csj = component("u-ad");
        TextView creative = new TextView(page);
        creative.setHeight(120);
        // Offers two dislike reasons; clicking item 1 reports "Seen it".
        show(csj, new TTNativeExpressAd(creative, 3, null, Arrays.asList("Not interested", "Seen it")));
        assertEquals(120, csj.getHostView().getLayoutParams().height);
        ((android.view.ViewGroup) csj.getHostView().getChildAt(0)).getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Dislike removes the ad view and sets the slot height to 0.
        assertEquals(0, csj.getHostView().getChildCount());
        assertEquals(0, csj.getHostView().getLayoutParams().height);

        DCWXAd gdt = component("ad");
        TextView gdtCreative = new TextView(page);
        gdtCreative.setHeight(140);
        NativeExpressADView view = new NativeExpressADView(page, gdtCreative);
        show(gdt, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(140, gdt.getHostView().getLayoutParams().height);
        ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gdt.getHostView().getLayoutParams().height);
        // Events come in click order: the first slot reports the chosen reason, the second an
        // empty one.
        assertEquals(Arrays.asList("r1 dislike Seen it", "r1 dislike "), events);
        instance.destroy();
    }

    @Test
    public void gdtRebindKeepsOnlyTheNewExpressAdsReceiver() throws Exception {
        DCWXAd gdt = component("ad");
        show(gdt, new NativeExpressADView(page, new TextView(page)));
        NativeExpressADView second = new NativeExpressADView(page, new TextView(page));
        // Rebinding drops the first view's receiver, so one click gives one event.
        show(gdt, second);
        ((android.view.ViewGroup) second.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("r1 dislike "), events);

        // Binding a non-express ad drops the express receiver as well, so a later click adds
        // nothing.
        show(gdt, new NativeUnifiedADData(1, "Gdt title", "Gdt desc", "file:///ad/g.png", null, 640, 360, false));
        ((android.view.ViewGroup) second.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gdt title", text(R.id.tv_listitem_ad_title));
        assertEquals(1, events.size());
    }
}
