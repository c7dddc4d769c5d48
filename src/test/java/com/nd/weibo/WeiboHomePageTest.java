package com.nd.weibo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.MicroblogStub;
import stubserver.UcStub;

/**
 * A user's home page (cmp://com.nd.social.weibo/weiboHomePage?uid=): the user's microblogs and the
 * head's counters and follow button, against the microblog service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboHomePageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        MainTestSupport.signIn(app);
    }

    /**
     * A user's page lists only the user's microblogs; the user followed from it, the page opened
     * again shows the user followed, with a fan.
     */
    @Test
    public void usersPageListsTheirMicroblogsAndFollows() throws Exception {
        String address = "cmp://com.nd.social.weibo/weiboHomePage?uid=" + UcStub.get().uid("lisi");
        MicroblogHomePageActivity page = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        Fragment microblogs = page.getSupportFragmentManager().findFragmentById(R.id.weibo_home_page_list);
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(microblogs).equals(
                Collections.singletonList("Welcome to the square")));
        MainTestSupport.waitFor(() -> text(page, R.id.btFollow).equals(app.getString(R.string.weibo_following_ta)));
        assertEquals(app.getString(R.string.weibo_fans_num, 0), text(page, R.id.tvFollower));

        page.findViewById(R.id.btFollow).performClick();
        MainTestSupport.waitFor(() -> app.getString(R.string.weibo_follow_success).equals(ShadowToast.getTextOfLatestToast()));

        MicroblogHomePageActivity again = MainTestSupport.openPage(app, address, MicroblogHomePageActivity.class);
        MainTestSupport.waitFor(() -> text(again, R.id.btFollow).equals(app.getString(R.string.weibo_cancel_follow)));
        assertEquals(app.getString(R.string.weibo_fans_num, 1), text(again, R.id.tvFollower));
    }

    private static String text(MicroblogHomePageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
