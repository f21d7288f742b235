package com.qualenex.directbank.ui;

import static com.qualenex.directbank.BankTestSupport.await;
import static com.qualenex.directbank.BankTestSupport.nextScreen;
import static com.qualenex.directbank.BankTestSupport.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvitix.powerenter.PEEditText;
import com.qualenex.directbank.R;
import com.qualenex.directbank.config.AppConfig;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BankBackend;
import stub.StubServer;

/** Wallet opening from a successful face compare to the result page. */
@RunWith(RobolectricTestRunner.class)
public class OpenWalletFlowTest {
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
     * Checks that the next started screen is cls, and builds it from that same Intent so its
     * extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Intent intent = nextScreen(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * A tap on the password field starts the keyboard screen, which typeOnKeyboard then drives.
     */
    private static void typePassword(OpenWalletThirdActivity third, int id, String digits) throws Exception {
        View field = third.findViewById(id);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        typeOnKeyboard(third, digits);
    }

    /** Steps 1 and 2 after the face compare; step 3 with passwords typed. */
    private OpenWalletThirdActivity toStepThree() throws Exception {
        // Storing the same face that liveFace supplies makes the compare succeed.
        BankBackend.faces.put("110101199003077777", "ZmQsRH0zzOCkTO==");
        FaceActivity face = FaceActivityTest.openForWallet(BankBackend.login("110101199003077777"));
        FaceActivityTest.liveFace(face);
        OpenWalletFirstActivity first = next(face, OpenWalletFirstActivity.class);
        // Step 1 shows the name that was passed to the face step.
        assertEquals("张三", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        text(first, R.id.etAddress, "示例路1号");
        text(first, R.id.etIdTime, "长期");
        text(first, R.id.etWorkCode, "示例公司");
        text(first, R.id.etOccupaType, "1");
        first.findViewById(R.id.btSubmit).performClick();
        OpenWalletSecondActivity second = next(first, OpenWalletSecondActivity.class);
        text(second, R.id.etBankCardno, "6217001234567890");
        // Time is advanced after the card number is entered, then the bank lookup is awaited;
        // submit refuses a number that has not been looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView bank = second.findViewById(R.id.tvBank);
        await(() -> bank.getText().length() > 0);
        second.findViewById(R.id.btSubmit).performClick();
        OpenWalletThirdActivity third = next(second, OpenWalletThirdActivity.class);
        // Both fields get the same digits; the refusal test changes only the confirmation.
        typePassword(third, R.id.etPassword, "135790");
        typePassword(third, R.id.etConfirm, "135790");
        return third;
    }

    @Test
    public void smsCodeAndConsentsOpenTheWallet() throws Exception {
        // Counted first, because earlier tests may already have opened accounts for this id.
        int before = BankBackend.accounts.getOrDefault("110101199003077777", new java.util.ArrayList<>()).size();
        OpenWalletThirdActivity third = toStepThree();
        TextView send = third.findViewById(R.id.send_tv);
        send.performClick();
        // Sending disables the button, which counts down from 59 s; three seconds later it reads
        // 56 s.
        await(() -> !send.isEnabled());
        assertEquals("59秒", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("56秒", send.getText().toString());
        // Uses the code the backend issued for this request's genMessage.
        text(third, R.id.tvcode, BankBackend.smsCodes.get(third.genMessage));

        third.findViewById(R.id.btSubmit).performClick();
        // Submitting before all three consents are ticked only shows the consent toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("本人知悉并同意示例银行直销银行"));
        ((CheckBox) third.findViewById(R.id.cb1)).setChecked(true);
        ((CheckBox) third.findViewById(R.id.cb2)).setChecked(true);
        ((CheckBox) third.findViewById(R.id.cb3)).setChecked(true);
        third.findViewById(R.id.btSubmit).performClick();
        OpenResultActivity result = next(third, OpenResultActivity.class);
        String shown = ((TextView) result.findViewById(R.id.tvResult)).getText().toString();
        assertTrue(shown, shown.startsWith("开户成功\n张三\n中国建设银行 6217001234567890"));
        // Exactly one new account for this id.
        assertEquals(1, BankBackend.accounts.get("110101199003077777").size() - before);
    }

    @Test
    public void wrongSmsCodeOrDifferentPasswordsAreRefused() throws Exception {
        OpenWalletThirdActivity third = toStepThree();
        third.findViewById(R.id.send_tv).performClick();
        // Waits for the send reply, so genMessage is set before it is read.
        await(() -> third.genMessage != null);
        // Chooses a code that is sure to differ from the issued one.
        text(third, R.id.tvcode, "000000".equals(BankBackend.smsCodes.get(third.genMessage)) ? "111111" : "000000");
        for (int id : new int[]{R.id.cb1, R.id.cb2, R.id.cb3}) {
            ((CheckBox) third.findViewById(id)).setChecked(true);
        }
        third.findViewById(R.id.btSubmit).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("wrong SMS code"));
        // A refused submit starts no screen and leaves step 3 open.
        assertNull(shadowOf(third).getNextStartedActivity());
        assertFalse(third.isFinishing());

        text(third, R.id.tvcode, BankBackend.smsCodes.get(third.genMessage));
        ((PEEditText) third.findViewById(R.id.etConfirm)).clear();
        typePassword(third, R.id.etConfirm, "246802");
        third.findViewById(R.id.btSubmit).performClick();
        // With the right code in place, the differing passwords are the only fault left.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("passwords differ"));
        assertNull(shadowOf(third).getNextStartedActivity());
    }
}
