package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;

import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogMessageActivity;
import com.nd.android.weiboui.adapter.CommentListAdapter;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.adapter.PraiseListAdapter;
import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.InteractionStub;
import stubserver.MicroblogStub;
import stubserver.UcStub;
import utils.wbAtUtils.WbAtView;

/**
 * The microblog messages from the square's menu: the comments others made on the user's
 * microblogs (zhangsan's on lisi's), and not the user's own; the microblogs and comments that
 * mention the user (@ me); the praises of the user's microblogs.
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

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void atMeTabListsMicroblogsAndCommentsMentioningMe() throws Exception {
        MainTestSupport.signIn(app);
        String atLisi = WbAtView.getMTagString("lisi", UcStub.get().uid("lisi"));
        MicroblogPublishInfo post = new MicroblogPublishInfo();
        post.setContent(atLisi + " see you at the lake");
        MicroblogManager.INSTANCE.getMicroBlogService().createMicroblog2(post, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        comment("Spring outing on Friday", atLisi + " are you coming?");
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();

        MicroblogMessageActivity messages = openMessages();
        MainTestSupport.tap(MainTestSupport.shownRow(messages.findViewById(R.id.rlTopAt), "@ me"));
        ViewPager pager = (ViewPager) messages.findViewById(R.id.weibo_message_at_pager);
        final ListAdapter microblogs = listOf(pager, 0);
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return microblogs.getCount() > 0;
        });
        assertEquals(1, microblogs.getCount());
        assertEquals(post.getContent(), ((MicroblogListAdapter) microblogs).getMicroblogs().get(0).getContent());
        MainTestSupport.shownRow(pager, "@lisi see you at the lake");

        pager.setCurrentItem(1);
        final CommentListAdapter comments = (CommentListAdapter) listOf(pager, 1);
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return comments.getCount() > 0;
        });
        assertEquals(atLisi + " are you coming?", comments.getComment(0).getContent());
        assertEquals("Spring outing on Friday", comments.getComment(0).getMicroblogInfoExt().getContent());
        MainTestSupport.shownRow(pager, "@lisi are you coming?");
    }

    @Test
    public void praiseTabListsWhoPraisedMyMicroblogs() throws Exception {
        MainTestSupport.signIn(app);
        MicroblogInfoExt welcome = shown("Welcome to the square");
        MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(welcome.createMicroblogScope(),
                welcome.getUid(), welcome.getId());
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();

        MicroblogMessageActivity messages = openMessages();
        MainTestSupport.tap(MainTestSupport.shownRow(messages.findViewById(R.id.rlTopPraise), "Praise"));
        MainTestSupport.idle();
        ListFragment list = (ListFragment) messages.getSupportFragmentManager().findFragmentById(R.id.weibo_message_container);
        final PraiseListAdapter adapter = (PraiseListAdapter) list.getListAdapter();
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return adapter.getCount() > 0 && adapter.getPraise(0).getmMicroblogInfoExt() != null;
        });
        CmtIrtInterCurUserObjectExt praised = adapter.getPraise(0);
        assertEquals("Welcome to the square", praised.getmMicroblogInfoExt().getContent());
        assertEquals(UcStub.get().uid("zhangsan"), praised.getItems().get(0).getUid());
        MainTestSupport.shownRow(list.getView(), "Welcome to the square");
        MainTestSupport.shownRow(list.getView(), "praised your microblog");
        assertEquals("[]", MainTestSupport.idWords(list.getView()).toString());
    }

    /** A praised microblog posted with no addition (as other clients post them) lists as well. */
    @Test
    public void praiseTabListsAPraisedMicroblogWithNoAddition() throws Exception {
        MainTestSupport.signIn(app);
        MicroblogPublishInfo post = new MicroblogPublishInfo();
        post.setContent("Kites at noon");
        MicroblogManager.INSTANCE.getMicroBlogService().createMicroblog2(post, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        MicroblogInfoExt kites = shown("Kites at noon");
        MicroblogManager.INSTANCE.getMicroblogInteractionService().praiseMicroblog(kites.createMicroblogScope(),
                kites.getUid(), kites.getId());

        MicroblogMessageActivity messages = openMessages();
        MainTestSupport.tap(MainTestSupport.shownRow(messages.findViewById(R.id.rlTopPraise), "Praise"));
        ListFragment list = (ListFragment) messages.getSupportFragmentManager().findFragmentById(R.id.weibo_message_container);
        final PraiseListAdapter adapter = (PraiseListAdapter) list.getListAdapter();
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return adapter.getCount() > 0 && adapter.getPraise(0).getmMicroblogInfoExt() != null;
        });
        MainTestSupport.shownRow(list.getView(), "Kites at noon");
    }

    /** Turned (the page made anew), the page keeps the @ me tab and its lists. */
    @Test
    public void atMeTabStaysWhenThePageIsMadeAnew() throws Exception {
        MainTestSupport.signIn(app);
        ActivityController<MicroblogMessageActivity> messages = openMessagesPage();
        MainTestSupport.tap(MainTestSupport.shownRow(messages.get().findViewById(R.id.rlTopAt), "@ me"));

        messages.recreate();
        MainTestSupport.idle();
        assertTrue(MainTestSupport.shown(messages.get().findViewById(R.id.weibo_message_at_pager)));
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

        MicroblogMessageActivity messages = openMessages();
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
        MainTestSupport.shownRow(list.getView(), "Lovely day");
    }

    /**
     * A reply from the comments received: a tap on a comment offers to reply, on a comment page
     * that starts with the reply head and the commenter's tag; sent, the reply is the microblog's
     * newest comment.
     */
    @Test
    public void replyToACommentReceived() throws Exception {
        MainTestSupport.signIn(app);
        comment("Welcome to the square", "Lovely day");
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();

        MicroblogMessageActivity messages = openMessages();
        ListFragment list = (ListFragment) messages.getSupportFragmentManager()
                .findFragmentById(R.id.weibo_message_container);
        String tag = commenterTag((CommentListAdapter) list.getListAdapter());
        ListView rows = list.getListView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertReplySent(tag, ((CommentListAdapter) list.getListAdapter()).getComment(0).getMicroblogInfoExt());
    }

    /** The same from the comments that mention the user (@ me), where a tap opens the reply at once. */
    @Test
    public void replyToACommentMentioningMe() throws Exception {
        MainTestSupport.signIn(app);
        comment("Spring outing on Friday", WbAtView.getMTagString("lisi", UcStub.get().uid("lisi")) + " are you coming?");
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, "lisi", "def123456");
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();

        MicroblogMessageActivity messages = openMessages();
        MainTestSupport.tap(MainTestSupport.shownRow(messages.findViewById(R.id.rlTopAt), "@ me"));
        ViewPager pager = (ViewPager) messages.findViewById(R.id.weibo_message_at_pager);
        pager.setCurrentItem(1);
        String tag = commenterTag((CommentListAdapter) listOf(pager, 1));
        ListFragment list = (ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        ListView rows = list.getListView();
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertReplySent(tag, ((CommentListAdapter) list.getListAdapter()).getComment(0).getMicroblogInfoExt());
    }

    /** zhangsan's tag, once the list's first comment has his name from the user center. */
    private static String commenterTag(final CommentListAdapter adapter) throws Exception {
        final long zhangsan = UcStub.get().uid("zhangsan");
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return adapter.getCount() > 0 && adapter.getComment(0).getUser() != null
                    && !String.valueOf(zhangsan).equals(adapter.getComment(0).getUser().getNickname());
        });
        return WbAtView.getMTagString(adapter.getComment(0).getUser().getNickname(), zhangsan);
    }

    /**
     * The reply page opened: it starts with the reply head and the tag; sent with words added, the
     * reply is the microblog's newest comment, by lisi.
     */
    private void assertReplySent(String tag, MicroblogInfoExt microblog) throws Exception {
        MicroblogCommentActivity reply = MainTestSupport.nextStarted(MicroblogCommentActivity.class);
        EditText text = (EditText) reply.findViewById(R.id.weibo_comment_content);
        assertEquals(app.getString(R.string.weibo_reply_comment_head_no_at) + tag, text.getText().toString());
        text.append(" sure");
        int before = comments(microblog).size();
        shadowOf(reply).clickMenuItem(R.id.weibo_compose_send);
        Intent sender;
        do {
            sender = shadowOf(app).getNextStartedService();
        } while (sender.getComponent() == null
                || !PostTweetService.class.getName().equals(sender.getComponent().getClassName()));
        Robolectric.buildService(PostTweetService.class, sender).create().startCommand(0, 1);
        MainTestSupport.waitFor(() -> comments(microblog).size() > before);
        CmtIrtComment newest = comments(microblog).get(0);
        assertEquals(text.getText().toString().trim(), newest.getContent());
        assertEquals(UcStub.get().uid("lisi"), newest.getUid());
    }

    /** The microblog's comments on the interaction service, newest first. */
    private static List<CmtIrtComment> comments(MicroblogInfoExt microblog) throws Exception {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList("MICROBLOG", microblog.getId(), 0L, 20, true, "desc").getItems();
    }

    /** Comments, as the signed-in user, on the square's microblog of that text. */
    private void comment(String microblog, String content) throws Exception {
        MicroblogInfoExt shown = shown(microblog);
        MicroblogManager.INSTANCE.getMicroblogCommentService().createComment2(shown.createMicroblogScope(),
                shown.getUid(), shown.getId(), content, false);
    }

    /** The square's microblog of that text, as the square shows it. */
    private MicroblogInfoExt shown(String microblog) throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(list).contains(microblog));
        return ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs()
                .get(WeiboSquareTest.contents(list).indexOf(microblog));
    }

    /** The messages page, from the square's menu. */
    private MicroblogMessageActivity openMessages() {
        return openMessagesPage().get();
    }

    /** The same, with the controller of the page's life. */
    private ActivityController<MicroblogMessageActivity> openMessagesPage() {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        shadowOf(square).clickMenuItem(R.id.weibo_main_messages);
        Intent toMessages = shadowOf(square).getNextStartedActivity();
        return MainTestSupport.track(Robolectric.buildActivity(MicroblogMessageActivity.class, toMessages).setup());
    }

    /** The list adapter of the @ me pager's page. */
    private static ListAdapter listOf(ViewPager pager, int page) {
        MainTestSupport.idle();
        return ((ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page)).getListAdapter();
    }
}
