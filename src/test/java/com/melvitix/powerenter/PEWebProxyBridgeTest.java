package com.melvitix.powerenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PEWebProxyBridgeTest {

    @Test
    public void typingIsReportedToThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(host);
        PEWebProxyBridge bridge = new PEWebProxyBridge(host, web);
        // Every call names the keyboard by the same id. The type is set before init, and the
        // callback name before opening.
        bridge.createKeyBoard("web");
        bridge.setKeyBoardType("web", PEEditTextAttrSet.SOFT_KBD_NUMBER);
        bridge.initPEKeyBoard("web");
        bridge.setUpdateInterface("web", "onPin");
        bridge.openKeyBoard("web");
        new KbdScreen(host).type("7");
        // The page callback gets the id as a quoted string and the new length as a number.
        assertEquals("javascript:onPin(\"web\",1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, bridge.getLength("web"));
    }
}
