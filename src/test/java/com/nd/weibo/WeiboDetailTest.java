package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weiboui.CommentPraiseTask;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.MicroblogCommentAdapter;
import com.nd.android.weiboui.activity.MicroblogCommentActivity;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.InteractionStub;
import stubserver.MicroblogStub;
import stubserver.UcStub;

/**
 * A microblog's detail (cmp://com.nd.social.weibo/weiboDetailPage) from the square: its comments
 * and its comment and praise buttons, against the microblog and interaction services' stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboDetailTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        InteractionStub.clear();
        MainTestSupport.signIn(app);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * The square's microblog opens its detail; a comment sent from its comment page shows in the
     * detail's list and counts; a praise counts, and a fresh detail by the page's address shows both,
     * under its title; its back arrow closes it.
     */
    @Test
    public void commentAndPraiseFromTheDetail() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        View item = squareItem(list, "Welcome to the square");
        MainTestSupport.tap(MainTestSupport.shownRow(item, "Welcome to the square"));
        final MicroblogDetailActivity detail = MainTestSupport.nextStarted(MicroblogDetailActivity.class);
        final String id = commentAndPraise(app, detail);

        final MicroblogDetailActivity again = MainTestSupport.openPage(app,
                "cmp://com.nd.social.weibo/weiboDetailPage?id=" + id, MicroblogDetailActivity.class);
        MainTestSupport.waitFor(() -> "1".contentEquals(count(again, R.id.weibo_detail_praise))
                && "Count me in".equals(firstComment(again)));
        assertEquals("1", count(again, R.id.weibo_detail_comment).toString());
        MainTestSupport.shownRow(MainTestSupport.titleBar(again.getWindow().getDecorView()), "Microblog details");
        MainTestSupport.backArrowCloses(again);
    }

    /**
     * A microblog with a picture (zhaoliu's, sent from the compose page) and two comments (wangwu's
     * and zhangsan's): its detail, opened from the square, scrolls with its comments as the user
     * swipes the page up, so each comment shows whole under the picture.
     */
    @Test
    public void eachCommentOfAMicroblogWithAPictureShows() throws Exception {
        signInAs("zhaoliu", "jkl123456");
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        MicroblogComposeActivity compose = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboCompose",
                MicroblogComposeActivity.class);
        WeiboSquareTest.pickPicture(compose, 600, 450);
        String text = "Harbour lights tonight from the old pier, bring a warm coat";
        ((EditText) compose.findViewById(R.id.weibo_compose_content)).setText(text);
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        Robolectric.buildService(PostTweetService.class, startedPostService(app)).create().startCommand(0, 1);
        MicroblogInfoExt[] posted = new MicroblogInfoExt[1];
        MainTestSupport.waitFor(() -> {
            List<MicroblogInfoExt> shown = ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs();
            return !shown.isEmpty() && text.equals((posted[0] = shown.get(0)).getContent()) && posted[0].getMid() > 0;
        });
        assertTrue(posted[0].getImage() != null && !posted[0].getImage().isEmpty());
        signInAs("wangwu", "ghi123456");
        MicroblogManager.INSTANCE.getMicroblogCommentService().createComment2(posted[0].createMicroblogScope(),
                posted[0].getUid(), posted[0].getId(), "Is the ferry still running?", false);
        signInAs("zhangsan", "abc123456");
        MicroblogManager.INSTANCE.getMicroblogCommentService().createComment2(posted[0].createMicroblogScope(),
                posted[0].getUid(), posted[0].getId(), "I'll bring a flask of tea", false);

        square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList", MicroblogMainActivity.class);
        View item = squareItem(square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container), text);
        MainTestSupport.tap(MainTestSupport.shownRow(item, text));
        MicroblogDetailActivity detail = MainTestSupport.nextStarted(MicroblogDetailActivity.class);
        MainTestSupport.waitFor(() -> "2".contentEquals(count(detail, R.id.weibo_detail_comment))
                && commentAdapter(detail).getRealItemCount() >= 2);
        readComment(detail, "I'll bring a flask of tea");
        readComment(detail, "Is the ferry still running?");
    }

    /**
     * A microblog's author (wangwu, seen by zhaoliu) shows his avatar beside his name in its square
     * row and in its detail, a picture a user sees; tapped in the row, it opens his page, which reads
     * his name.
     */
    @Test
    public void authorsAvatarShowsAndOpensHisPage() throws Exception {
        signInAs("wangwu", "ghi123456");
        MicroblogPublishInfo post = new MicroblogPublishInfo();
        post.setContent("Kites over the dunes at noon");
        MicroblogManager.INSTANCE.getMicroBlogService().createMicroblog2(post, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        signInAs("zhaoliu", "jkl123456");
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        View item = squareItem(square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container), post.getContent());
        MainTestSupport.tap(shownAvatar(item));
        MicroblogHomePageActivity page = MainTestSupport.waitForStarted(MicroblogHomePageActivity.class);
        MainTestSupport.shownRow(page.findViewById(R.id.tvName), UcStub.get().userJson(UcStub.get().uid("wangwu")).getString("nick_name"));
        MainTestSupport.tap(MainTestSupport.shownRow(item, post.getContent()));
        shownAvatar(MainTestSupport.nextStarted(MicroblogDetailActivity.class).findViewById(R.id.weibo_detail_header));
    }

    /** The avatar the view's user part shows, once its user's items came: shown, at a size a user sees, with a picture. */
    private static ImageView shownAvatar(View view) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        MainTestSupport.waitFor(() -> {
            found.clear();
            view.findViewsWithText(found, view.getContext().getString(R.string.uivcs_vision_particle_avatar), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(shown -> !(shown instanceof ImageView));
            return !found.isEmpty() && ((UserInfoGroupView) found.get(0).getParent()).isUpdated();
        });
        ImageView avatar = (ImageView) found.get(0);
        float dp = avatar.getResources().getDisplayMetrics().density;
        assertTrue(avatar.getWidth() + "x" + avatar.getHeight(), MainTestSupport.shown(avatar)
                && avatar.getWidth() >= 32 * dp && avatar.getHeight() == avatar.getWidth());
        assertEquals(255, Color.alpha(MainTestSupport.drawn(avatar).getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2)));
        return avatar;
    }

    /** Signs the user in, the one signed in before logged out. */
    private void signInAs(String account, String password) throws Exception {
        UCManager.getInstance().logoutForce();
        UcTestSupport.logIn(app, account, password);
        MainTestSupport.idle();
    }

    /** Swipes the detail page up, as a user reads on, until the comment's own text shows whole in its list. */
    private static void readComment(MicroblogDetailActivity detail, String comment) throws Exception {
        // the page's scroll (the microblog and its comments), under its title bar
        View page = (View) detail.findViewById(R.id.weibo_detail_comments).getParent().getParent();
        for (int swipes = 0; ; swipes++) {
            MainTestSupport.computeScrolls(page);
            TextView shown = MainTestSupport.shownText(detail.findViewById(R.id.weibo_detail_comments), comment);
            if (shown != null && MainTestSupport.shownWhole(shown)) {
                return;
            }
            assertTrue("'" + comment + "' does not show whole", swipes < 3);
            MainTestSupport.swipeUp(page);
        }
    }

    /**
     * A comment's praise is sent until the server holds what the comment shows: praised (a praise
     * the server holds already counts as done); then, the comment shown unpraised again before the
     * sender ran, the praise is taken back.
     */
    @Test
    public void commentPraiseFollowsTheCommentsState() throws Exception {
        MicroblogCommentExt comment = MicroblogManager.INSTANCE.getMicroblogCommentService().createComment2(
                MicroblogScopeUtils.createPublicScope(), 0, "mb-1", "Nice", false);
        CmtIrtObjectCounter shown = new CmtIrtObjectCounter();
        comment.setObjectCount(shown);
        shown.setPraised(true);
        CommentPraiseTask praise = new CommentPraiseTask(comment, 0, app);
        WeiboAsyncTask.executeOnPool(praise);
        assertTrue(praise.get(20, TimeUnit.SECONDS));
        assertEquals(1, commentPraises(comment.getId()));

        // Praised already (from another page): the server refuses a second praise, which counts as done.
        praise = new CommentPraiseTask(comment, 0, app);
        WeiboAsyncTask.executeOnPool(praise);
        assertTrue(praise.get(20, TimeUnit.SECONDS));
        assertEquals(1, commentPraises(comment.getId()));

        shown.setPraised(false);
        praise = new CommentPraiseTask(comment, 0, app);
        WeiboAsyncTask.executeOnPool(praise);
        praise.get(20, TimeUnit.SECONDS);
        assertEquals(0, commentPraises(comment.getId()));
    }

    private static int commentPraises(String commentId) throws Exception {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounterList("MICROBLOG", "COMMENT", Collections.singletonList(commentId), null, -1, -1)
                .getItems().get(0).getPraise();
    }

    /**
     * Comments on the microblog a detail shows ("Count me in", sent from its comment page) and
     * praises it from its bottom bar: both count on the detail and at the server. Returns its id.
     */
    static String commentAndPraise(Application app, MicroblogDetailActivity detail) throws Exception {
        MainTestSupport.waitFor(() -> app.getString(R.string.weibo_comment).contentEquals(count(detail, R.id.weibo_detail_comment)));

        MainTestSupport.tap(detail.findViewById(R.id.weibo_detail_comment));
        MicroblogCommentActivity comment = MainTestSupport.nextStarted(MicroblogCommentActivity.class);
        ((EditText) comment.findViewById(R.id.weibo_comment_content)).setText("Count me in");
        shadowOf(comment).clickMenuItem(R.id.weibo_compose_send);
        Robolectric.buildService(PostTweetService.class, startedPostService(app)).create().startCommand(0, 1);
        MainTestSupport.waitFor(() -> "1".contentEquals(count(detail, R.id.weibo_detail_comment))
                && "Count me in".equals(firstComment(detail)));
        MainTestSupport.shownRow(detail.findViewById(R.id.weibo_detail_comments), "Count me in");

        MainTestSupport.tap(detail.findViewById(R.id.weibo_detail_praise));
        assertEquals("1", count(detail, R.id.weibo_detail_praise).toString());
        String id = ((MicroblogCommentExt) commentAdapter(detail).getItemAt(0)).getObjectId();
        MainTestSupport.waitFor(() -> CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounterList("MICROBLOG", "OBJECT", Collections.singletonList(id), null, -1, -1)
                .getItems().get(0).getPraise() == 1);
        return id;
    }

    /** The view the square's list shows for its microblog of that text, once it is listed. */
    static View squareItem(Fragment list, String content) throws Exception {
        MainTestSupport.waitFor(() -> WeiboSquareTest.contents(list).contains(content));
        return MainTestSupport.shownItem(((PullToRefreshListView) list.getView().findViewById(R.id.lvContent)).getRefreshableView(), content);
    }

    /** The count a bottom bar button shows (its label while it is 0). */
    private static CharSequence count(MicroblogDetailActivity detail, int button) {
        return firstText(detail.findViewById(button));
    }

    private static CharSequence firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static MicroblogCommentAdapter commentAdapter(MicroblogDetailActivity detail) {
        return (MicroblogCommentAdapter) ((RecyclerView) detail.findViewById(R.id.weibo_detail_comments)).getAdapter();
    }

    private static String firstComment(MicroblogDetailActivity detail) {
        Object first = commentAdapter(detail).getItemAt(0);
        return first instanceof MicroblogCommentExt ? ((MicroblogCommentExt) first).getContent() : null;
    }

    private static Intent startedPostService(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && PostTweetService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("the comment was not handed to the background sender");
    }
}
