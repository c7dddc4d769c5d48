package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;

import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogMessageActivity;
import com.nd.android.weiboui.adapter.CommentListAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.InteractionStub;
import stubserver.MicroblogStub;

/**
 * The microblog messages from the square's menu: the comments others made on the user's
 * microblogs (zhangsan's on lisi's), and not the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboMessageTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        InteractionStub.clear();
    }

    @Test
    public void commentsReceivedListOthersCommentsOnMyMicroblogs() throws Exception {
        MainTestSupport.signIn(app);
        comment("Welcome to the square", "Lovely day");
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();
        comment("Welcome to the square", "Thanks all");
        shadowOf(app).clearNextStartedActivities();

        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        shadowOf(square).clickMenuItem(R.id.weibo_main_messages);
        Intent toMessages = shadowOf(square).getNextStartedActivity();
        MicroblogMessageActivity messages = Robolectric.buildActivity(MicroblogMessageActivity.class, toMessages)
                .setup().get();
        ListFragment list = (ListFragment) messages.getSupportFragmentManager()
                .findFragmentById(R.id.weibo_message_container);
        final CommentListAdapter adapter = (CommentListAdapter) list.getListAdapter();
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return adapter.getCount() > 0;
        });
        assertEquals(1, adapter.getCount());
        MicroblogCommentExt received = adapter.getComment(0);
        assertEquals("Lovely day", received.getContent());
        assertEquals("Welcome to the square", received.getMicroblogInfoExt().getContent());
    }

    /** Comments, as the signed-in user, on the square's microblog of that text. */
    private void comment(String microblog, String content) throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(list).contains(microblog));
        MicroblogInfoExt shown = ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs()
                .get(WeiboSquareTest.contents(list).indexOf(microblog));
        MicroblogManager.INSTANCE.getMicroblogCommentService().createComment2(shown.createMicroblogScope(),
                shown.getUid(), shown.getId(), content, false);
    }
}
