package com.meldavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldavik.phoneface.ui.config.CameraFaceConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void xmlParamsFillTheConfig() {
        CameraFaceConfig config = new CameraFaceConfig();
        // imgWidth 600, a 30 second timeout and outType 0, which the asserts read back as single
        // output.
        String xml = "<params><imgWidth>600</imgWidth><timeOut>30</timeOut><outType>0</outType>"
                + "<actionList>127</actionList><actionOrder>7*</actionOrder></params>";
        // On refusal, sMessage names the field and serves as the failure message.
        assertTrue(CommonUtil.sMessage, CommonUtil.parseParamsXml(xml, config));
        assertEquals(600, config.getImgWidth());
        assertEquals(30, config.getTimeoutS());
        assertTrue(config.isSingle());
        // "7" stays first (code 3); "*" takes one of the unnamed actions 1 or 2.
        assertEquals(2, config.getCheckActionList().size());
        assertEquals(Integer.valueOf(3), config.getCheckActionList().get(0));
        assertTrue(Arrays.asList(1, 2).contains(config.getCheckActionList().get(1)));
    }

    @Test
    public void xmlWithoutActionOrderKeepsTheConfigsOrder() {
        CameraFaceConfig config = new CameraFaceConfig();
        // The order set on the config before parsing is used when the XML gives none.
        config.setActionOrder("7*");
        assertTrue(CommonUtil.sMessage, CommonUtil.parseParamsXml("<params><actionList>127</actionList></params>", config));
        assertEquals(2, config.getCheckActionList().size());
        assertEquals(Integer.valueOf(3), config.getCheckActionList().get(0));
        assertTrue(Arrays.asList(1, 2).contains(config.getCheckActionList().get(1)));
    }

    @Test
    public void outOfRangeOrUnknownActionIsRefused() {
        // timeOut 500 is outside the accepted range, and sMessage starts with the field's name.
        assertFalse(CommonUtil.parseParamsXml("<p><timeOut>500</timeOut></p>", new CameraFaceConfig()));
        assertTrue(CommonUtil.sMessage.startsWith("timeOut"));
        // The order names action 3, which actionList 12 does not offer.
        assertFalse(CommonUtil.parseParamsXml(
                "<p><actionList>12</actionList><actionOrder>3</actionOrder></p>", new CameraFaceConfig()));
    }
}
