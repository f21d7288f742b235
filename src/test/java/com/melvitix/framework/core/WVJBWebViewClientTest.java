package com.melvitix.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WVJBWebViewClientTest {

    @Test
    public void pluginHandlerRegistersKnownPluginsOnly() throws Exception {
        Page page = new Page();
        assertEquals("true", page.reply(page.register("CPLog")));
        assertTrue(page.web.getWebViewClient_2().checkHandler("CPLog"));
        assertEquals("false", page.reply(page.register("CPNoSuchPlugin")));
    }

    @Test
    public void actionReachesPluginAndReplyGoesBackToPage() throws Exception {
        Page page = new Page();
        page.web.setParams("{\"Account\":\"62001\"}");
        page.web.setActionId("A17");
        page.register("CPVxHelper");
        assertEquals("{\"Account\":\"62001\"}", page.reply(page.call("CPVxHelper", "GetParams", "")));
        assertEquals("A17", page.reply(page.call("CPVxHelper", "GetActionId", "")));
    }

    @Test
    public void messagesWithoutCallbackOrWithUnknownCommandGetNoReply() throws Exception {
        Page page = new Page();
        page.send("PluginHandler", new JSONObject().put("PluginName", "CPVxHelper"), false);
        assertTrue(page.web.getWebViewClient_2().checkHandler("CPVxHelper"));
        assertNull(page.reply(page.call("CPVxHelper", "NoSuchCommand", "")));
        assertEquals("", page.reply(page.call("CPVxHelper", "GetActionId", "")));
    }
}
