package com.nd.sdp.android.common.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.tumblr.remember.Remember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonBaseCompatActivityTest {

    /** As the app factory's start does before any page (ApfInitializeImp): the app's skin is loaded. */
    @Before
    public void loadSkin() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        CommonSkinUtils.setSkinManager(null);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A common page (the login page's base) starts through its life-cycle services: the common
     * theme is set and the settings store is ready, so the font size setting is kept.
     */
    @Test
    public void pageStartsWithTheCommonThemeAndSettings() {
        CommonBaseCompatActivity activity = MainTestSupport.build(CommonBaseCompatActivity.class, null);

        assertEquals(R.style.CommonBase_Theme, activity.getThemeResId());
        assertTrue(Remember.isInit());
        FontPref.setUserId("42");
        FontPref.setFontStyle(R.style.FontStyle_Large);
        assertEquals(R.style.FontStyle_Large, FontPref.getFontStyle());
    }
}
