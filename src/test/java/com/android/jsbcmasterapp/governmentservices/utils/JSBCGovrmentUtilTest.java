package com.android.jsbcmasterapp.governmentservices.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JSBCGovrmentUtilTest {

    @Test
    public void thisAppIsNotOnTheAllowList() {
        // init shows the toast before it throws, so the toast is still checked after the
        // exception.
        assertThrows(IndexOutOfBoundsException.class, () -> JSBCGovrmentUtil.init(RuntimeEnvironment.getApplication()));
        assertEquals("包名错误", ShadowToast.getTextOfLatestToast());
    }
}
