package com.nd.sdp.android.common.res.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.support.v4.content.ContextCompat;

import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSkinUtilsTest {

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

    /** A common page is up: skin look-ups by id and by name answer with the app's resources; an unknown name gives 0. */
    @Test
    public void lookUpsByIdAndNameAfterACommonPageStarts() {
        CommonBaseCompatActivity activity = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        int colour = ContextCompat.getColor(activity, R.color.nd_bottomsheet_div_color);

        assertEquals(colour, CommonSkinUtils.getColor(R.color.nd_bottomsheet_div_color));
        assertEquals(colour, CommonSkinUtils.getColor("nd_bottomsheet_div_color"));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.nd_bottomsheet_gridpicSize),
                CommonSkinUtils.getDimensionPixelSize("nd_bottomsheet_gridpicSize"));
        assertEquals(0, CommonSkinUtils.getColor("no_such_colour"));
        assertNotEquals(0, CommonSkinUtils.getColor(activity, "nd_bottomsheet_div_color"));
    }

    /** Before the first common page starts, a look-up with a context answers from that context. */
    @Test
    public void aLookUpBeforeAnyCommonPageUsesTheContext() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(ContextCompat.getColor(app, R.color.nd_bottomsheet_div_color),
                CommonSkinUtils.getColor(app, R.color.nd_bottomsheet_div_color));
    }
}
