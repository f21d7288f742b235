package com.melvitix.powerenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PEEncryptUtilTest {

    @Test
    public void helpersHashAndEncryptTheGivenText() {
        // This is the well-known MD5 test vector for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", PEEncryptUtil.getMd5Hash("abc"));
        // The argument order differs: the helper takes the key first, and the JNI call takes the
        // text first.
        assertEquals(PEJNILib.getTextStandardCiphertext("123456", "key"),
                PEEncryptUtil.getStandardEcrypt("key", "123456"));
    }
}
