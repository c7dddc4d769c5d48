package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weiboui.VoteManager;
import com.nd.android.weiboui.VotedItemAdapter;
import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogDetailActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.activity.MicroblogPhotoPickerActivity;
import com.nd.android.weiboui.activity.MicroblogTopicListActivity;
import com.nd.android.weiboui.activity.VoteCreateActivity;
import com.nd.android.weiboui.activity.VoteDoActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.InteractionStub;
import stubserver.MicroblogStub;
import utils.ContentUtils.URLSpanNoUnderline;

/**
 * The square tab (cmp://com.nd.social.weibo/weiboSquareList) from the program's start: the weibo
 * component's page lists the square's microblogs from the microblog service; the compose page
 * sends no empty microblog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboSquareTest {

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

    @Test
    public void squareListsTheServersMicroblogs() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(list, "Welcome to the square");
        assertTrue(contents(list).contains("Spring outing on Friday"));
        // the body text itself, drawn at the font setting's size: a line high at least
        TextView text = MainTestSupport.shownRow(list.getView(), "Welcome to the square");
        assertTrue(text.getHeight() + "px", text.getLineHeight() > 10 && text.getHeight() >= text.getLineHeight());
        // its age: posted ten minutes before the service's start
        MainTestSupport.shownRow(list.getView(), "10 min ago");
    }

    /**
     * A square row's actions read their words whole on the 320 px screen: one line each, none cut or
     * ellipsized; the Like mark shows on the action bar, drawn in a colour apart from it.
     */
    @Test
    public void squareRowActionsReadTheirWordsWhole() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        View row = WeiboDetailTest.squareItem(list, "Spring outing on Friday");
        for (int word : new int[] {R.string.weibo_collect, R.string.weibo_transmit, R.string.weibo_comment, R.string.weibo_like}) {
            TextView action = MainTestSupport.shownRow(row, app.getString(word));
            Layout shown = action.getLayout();
            int room = action.getWidth() - action.getTotalPaddingLeft() - action.getTotalPaddingRight();
            assertEquals(1, shown.getLineCount());
            assertEquals(0, shown.getEllipsisCount(0));
            assertTrue(action.getText() + ": " + shown.getLineWidth(0) + " of " + room + " px", shown.getLineWidth(0) <= room);
        }
        ViewGroup like = (ViewGroup) MainTestSupport.shownRow(row, app.getString(R.string.weibo_like)).getParent();
        View mark = like.getChildAt(0), bar = (View) like.getParent();
        Bitmap drawn = MainTestSupport.drawn(bar);
        int ground = drawn.getPixel(1, 1);
        int shown = drawn.getPixel(like.getLeft() + mark.getLeft() + mark.getWidth() / 2, like.getTop() + mark.getTop() + mark.getHeight() / 2);
        assertTrue(Integer.toHexString(shown) + " on " + Integer.toHexString(ground), Math.abs(Color.red(shown) - Color.red(ground))
                + Math.abs(Color.green(shown) - Color.green(ground)) + Math.abs(Color.blue(shown) - Color.blue(ground)) > 100);
    }

    /**
     * A microblog commented on and liked from its detail shows both counts in its row on the square
     * opened again, beside its other actions' words.
     */
    @Test
    public void squareRowShowsCommentAndLikeCounts() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        MainTestSupport.tap(MainTestSupport.shownRow(WeiboDetailTest.squareItem(list, "Welcome to the square"), "Welcome to the square"));
        WeiboDetailTest.commentAndPraise(app, MainTestSupport.nextStarted(MicroblogDetailActivity.class));

        MicroblogMainActivity again = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        View listAgain = again.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container).getView();
        MainTestSupport.waitFor(() -> actions(listAgain, "Welcome to the square").equals(Arrays.asList(
                app.getString(R.string.weibo_collect), app.getString(R.string.weibo_transmit), "1", "1")));
    }

    @Test
    public void emptyMicroblogIsNotSent() {
        MicroblogComposeActivity compose = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboCompose",
                MicroblogComposeActivity.class);
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        assertFalse(compose.isFinishing());
        assertNull(startedPostService());
        assertEquals(app.getString(R.string.weibo_compose_content_empty), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A microblog with text and a picture from the device's picker: the compose page hands it to the
     * background sender, which uploads the picture to the content service and posts it; it heads the
     * square.
     */
    @Test
    public void microblogWithPictureHeadsTheSquare() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        final Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(list, "Welcome to the square");

        MicroblogComposeActivity compose = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboCompose",
                MicroblogComposeActivity.class);
        pickPicture(compose, 40, 30);
        // the page shows it in the bar under the text, as a thumbnail a user sees, drawing the picture
        MainTestSupport.idle();
        View text = compose.findViewById(R.id.weibo_compose_content);
        ViewGroup bar = (ViewGroup) ((ViewGroup) text.getParent()).getChildAt(((ViewGroup) text.getParent()).indexOfChild(text) + 1);
        ImageView thumbnail = (ImageView) bar.getChildAt(0);
        float density = app.getResources().getDisplayMetrics().density;
        assertTrue(MainTestSupport.shown(thumbnail) && thumbnail.getWidth() >= 64 * density && thumbnail.getHeight() >= 64 * density);
        Bitmap drawn = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        assertEquals(Color.rgb(60, 120, 200), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        ((EditText) compose.findViewById(R.id.weibo_compose_content)).setText("Our class photo");
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        Robolectric.buildService(PostTweetService.class, startedPostService()).create().startCommand(0, 1);

        assertEquals("Our class photo", top(list).getContent());
        MainTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top(list).getMid() > 0;
            }
        });
        MicroblogInfoExt top = top(list);
        assertEquals("Our class photo", top.getContent());
        HttpURLConnection picture = (HttpURLConnection) new URL(WbCsUtils.getDownloadUrl(top.getImage())).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals(40, BitmapFactory.decodeStream(picture.getInputStream()).getWidth());
    }

    /**
     * A vote from the compose page's vote entry: made on the vote page (a title, two text choices),
     * created on the microblog service with the microblog, which heads the square with it.
     */
    @Test
    public void microblogWithVoteHeadsTheSquare() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        final Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(list, "Welcome to the square");

        MicroblogComposeActivity compose = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboCompose",
                MicroblogComposeActivity.class);
        MainTestSupport.tap(compose.findViewById(R.id.weibo_compose_add_vote));
        Intent toVote = shadowOf(compose).getNextStartedActivityForResult().intent;
        VoteCreateActivity voteCreate = MainTestSupport.build(VoteCreateActivity.class, toVote);
        ((EditText) voteCreate.findViewById(R.id.weibo_vote_title)).setText("Where shall we go?");
        List<EditText> choices = new ArrayList<>();
        collect(voteCreate.findViewById(R.id.item_layout), EditText.class, choices);
        // a choice past its 50 characters is refused, the limit told
        choices.get(0).setText(new String(new char[51]).replace('\0', 'x'));
        assertEquals("At most 50 characters", ShadowToast.getTextOfLatestToast());
        assertEquals("", choices.get(0).getText().toString());
        choices.get(0).setText("The lake");
        choices.get(1).setText("The hills");
        shadowOf(voteCreate).clickMenuItem(R.id.weibo_compose_send);
        shadowOf(compose).receiveResult(toVote, shadowOf(voteCreate).getResultCode(), shadowOf(voteCreate).getResultIntent());
        ((EditText) compose.findViewById(R.id.weibo_compose_content)).setText("Vote for the outing");
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        Robolectric.buildService(PostTweetService.class, startedPostService()).create().startCommand(0, 1);

        MainTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top(list).getMid() > 0 && top(list).getVoteResInfo() != null;
            }
        });
        MicroblogInfoExt top = top(list);
        assertEquals("Vote for the outing", top.getContent());
        assertEquals("Where shall we go?", top.getVoteResInfo().getVoteInfo().getTitle());
        assertEquals("The hills", top.getVoteResInfo().getVoteInfo().getItems().get(1).getItemText());
        List<TextView> texts = new ArrayList<>();
        collect(WeiboDetailTest.squareItem(list, "Vote for the outing"), TextView.class, texts);
        List<String> shown = new ArrayList<>();
        for (TextView text : texts) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.contains("Where shall we go?"));
    }

    /**
     * Voting: a tap on a square microblog's vote opens the vote page, where a choice is sent to the
     * microblog service; the page then shows the counts and no vote button.
     */
    @Test
    public void votingOnASquaresVoteShowsTheCounts() throws Exception {
        VoteInfo vote = new VoteInfo();
        vote.setTitle("What shall we eat?");
        List<VoteItem> items = new ArrayList<>();
        for (String choice : new String[]{"Rice", "Noodles"}) {
            items.add(new VoteItem());
            items.get(items.size() - 1).setItemText(choice);
        }
        vote.setItems(items);
        MicroblogPublishInfo post = new MicroblogPublishInfo();
        post.setContent("Vote for the picnic");
        post.setVoteId(VoteManager.getInstance().createVote(vote));
        MicroblogManager.INSTANCE.getMicroBlogService().createMicroblog2(post, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        final Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(list, "Vote for the picnic");
        MainTestSupport.waitFor(() -> ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs()
                .get(contents(list).indexOf("Vote for the picnic")).getVoteResInfo() != null);
        List<TextView> texts = new ArrayList<>();
        collect(WeiboDetailTest.squareItem(list, "Vote for the picnic"), TextView.class, texts);
        for (TextView text : texts) {
            if ("What shall we eat?".equals(text.getText().toString())) {
                MainTestSupport.tap(text);
            }
        }

        VoteDoActivity voting = MainTestSupport.build(VoteDoActivity.class, shadowOf(square).getNextStartedActivity());
        final ListView choices = (ListView) voting.findViewById(R.id.list_view);
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return choices.getAdapter() != null;
        });
        MainTestSupport.tap(MainTestSupport.shownItem(choices, "Noodles"));
        MainTestSupport.tap(voting.findViewById(R.id.do_vote_btn));
        MainTestSupport.waitFor(() -> {
            MainTestSupport.idle();
            return choices.getAdapter() instanceof VotedItemAdapter;
        });
        View noodles = MainTestSupport.shownItem(choices, "Noodles");
        assertTrue(((TextView) noodles.findViewById(R.id.num_text)).getText().toString().startsWith("1 "));
        assertEquals(View.GONE, voting.findViewById(R.id.do_vote_btn).getVisibility());
    }

    /**
     * Repost: a square microblog's forward button opens the compose page for it; the repost, sent in
     * the background, counts on the microblog and is listed on the square opened again, with its root.
     */
    @Test
    public void repostFromTheSquareIsListedWithItsRoot() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        final Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        List<TextView> texts = new ArrayList<>();
        collect(WeiboDetailTest.squareItem(list, "Spring outing on Friday"), TextView.class, texts);
        for (TextView text : texts) {
            if (app.getString(R.string.weibo_transmit).contentEquals(text.getText())) {
                MainTestSupport.tap((View) text.getParent());
            }
        }
        MicroblogComposeActivity compose = MainTestSupport.nextStarted(MicroblogComposeActivity.class);
        ((EditText) compose.findViewById(R.id.weibo_compose_content)).setText("Count me in");
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        Robolectric.buildService(PostTweetService.class, startedPostService()).create().startCommand(0, 1);
        // found anew at each look: the repost being sent stands above it in the list until it is sent
        MainTestSupport.waitFor(() -> {
            int spring = contents(list).indexOf("Spring outing on Friday");
            return spring >= 0 && ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs().get(spring).getRetweetNum() == 1;
        });
        assertEquals(app.getString(R.string.weibo_transpond_weibo_success), ShadowToast.getTextOfLatestToast());

        MicroblogMainActivity again = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        final Fragment listAgain = again.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(listAgain, "Count me in");
        MicroblogInfoExt repost = ((BaseMicroblogListFragment) listAgain).getAdapter().getMicroblogs()
                .get(contents(listAgain).indexOf("Count me in"));
        assertEquals("Spring outing on Friday", repost.getMicroblogRootExt().getContent());
        assertEquals(1, repost.getMicroblogRootExt().getRetweetNum());
    }

    /** A tap on the line between a square row's actions leaves them working: forward then opens the compose page. */
    @Test
    public void tapBetweenRowActionsLeavesThemWorking() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        View forward = (View) MainTestSupport.shownRow(WeiboDetailTest.squareItem(list, "Spring outing on Friday"),
                app.getString(R.string.weibo_transmit)).getParent();
        ViewGroup bar = (ViewGroup) forward.getParent();
        MainTestSupport.tap(bar.getChildAt(bar.indexOfChild(forward) + 1));
        MainTestSupport.tap(forward);
        MainTestSupport.nextStarted(MicroblogComposeActivity.class);
    }

    /**
     * A topic: tapped in a square microblog's text, it opens the topic's page, which lists the
     * microblogs of that topic from the microblog service and no others.
     */
    @Test
    public void topicInASquareMicroblogListsItsMicroblogs() throws Exception {
        for (String content : new String[]{"#Picnic# bring fruit", "#Picnic# bring water"}) {
            MicroblogPublishInfo post = new MicroblogPublishInfo();
            post.setContent(content);
            MicroblogManager.INSTANCE.getMicroBlogService().createMicroblog2(post, WeiboConfig.getOrgId(), WeiboConfig.getVOrgId());
        }
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        List<TextView> texts = new ArrayList<>();
        collect(WeiboDetailTest.squareItem(list, "#Picnic# bring water"), TextView.class, texts);
        for (TextView text : texts) {
            if (text.getText() instanceof Spanned) {
                for (URLSpanNoUnderline span : ((Spanned) text.getText()).getSpans(0, text.length(), URLSpanNoUnderline.class)) {
                    span.onClick(text);
                }
            }
        }

        MicroblogTopicListActivity topic = MainTestSupport.nextStarted(MicroblogTopicListActivity.class);
        Fragment topicList = topic.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(topicList, "#Picnic# bring fruit");
        assertEquals(Arrays.asList("#Picnic# bring water", "#Picnic# bring fruit"), contents(topicList));
    }

    /** What the actions under the list's row of that text show, in order (none while the row is not shown). */
    static List<String> actions(View list, String content) {
        List<String> shown = new ArrayList<>();
        View row = MainTestSupport.shownText(list, content);
        while (row != null && !(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        View collect = row == null ? null : MainTestSupport.shownText(row, row.getContext().getString(R.string.weibo_collect));
        List<TextView> texts = new ArrayList<>();
        if (collect != null) {
            collect((View) collect.getParent().getParent(), TextView.class, texts);
        }
        for (TextView text : texts) {
            if (MainTestSupport.shown(text)) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    /** Picks a photo of that size for the compose page from the device's picker its add-picture button opens. */
    static void pickPicture(MicroblogComposeActivity compose, int width, int height) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTestSupport.tap(compose.findViewById(R.id.weibo_compose_add_picture));
        Intent toPicker = shadowOf(compose).getNextStartedActivityForResult().intent;
        MicroblogPhotoPickerActivity picker = MainTestSupport.build(MicroblogPhotoPickerActivity.class, toPicker);
        File photo = new File(compose.getCacheDir(), "photo.png");
        Bitmap taken = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.rgb(60, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        shadowOf(compose).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The views of a type in a view's tree, in order. */
    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** The intent that started the background sender, of the services started so far. */
    private Intent startedPostService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && PostTweetService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static void waitForContent(final Fragment list, final String content) throws Exception {
        MainTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contents(list).contains(content);
            }
        });
    }

    private static MicroblogInfoExt top(Fragment list) {
        return ((BaseMicroblogListFragment) list).getAdapter().getMicroblogs().get(0);
    }

    static List<String> contents(Fragment fragment) {
        List<String> contents = new ArrayList<>();
        for (MicroblogInfoExt microblog : ((BaseMicroblogListFragment) fragment).getAdapter().getMicroblogs()) {
            contents.add(microblog.getContent());
        }
        return contents;
    }
}
