package com.nd.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The rules the main tab page reads its configuration with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainComponentUtilsTest {

    @Test
    public void coloursAreRgbOrRgbaHex() throws Exception {
        assertEquals(Color.rgb(0x00, 0x99, 0xCC), MainComponentUtils.getColorFromHex("0099CC"));
        // the last two digits of eight are the alpha
        assertEquals(Color.argb(0x80, 0x00, 0x99, 0xCC), MainComponentUtils.getColorFromHex("0099CC80"));
        for (String bad : new String[]{"0099CCF", "0099C", "GG99CC"}) {
            try {
                MainComponentUtils.getColorFromHex(bad);
                fail(bad + " gave a colour");
            } catch (Exception expected) {
                // a wrong length or digit is refused
            }
        }
    }

    @Test
    public void tabParametersAreReadAsStrings() throws Exception {
        JSONObject root = new JSONObject("{\"param\":{\"a\":\"1\",\"b\":2},\"other\":3}");
        Map<String, String> param = MainComponentUtils.parseParam(root, "param");
        assertEquals("1", param.get("a"));
        assertEquals("2", param.get("b"));
        assertTrue(MainComponentUtils.parseParam(root, "other").isEmpty());
        assertNull(MainComponentUtils.parseParam(null, "param"));
    }

    @Test
    public void anUnknownPageIdFallsBackToTheFirstConfiguredOne() {
        assertEquals("tab2", MainComponentUtils.getOptimizePageId("tab2", Arrays.asList("tab", "tab2")));
        assertEquals("tab", MainComponentUtils.getOptimizePageId("nope", Arrays.asList("", "tab", "tab2")));
        assertEquals("tab", MainComponentUtils.getOptimizePageId(null, Collections.<String>emptyList()));
        assertEquals("mine", MainComponentUtils.getOptimizePageId("mine", null));
    }
}
