package com.melvitix.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyUtilTest {

    @Test
    public void amountsBecomeCapitalNumerals() {
        MoneyUtil util = MoneyUtil.getInstance();
        assertEquals("叁佰肆拾元肆角伍分", util.amountToChinese(340.45));
        assertEquals("负壹万零伍拾元整", util.amountToChinese(-10050));
    }

    @Test(expected = IllegalArgumentException.class)
    public void amountOutOfRangeIsRefused() {
        MoneyUtil.getInstance().amountToChinese(100000000000000.0);
    }
}
