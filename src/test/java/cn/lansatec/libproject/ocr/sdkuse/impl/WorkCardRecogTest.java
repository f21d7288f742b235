package cn.lansatec.libproject.ocr.sdkuse.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.lansatec.libproject.ocr.sdkuse.sdk.CardFrontData;
import cn.lansatec.sdk.entity.ocr.BankCardInfo;
import cn.lansatec.sdk.entity.ocr.IdCardInfo;

import java.util.HashMap;

import lansatec.ocr.struct.CwRetBankcard;
import lansatec.ocr.struct.CwRetIdcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Recognition behind the licence check: the test starts with a card handle, and the engine's
 * answer for the card crop is given by the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WorkCardRecogTest.IdCardEngine.class, WorkCardRecogTest.BankCardEngine.class,
        WorkCardRecogTest.CardDetector.class},
        instrumentedPackages = "lansatec.ocr.api")
public class WorkCardRecogTest {

    // Replaces CwNativeIdCard.recogIdCard. It records the side asked for and returns the shared
    // answer map.
    @Implements(className = "lansatec.ocr.api.CwNativeIdCard", isInAndroidSdk = false)
    public static class IdCardEngine {
        /**
         * Static and shared, so each test puts the keys it needs before calling doWork.
         */
        static HashMap<String, Object> answer = new HashMap<>();
        static int front;

        @Implementation
        protected static HashMap<String, Object> recogIdCard(long handle, byte[] image, int w, int h, int type, int side, boolean debug) {
            front = side;
            return answer;
        }
    }

    @Implements(className = "lansatec.ocr.api.CwNativeBankCard", isInAndroidSdk = false)
    public static class BankCardEngine {
        static HashMap<String, Object> answer = new HashMap<>();

        @Implementation
        protected static HashMap<String, Object> recogBankCard(long handle, byte[] image, int w, int h, int type, boolean debug) {
            return answer;
        }
    }

    @Implements(className = "lansatec.ocr.api.CwNativeCardFront", isInAndroidSdk = false)
    public static class CardDetector {
        static float score;

        @Implementation
        protected static int setCardType(long handle, int cardType) {
            return 0;
        }

        @Implementation
        protected static Object detectCard(long handle, byte[] image, int w, int h, int format, int left, int top, int right, int bottom) {
            HashMap<String, Object> found = new HashMap<>();
            found.put("result", 0);
            found.put("quality_score", score);
            // The crop's single byte follows the score, so each detected frame differs with its
            // score.
            found.put("card_data", new byte[]{(byte) (score * 100)});
            found.put("card_width", 1);
            found.put("card_height", 1);
            return found;
        }
    }

    // A 2 by 1 crop at 3 bytes per pixel, matching the width 2 and height 1 given to
    // CardFrontData.
    private final byte[] crop = new byte[2 * 1 * 3];
    private int recognising;

    private void count() {
        recognising++;
    }

    @Test
    public void idCardBackNeedsAuthorityAndBothDatesToBecomeIdCardInfo() {
        WorkIdCard work = new WorkIdCard();
        // count runs once per recognition call, whatever its outcome.
        work.setRecogCallBack(this::count);
        IdCardEngine.answer.put("card_recog_ret", 0);
        IdCardEngine.answer.put("authority", "Some Police Bureau");
        IdCardEngine.answer.put("validdate1", "20200101");
        CardFrontData back = new CardFrontData(1, 0.9f, crop, 2, 1, null, 0, 0);
        // Without validdate2 the back yields null. The engine was still asked, for side 0.
        assertNull(work.doWork(1, back, 1));
        assertEquals(0, IdCardEngine.front);

        IdCardEngine.answer.put("validdate2", "20400101");
        IdCardInfo info = new IdCardInfo((CwRetIdcard) work.doWork(1, back, 1), 0);
        assertEquals("Some Police Bureau", info.getAuthority());
        assertEquals("20400101", info.getValiddate2());
        assertEquals(1, info.getCardType());
        // Both calls counted, including the one that returned null.
        assertEquals(2, recognising);

        // With a first argument of 0, doWork returns null without reaching recognition, so the
        // count stays at 2.
        assertNull(work.doWork(0, back, 1));
        assertEquals(2, recognising);
    }

    @Test
    public void bankCardNeedsAllFourFieldsToBecomeBankCardInfo() {
        WorkBankCard work = new WorkBankCard();
        BankCardEngine.answer.put("card_recog_ret", 0);
        BankCardEngine.answer.put("bank_name", "Bank");
        BankCardEngine.answer.put("card_name", "Debit");
        BankCardEngine.answer.put("card_num", "6222 0000 1111 2222");
        CardFrontData card = new CardFrontData(2, 0.9f, crop, 2, 1, null, 0, 0);
        // With card_type missing, three fields are not enough and the result is null.
        assertNull(work.doWork(1, card, 1));

        BankCardEngine.answer.put("card_type", "DC");
        BankCardInfo info = new BankCardInfo((CwRetBankcard) work.doWork(1, card, 1), 0, crop);
        assertEquals("6222 0000 1111 2222", info.getCardNumber());

        // A non-zero card_recog_ret gives null even with all four fields present.
        BankCardEngine.answer.put("card_recog_ret", 3);
        assertNull(work.doWork(1, card, 1));
    }

    @Test
    public void idCardCacheHandsTheBestOfThreeMiddlingFramesToRecognition() {
        WorkCardFront work = new WorkCardFront();
        CardFrontData chosen = null;
        // Scores from 0.66 to 0.69 are held in the cache, and after the third frame it hands over
        // the best one, 0.69.
        for (float score : new float[]{0.66f, 0.69f, 0.67f}) {
            CardDetector.score = score;
            chosen = (CardFrontData) work.doWork(1, new byte[6], 2, 2, 4, 0, 0, 2, 2, 0);
        }
        assertEquals(0.69f, chosen.getScore(), 0f);
        CardDetector.score = 0.6f;
        // A single 0.6 frame yields nothing.
        assertNull(work.doWork(1, new byte[6], 2, 2, 4, 0, 0, 2, 2, 0));
    }
}
