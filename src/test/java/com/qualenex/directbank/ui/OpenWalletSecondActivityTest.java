package com.qualenex.directbank.ui;

import static com.qualenex.directbank.BankTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.qualenex.directbank.R;
import com.qualenex.directbank.config.AppConfig;

import app.activity.ActivityManager2;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BankBackend;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OpenWalletSecondActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer();
        AppConfig.appBaseUrl = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Passes only the fields step 2 reads; no personal names, unlike the face step.
     */
    static OpenWalletSecondActivity open(String token) {
        Map<String, Object> p = new HashMap<>();
        p.put("Token", token);
        p.put("ChannelId", "01");
        p.put("DeptId", "0001");
        p.put("phone", "13800000000");
        ActivityManager2.setNextParams(p);
        return Robolectric.buildActivity(OpenWalletSecondActivity.class).setup().get();
    }

    @Test
    public void emptyCardNumberAndUnknownCardStopTheStep() throws Exception {
        OpenWalletSecondActivity a = open(BankBackend.login("110101199003077777"));
        // An empty number gives different toasts for the lookup and for submit.
        a.findViewById(R.id.tvBank).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btSubmit).performClick();
        assertEquals("请输银行卡号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.etBankCardno)).setText("9999991234567890");
        a.findViewById(R.id.tvBank).performClick();
        await(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void editedCardNumberWaitsForItsLookup() throws Exception {
        OpenWalletSecondActivity a = open(BankBackend.login("110101199003077777"));
        TextView card = a.findViewById(R.id.etBankCardno), bank = a.findViewById(R.id.tvBank);
        card.setText("6222021234567890123");
        bank.performClick();
        await(() -> bank.getText().length() > 0);
        // Editing the number after a lookup voids it, so submit asks for the bank again.
        card.setText("6228481234567890123");
        a.findViewById(R.id.btSubmit).performClick();
        assertEquals("请选择发行卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverRefusingShowsItsMessage() throws Exception {
        // Without a session, the server's refusal text is toasted and the bank stays empty.
        OpenWalletSecondActivity a = open("not-a-session");
        ((TextView) a.findViewById(R.id.etBankCardno)).setText("6222021234567890123");
        a.findViewById(R.id.tvBank).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not logged in"));
        assertEquals("", ((TextView) a.findViewById(R.id.tvBank)).getText().toString());
    }
}
