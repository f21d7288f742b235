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
        // The sign comes first, and a run of zeros inside the number is read as a single 零.
        assertEquals("负壹万零伍拾元整", util.amountToChinese(-10050));
        assertEquals("负零元伍角", util.amountToChinese(-0.5));
        assertEquals("壹亿元整", util.amountToChinese(100000000));
        // With a fractional part there is no 整, and no 零 is put before 贰角.
        assertEquals("叁亿元贰角伍分", util.amountToChinese(300000000.25));
        // Zero digits between groups collapse to one 零, e.g. 100010000 and 100000005.
        assertEquals("壹亿零壹万元整", util.amountToChinese(100010000));
        assertEquals("壹亿零伍元整", util.amountToChinese(100000005));
    }

    @Test(expected = IllegalArgumentException.class)
    public void amountOutOfRangeIsRefused() {
        // 10^14 lies outside the accepted range.
        MoneyUtil.getInstance().amountToChinese(100000000000000.0);
    }
}
