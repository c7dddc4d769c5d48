package com.nd.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.sdp.common.photopicker.MediaStoreStandIn;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunityInfoActivity;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.community.activity.ForumMyActivity;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.post.view.PostDetailCommentListItemView;
import com.nd.schoollife.ui.post.view.SubscribePostListItemView;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.schoollife.ui.team.view.PopMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.ForumStub;
import stubserver.InteractionStub;
import stubserver.UcStub;
import utils.wbAtUtils.AtImageSpan;
import utils.wbAtUtils.WbAtView;

/**
 * The forum component's pages (com.nd.social.forum), opened from the main page after the program's
 * start, signed in as zhangsan, against the forum service's stand-in, whose start data is lisi's "Reading club" with
 * one post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForumTest {

    private static final String FORUM = "cmp://com.nd.social.forum/";

    private Application app;
    private Activity main;
    private String club;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        ForumStub.reset();
        // the posts' ids start again with the forum's start data: their praises and replies too
        InteractionStub.clear();
        MainTestSupport.signIn(app);
        main = MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
        club = ForumStub.sectionId("Reading club");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The hot section list shows the server's sections; a section opens its home with its counts and its post's time. */
    @Test
    public void theHotSectionsOpenASectionsHome() throws Exception {
        CommunitySquareActivity square = MainTestSupport.openPage(main, FORUM + "forumHotSectionList",
                CommunitySquareActivity.class);
        PullToRefreshListView sections = (PullToRefreshListView) square.findViewById(R.id.lv_community_square);
        MainTestSupport.tap(MainTestSupport.shownRow(sections.getRefreshableView(), "Reading club"));
        CommunityHomeActivity home = MainTestSupport.nextStarted(CommunityHomeActivity.class);
        MainTestSupport.waitFor(() -> "Reading club".contentEquals(text(home, R.id.tv_community_home_name)));
        assertEquals("Members: 1 · Posts: 1", text(home, R.id.tv_community_home_count));
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "1 h ago");
    }

    /**
     * The hot posts (the hot page's second tab) list the posts by their heat on the interaction
     * service: a praised post, not an unpraised one.
     */
    @Test
    public void theHotPostsListAPraisedPost() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        String postId = ForumStub.post(lisi, club, "Poems", "Short ones.");
        praise(postId, lisi);

        CommunitySquareActivity square = MainTestSupport.openPage(main, FORUM + "forumHotSectionList?page=2",
                CommunitySquareActivity.class);
        MainTestSupport.shownRow(square.getWindow().getDecorView(), "Short ones.");
        assertNull(MainTestSupport.shownText(square.getWindow().getDecorView(), "We read a novel of the sea."));
    }

    /**
     * The user takes back his praise of a hot post from the list while the phone has no network:
     * the praise fails, and the row shows the post praised again, with its one praise.
     */
    @Test
    public void aPraiseTakenBackInTheHotPostsWithoutNetworkStays() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        String postId = ForumStub.post(lisi, club, "Poems", "Short ones.");
        praise(postId, lisi);
        CommunitySquareActivity square = MainTestSupport.openPage(main, FORUM + "forumHotSectionList?page=2",
                CommunitySquareActivity.class);
        View row = hotPost(square, "Short ones.");
        assertEquals("1", MainTestSupport.text(row, R.id.tv_praise_count));

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MainTestSupport.tap(row.findViewById(R.id.ll_praise_count));
        MainTestSupport.waitFor(() -> "1".equals(MainTestSupport.text(hotPost(square, "Short ones."), R.id.tv_praise_count)));
        MainTestSupport.idle();

        View shown = hotPost(square, "Short ones.");
        assertEquals("1", MainTestSupport.text(shown, R.id.tv_praise_count));
        assertEquals(R.drawable.forum_ic_common_praise_pressed,
                shadowOf(((ImageView) shown.findViewById(R.id.iv_praise_count)).getDrawable()).getCreatedFromResId());
    }

    /** The signed-in user praises the post through the interaction service. */
    private static void praise(String postId, long author) throws Exception {
        CmtIrtPostInterAction praise = new CmtIrtPostInterAction();
        praise.setObjectId(postId);
        praise.setObjectUid(author);
        praise.setObjectType("OBJECT");
        praise.setBizType("FORUM");
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise);
    }

    /** The hot posts list's row of the post with this text. */
    private static View hotPost(Activity square, String content) throws Exception {
        View row = MainTestSupport.shownRow(square.getWindow().getDecorView(), content);
        while (!(row instanceof SubscribePostListItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A section's home lists its posts; joining it makes the user a member, leaving takes that back. */
    @Test
    public void joinAndLeaveASectionFromItsHome() throws Exception {
        CommunityHomeActivity home = MainTestSupport.openPage(main, FORUM + "forumSectionHomePage?sectionId=" + club,
                CommunityHomeActivity.class);
        MainTestSupport.waitFor(() -> app.getString(R.string.forum_join).contentEquals(text(home, R.id.btn_community_home_join)));
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "We read a novel of the sea.");

        MainTestSupport.tap(home.findViewById(R.id.btn_community_home_join));
        MainTestSupport.waitFor(() -> app.getString(R.string.forum_quit).contentEquals(text(home, R.id.btn_community_home_join)));
        assertEquals(app.getString(R.string.forum_community_home_count, 2, 1), text(home, R.id.tv_community_home_count));
        assertEquals(Integer.valueOf(3), ForumStub.members(club).get(zhangsan()));

        MainTestSupport.tap(home.findViewById(R.id.btn_community_home_join));
        MainTestSupport.waitFor(() -> app.getString(R.string.forum_join).contentEquals(text(home, R.id.btn_community_home_join)));
        assertTrue(!ForumStub.members(club).containsKey(zhangsan()));
    }

    /** Pulled down, a section's post list shows a post made since it was opened. */
    @Test
    public void aSectionsPostsPulledDownShowANewPost() throws Exception {
        CommunityHomeActivity home = MainTestSupport.openPage(main, FORUM + "forumSectionHomePage?sectionId=" + club,
                CommunityHomeActivity.class);
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "We read a novel of the sea.");
        ForumStub.post(UcStub.get().uid("lisi"), club, "Meeting", "Thursday at five.");

        SubscribeView posts = (SubscribeView) home.getSupportFragmentManager().findFragmentById(R.id.fl_community_home_posts);
        posts.onPullDownToRefresh(null);
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "Thursday at five.");
    }

    /** A post whose sending began before its section's home opened fails there: the home stays with its posts. */
    @Test
    public void aPostFailingWhileItsSectionsHomeShowsLeavesTheHome() throws Exception {
        CommunityHomeActivity home = MainTestSupport.openPage(main, FORUM + "forumSectionHomePage?sectionId=" + club,
                CommunityHomeActivity.class);
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "We read a novel of the sea.");
        PostAndThreadSendService.broadcastPostFailed(app, club, "1700000000000");
        MainTestSupport.idle();
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "We read a novel of the sea.");
    }

    /**
     * A section's posts read to their end end in one "no more" line; pulled down since, they show a
     * new post, and read to their end again they still end in one.
     */
    @Test
    public void aSectionsPostsReadToTheirEndAgainAfterAPullEndInOneNoMoreLine() throws Exception {
        CommunityHomeActivity home = MainTestSupport.openPage(main, FORUM + "forumSectionHomePage?sectionId=" + club,
                CommunityHomeActivity.class);
        CustomPullToRefreshListView list = (CustomPullToRefreshListView) home.findViewById(R.id.plv_square_subscribe);
        MainTestSupport.shownRow(list, "We read a novel of the sea.");
        String noMore = app.getString(R.string.forum_str_no_more_data);
        list.onLastItemVisible();
        MainTestSupport.shownRow(list, noMore);
        int rows = list.getRefreshableView().getCount();

        ForumStub.post(UcStub.get().uid("lisi"), club, "Meeting", "Thursday at five.");
        ((SubscribeView) home.getSupportFragmentManager().findFragmentById(R.id.fl_community_home_posts)).onPullDownToRefresh(null);
        MainTestSupport.shownRow(list, "Thursday at five.");
        list.onLastItemVisible();
        MainTestSupport.shownRow(list, noMore);
        // one row more, the new post's: the list still ends in one "no more" row
        assertEquals(rows + 1, list.getRefreshableView().getCount());
    }

    /**
     * A post without a title is refused by the server and the page tells why, nothing stored; a
     * post with one reaches the server and the section's home lists it. (One test: a sent post
     * starts the component's interval between posts.)
     */
    @Test
    public void aSentPostIsListedInItsSectionAndOneWithoutTitleIsRefused() throws Exception {
        send("", "No title here");
        MainTestSupport.waitFor(() -> app.getString(R.string.FORUM_REQUIRE_ARGUMENT).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("This month's book"), ForumStub.postTitles(club));

        send("Our next book", "Let us vote on it.");
        MainTestSupport.waitFor(() -> ForumStub.postTitles(club).contains("Our next book"));
        CommunityHomeActivity home = MainTestSupport.openPage(main, FORUM + "forumSectionHomePage?sectionId=" + club,
                CommunityHomeActivity.class);
        MainTestSupport.shownRow(home.getWindow().getDecorView(), "Let us vote on it.");

        // the post's row opens its detail
        CustomPullToRefreshListView posts = (CustomPullToRefreshListView) home.findViewById(R.id.plv_square_subscribe);
        MainTestSupport.tap(MainTestSupport.shownItem(posts.getRefreshableView(), "Let us vote on it."));
        PostDetailActivity detail = MainTestSupport.nextStarted(PostDetailActivity.class);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Let us vote on it.");
    }

    /**
     * A post's detail shows it; a blank reply is not sent (the box tells so); a reply made there
     * reaches the server and is listed under it.
     */
    @Test
    public void replyToAPostFromItsDetail() throws Exception {
        String postId = ForumStub.post(UcStub.get().uid("lisi"), club, "Reading list", "Add your books.");
        PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Add your books.");

        EditText input = firstEditText(detail.findViewById(R.id.ll_inputcontent));
        input.setText("  ");
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        assertEquals(app.getString(R.string.forum_post_content_not_null), ShadowToast.getTextOfLatestToast());
        input.setText(new String(new char[5001]).replace('\0', 'x'));
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        assertEquals("Write at most 5000 characters", ShadowToast.getTextOfLatestToast());
        input.setText("Moby Dick");
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        runSendService();
        MainTestSupport.waitFor(() -> ForumStub.replies(postId).contains("Moby Dick"));
        // the reply's row tells its floor and its time
        View reply = MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Moby Dick");
        while (!(reply instanceof PostDetailCommentListItemView)) {
            reply = (View) reply.getParent();
        }
        MainTestSupport.shownRow(reply, "Floor 1");
        MainTestSupport.shownRow(reply, "Just now");
    }

    /** A reply typed past the limit and then deleted whole is empty: the box says so, not that it is too long. */
    @Test
    public void aReplyTypedTooLongThenDeletedIsEmptyNotTooLong() throws Exception {
        String postId = ForumStub.post(UcStub.get().uid("lisi"), club, "Reading list", "Add your books.");
        PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Add your books.");
        EditText input = firstEditText(detail.findViewById(R.id.ll_inputcontent));
        input.setText(new String(new char[5001]).replace('\0', 'x'));
        input.setText("");
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        assertEquals(app.getString(R.string.forum_post_content_not_null), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The box's pictures: two picked in the photo picker (its more button, then the pictures icon)
     * show in the box with their count, and go out with the reply, whose row shows them as
     * thumbnails a user sees, each drawing its picture.
     */
    @Test
    public void aReplyTakesTwoPicturesPickedForIt() throws Exception {
        String postId = ForumStub.post(UcStub.get().uid("lisi"), club, "Photo walk", "Show your shots.");
        MediaStoreStandIn.addPictures(app, 3);
        // the device's storage, where the pictures are scaled before they go up
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        View box = detail.findViewById(R.id.ll_inputcontent);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Show your shots.");
        MainTestSupport.tap(detail.findViewById(R.id.iv_common_comment_more));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownRow(box, app.getString(R.string.forum_local_image_lib)));
        // the grid's item click comes once the tap's pressed state has shown: the wait runs the clock on
        PhotoPickerActivity picker = MainTestSupport.waitForStarted(PhotoPickerActivity.class);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.rv_photos);
        MainTestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(3) != null);
        MainTestSupport.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_selected));
        MainTestSupport.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.v_selected));
        MainTestSupport.tap(picker.getCompleteButtonView());
        shadowOf(detail).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the box shows the two, and their count
        MainTestSupport.shownRow(box, app.getString(R.string.forum_post_select_pic_num, 2, 7));
        ViewGroup picked = (ViewGroup) box.findViewById(R.id.ll_common_comment_selected);
        assertEquals(3, picked.getChildCount());
        MainTestSupport.waitFor(() -> MainTestSupport.shown(picked.getChildAt(0).findViewById(R.id.iv_comment_selected))
                && MainTestSupport.shown(picked.getChildAt(1).findViewById(R.id.iv_comment_selected)));
        firstEditText(box).setText("My shots");
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        runSendService();
        MainTestSupport.waitFor(() -> ForumStub.replies(postId).contains("My shots"));
        // the reply's row, reloaded from the server, shows the two pictures it took, each drawn
        MainTestSupport.waitFor(() -> {
            List<ImageView> pictures = replyPictures(detail, "My shots");
            return pictures.size() == 2 && pictures.get(0).getDrawable() instanceof BitmapDrawable
                    && pictures.get(1).getDrawable() instanceof BitmapDrawable;
        });
        for (ImageView picture : replyPictures(detail, "My shots")) {
            assertTrue(MainTestSupport.shown(picture) && picture.getWidth() >= dp(64) && picture.getHeight() >= dp(64));
            // a picked picture's colours (MediaStoreStandIn), not a placeholder's
            Bitmap drawn = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
            assertTrue(Math.abs(Color.green(middle) - 120) < 8 && Math.abs(Color.blue(middle) - 200) < 8);
        }
    }

    /** The pictures of the reply's row that reads the text, as the row holds them now. */
    private static List<ImageView> replyPictures(PostDetailActivity detail, String text) throws Exception {
        View reply = MainTestSupport.shownRow(detail.getWindow().getDecorView(), text);
        while (!(reply instanceof PostDetailCommentListItemView)) {
            reply = (View) reply.getParent();
        }
        ViewGroup images = (ViewGroup) reply.findViewById(R.id.wcg_post_imgs);
        List<ImageView> pictures = new ArrayList<>();
        for (int i = 0; i < images.getChildCount(); i++) {
            pictures.add((ImageView) images.getChildAt(i).findViewById(R.id.iv_post_img));
        }
        return pictures;
    }

    private int dp(int dp) {
        return (int) (dp * app.getResources().getDisplayMetrics().density);
    }

    /**
     * The box's "@" (its more button, then the at icon) opens the section's members: the one picked
     * shows in the box as a mention, which goes out with the reply, and the reply's row shows it.
     */
    @Test
    public void aReplyTakesAMemberMentionedInIt() throws Exception {
        String postId = ForumStub.post(zhangsan(), club, "Book talk", "Who reads what?");
        PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        View box = detail.findViewById(R.id.ll_inputcontent);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Who reads what?");
        MainTestSupport.tap(detail.findViewById(R.id.iv_common_comment_more));
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(MainTestSupport.shownRow(box, app.getString(R.string.forum_comment_at)));
        MemberActivity members = MainTestSupport.waitForStarted(MemberActivity.class);
        MainTestSupport.tap(MainTestSupport.shownRow(members.findViewById(R.id.lv_post_detail), "lisi"));
        MainTestSupport.waitFor(members::isFinishing);
        shadowOf(detail).receiveResult(members.getIntent(), shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        // the box shows the mention as one piece, "@lisi", for lisi
        EditText input = firstEditText(box);
        AtImageSpan mention = input.getText().getSpans(0, input.length(), AtImageSpan.class)[0];
        assertEquals(UcStub.get().uid("lisi"), mention.getUid());
        assertEquals(input.length(), input.getText().getSpanEnd(mention) - input.getText().getSpanStart(mention));
        assertEquals("@lisi", WbAtView.getOnlyAtContent(input.getText().toString()));
        input.getText().append(" what do you read?");
        MainTestSupport.tap(detail.findViewById(R.id.btn_common_comment_send));
        runSendService();
        String sent = WbAtView.getMTagString("lisi", UcStub.get().uid("lisi")) + " what do you read?";
        MainTestSupport.waitFor(() -> ForumStub.replies(postId).contains(sent));
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "@lisi what do you read?");
    }

    /**
     * A reply's thread shows the reply; a reply to it made there reaches the server, and the
     * thread's list, reloaded from the server, holds it; the post's detail shows it under the reply.
     */
    @Test
    public void aRepliesThreadTakesARepliesReply() throws Exception {
        String postId = ForumStub.post(zhangsan(), club, "Book swap", "Bring a book.");
        String threadId = ForumStub.reply(UcStub.get().uid("lisi"), postId, "I bring two");
        ActivityController<CommentDetailActivity> page = MainTestSupport.openPageController(main,
                FORUM + "forumThreadDetailPage?threadId=" + threadId, CommentDetailActivity.class);
        try {
            CommentDetailActivity thread = page.get();
            CustomPullToRefreshListView list = (CustomPullToRefreshListView) thread.findViewById(R.id.clv_comment_detail_reply);
            MainTestSupport.shownRow(thread.getWindow().getDecorView(), "I bring two");
            MainTestSupport.waitFor(() -> list.getmActionMode() == CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
            assertEquals(Collections.emptyList(), listedReplies(list));

            MainTestSupport.shownRow(thread.findViewById(R.id.toolbar), app.getString(R.string.forum_str_comment_detail_title, 1));
            MainTestSupport.tap(MainTestSupport.shownRow(list, app.getString(R.string.forum_str_do_reply)));
            firstEditText(thread.findViewById(R.id.ll_inputcontent)).setText("Which ones?");
            MainTestSupport.tap(thread.findViewById(R.id.btn_common_comment_send));
            MainTestSupport.waitFor(() -> listedReplies(list).contains(zhangsan() + ": Which ones?"));
            // the thread's list shows it, under the reply's head row
            TextView[] row = new TextView[1];
            MainTestSupport.waitFor(() -> {
                ListView rows = list.getRefreshableView();
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView line = (TextView) rows.getChildAt(i).findViewById(R.id.tv_reply_content);
                    if (line != null && line.getText().toString().contains("Which ones?")) {
                        row[0] = line;
                    }
                }
                return row[0] != null;
            });
            assertEquals(row[0], MainTestSupport.shownRow(list, row[0].getText().toString()));

            PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                    PostDetailActivity.class);
            View floor = MainTestSupport.shownRow(detail.getWindow().getDecorView(), "I bring two");
            while (!(floor instanceof PostDetailCommentListItemView)) {
                floor = (View) floor.getParent();
            }
            TextView line = (TextView) floor.findViewById(R.id.tv_reply_content);
            MainTestSupport.waitFor(() -> line.getText().toString().contains("Which ones?"));
            assertEquals(line, MainTestSupport.shownRow(floor, line.getText().toString()));
        } finally {
            page.pause().stop().destroy();
        }
    }

    /**
     * The praise button of a post's detail praises it on the server (the detail opened again shows
     * it); pressed again, the server takes it back and the panel shows no praise.
     */
    @Test
    public void praiseAPostFromItsDetailAndTakeItBack() throws Exception {
        String postId = ForumStub.post(UcStub.get().uid("lisi"), club, "Poems", "Short ones.");
        PostDetailActivity detail = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        String none = app.getString(R.string.forum_str_no_praise_you_first);
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), none);

        MainTestSupport.tap(praiseButton(detail));
        PostDetailActivity again = MainTestSupport.openPage(main, FORUM + "forumPostDetailPage?postId=" + postId,
                PostDetailActivity.class);
        MainTestSupport.waitFor(() -> praised(again));

        MainTestSupport.tap(praiseButton(again));
        MainTestSupport.shownRow(again.getWindow().getDecorView(), none);
    }

    /** A section's detail page shows its name, category and introduction. */
    @Test
    public void theSectionDetailShowsTheSection() throws Exception {
        CommunityInfoActivity info = MainTestSupport.openPage(main, FORUM + "forumSectionDetail?sectionId=" + club,
                CommunityInfoActivity.class);
        MainTestSupport.shownRow(info.getWindow().getDecorView(), "Reading club");
        MainTestSupport.shownRow(info.getWindow().getDecorView(), "Books we read together");
        assertTrue(text(info, R.id.tv_community_info_category).toString().contains("Hobbies"));
    }

    /**
     * A section made on the create page, in a category the server offers, is the user's, who owns
     * it; a second section of that name is refused by the server, and the page stays and tells why.
     */
    @Test
    public void createASection() throws Exception {
        CreateCommunityActivity page = createSection("Chess");
        MainTestSupport.waitFor(() -> ForumStub.sectionId("Chess") != null && page.isFinishing());
        assertEquals(Integer.valueOf(1), ForumStub.members(ForumStub.sectionId("Chess")).get(zhangsan()));

        CreateCommunityActivity again = createSection("Chess");
        String refused = app.getString(R.string.forum_unknow_err) + "FORUM/NAME_EXIST";
        MainTestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }

    /** The create page's picture button opens its menu of Camera, Photos and Cancel; Photos is taken. */
    @Test
    public void theCreatePagesPictureMenuOffersCameraAndPhotos() throws Exception {
        CreateCommunityActivity page = MainTestSupport.openPage(main, FORUM + "forumCreateSection", CreateCommunityActivity.class);
        MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), app.getString(R.string.forum_create_community_img)));
        PopMenuActivity menu = MainTestSupport.waitForStarted(PopMenuActivity.class);
        View shown = menu.getWindow().getDecorView();
        MainTestSupport.shownRow(shown, app.getString(R.string.forum_popmenu_camera));
        MainTestSupport.shownRow(shown, app.getString(R.string.forum_popmenu_cancel));
        MainTestSupport.tap(MainTestSupport.shownRow(shown, app.getString(R.string.forum_popmenu_photos)));
        assertTrue(menu.isFinishing());
        assertEquals(2, shadowOf(menu).getResultCode());
    }

    /** Fills the create page with a name and an introduction and commits it. */
    private CreateCommunityActivity createSection(String name) throws Exception {
        CreateCommunityActivity page = MainTestSupport.openPage(main, FORUM + "forumCreateSection", CreateCommunityActivity.class);
        MainTestSupport.shownRow(page.getWindow().getDecorView(), "Campus");
        ((EditText) page.findViewById(R.id.et_create_community_community_name)).setText(name);
        ((EditText) page.findViewById(R.id.ev_create_community_community_intro)).setText("Weekly games");
        // the commit button ends the form: the user swipes the form up to it
        MainTestSupport.swipeUp(page.findViewById(R.id.sv_create_community));
        View commit = page.findViewById(R.id.btn_create_community_commit);
        MainTestSupport.waitFor(() -> {
            MainTestSupport.computeScrolls(commit.getRootView());
            return MainTestSupport.shown(commit);
        });
        MainTestSupport.tap(commit);
        return page;
    }

    /** My sections list the sections the user follows. */
    @Test
    public void mySectionsListTheFollowedSections() throws Exception {
        ForumMyActivity mine = MainTestSupport.openPage(main, FORUM + "forumMySectionAndPostPage", ForumMyActivity.class);
        MainTestSupport.idle();
        assertNull(MainTestSupport.shownText(mine.getWindow().getDecorView(), "Reading club"));

        com.nd.android.forum.service.ForumServiceFactory.INSTANCE.getForumSubscribeService().followSection(club);
        ForumMyActivity again = MainTestSupport.openPage(main, FORUM + "forumMySectionAndPostPage", ForumMyActivity.class);
        MainTestSupport.shownRow(again.getWindow().getDecorView(), "Reading club");
    }

    /** My posts list the user's own posts, not another's. */
    @Test
    public void myPostsListTheUsersOwnPosts() throws Exception {
        ForumStub.post(zhangsan(), club, "Lost bookmark", "A red one.");
        ForumMyActivity mine = MainTestSupport.openPage(main, FORUM + "forumMySectionAndPostPage?tabId=1", ForumMyActivity.class);
        MainTestSupport.shownRow(mine.getWindow().getDecorView(), "A red one.");
        assertNull(MainTestSupport.shownText(mine.getWindow().getDecorView(), "We read a novel of the sea."));
        // the tab beside it (the posts the user joined: none) has loaded too before the page is left
        // (a list's load that ends after its page has closed fails)
        MainTestSupport.waitFor(() -> texts(mine.getWindow().getDecorView())
                .contains(app.getString(R.string.forum_str_square_subscribe_nodata_tip1)));
    }

    /** The message box shows another user's reply to the user's post. */
    @Test
    public void theMessageBoxShowsRepliesToMyPosts() throws Exception {
        String postId = ForumStub.post(zhangsan(), club, "Swap books?", "I have two spare.");
        ForumStub.reply(UcStub.get().uid("lisi"), postId, "I will take one");
        MessageActivity box = MainTestSupport.openPage(main, FORUM + "forumMessageBoxPage", MessageActivity.class);
        MainTestSupport.shownRow(box.getWindow().getDecorView(), "I will take one");
    }

    private long zhangsan() {
        return UcStub.get().uid("zhangsan");
    }

    /** Sends a post to the club from its send page, and runs the send service it starts. */
    private void send(String title, String content) throws Exception {
        PostSendActivity page = MainTestSupport.openPage(main, FORUM + "forumPostSendPage?sectionId=" + club,
                PostSendActivity.class);
        ((EditText) page.findViewById(R.id.et_post_send_title)).setText(title);
        ((EditText) page.findViewById(R.id.et_post_send_content)).setText(content);
        MainTestSupport.tap(page.findViewById(R.id.btn_post_send));
        assertTrue(page.isFinishing());
        runSendService();
    }

    /** Runs the send service that a send page started, as Android runs a started service. */
    public static void runSendService() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && PostAndThreadSendService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(PostAndThreadSendService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("nothing was handed to the send service");
    }

    /** The replies a thread page's list holds, as the server gave them: "author: text". */
    private static List<String> listedReplies(CustomPullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        List<String> replies = new ArrayList<>();
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof CommentInfoBean) {
                CommentInfoBean reply = (CommentInfoBean) rows.getAdapter().getItem(i);
                replies.add(reply.getComment().getUid() + ": " + reply.getComment().getContent());
            }
        }
        return replies;
    }

    /** The praise button, once shown. */
    private static View praiseButton(Activity detail) throws Exception {
        View button = detail.findViewById(R.id.iv_praise_btn);
        MainTestSupport.waitFor(() -> button.isShown() && button.getHeight() > 0);
        return button;
    }

    private boolean praised(Activity detail) {
        return text(detail, R.id.tv_praise).toString().endsWith(app.getString(R.string.forum_praised));
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a view's shown text views hold, on screen or not (a pager's other page). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
