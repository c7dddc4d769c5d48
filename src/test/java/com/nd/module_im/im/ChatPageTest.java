package com.nd.module_im.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.android.flower.FlowerSendTest;
import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;
import com.nd.module_im.im.activity.ChatHistoryMsgSearchActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.chatImage.grid.GridActivity;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.ImageClickSpan;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_P2P;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Photo;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.stream.Collectors;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.BackpackStub;
import stubserver.ConvFileStub;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The chat page (cmp://com.nd.social.im/chat) from the program's start: an empty message is not
 * sent; a text goes through the IM server (ImStub) to the other side, and one the server refuses
 * shows its failure mark, whose tap sends it again; a picture chosen in the photo
 * picker is uploaded (ConvFileStub) and sent; the chat's toolbar shows the partner's name once, apart
 * from the partner's code; a received message's picture shows at a size a user sees; the chat's menu
 * shows its entries side by side in one row, its pictures, files and settings each opening their page, and
 * leads to its history, a page of 15 whose earlier messages a pull down loads, whose search finds a
 * message sent before, and the message picked brings the history to it; the send-flower circle
 * counts the partner's flowers received and opens the send page, whose flowers raise the count; the
 * more button pops the quick replies up over the input, a reply's tap sends it and their settings
 * add one; the more panel leaves the messages shown above it; a picture and a file sent, long-pressed,
 * go to the favorites, which list both and show the picture; in a group's chat they reach its other members too;
 * a picture tapped in a message opens the gallery on it;
 * a function another module adds to the group chats' more panel opens its address with the user's name;
 * an address sent shows as a link whose tap opens it with its values as written.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {
    /** The messages of a conversation at the server, leaving out the typing notices the page sends while the user writes. */
    private static long sent(String conversationId) {
        return ImStub.get().history(conversationId).stream()
                .filter(m -> !m.getContent().toStringUtf8().startsWith("Content-Type:ctl/")).count();
    }

    private static String conversationIdWith(String uid) {
        try {
            return ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(uid, EntityGroupType.P2P)).getConversationId();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void connected(String name) throws Exception {
        long uid = UcStub.get().uid(name);
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(uid)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aTextSentOnTheChatPageReachesTheOtherSide() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        // the conversation is looked up on a worker first
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        Intent intent = started.get();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, intent);
        // the conversation holds a local id until the server has given it one
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(lisi)).startsWith("local_"));
        String conversationId = id.get();
        // earlier tests may have written in this conversation
        long before = sent(conversationId);

        // an empty message is not sent
        EditText input = chat.findViewById(R.id.et_sendmessage);
        // the empty field tells in words what it takes, not its view id
        assertEquals("Type a message", String.valueOf(input.getHint()));
        input.setText("   ");
        // the send button takes the more button's place once there is text
        View send = chat.findViewById(R.id.btn_send);
        ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
        // the field and the send button stand side by side in the bar's one row, the field the wider
        Rect field = new Rect();
        Rect button = new Rect();
        input.getGlobalVisibleRect(field);
        send.getGlobalVisibleRect(button);
        int bar = chat.findViewById(R.id.rl_bottom).getHeight();
        assertTrue(field + " " + button + " " + bar, field.right <= button.left && field.top < button.bottom
                && button.top < field.bottom && field.width() > button.width() && bar <= Math.max(field.height(), button.height()));
        MainTestSupport.tap(send);
        ImTestSupport.idle();
        assertEquals(before, sent(conversationId));

        input.setText("yes, at eight");
        MainTestSupport.tap(send);
        ImTestSupport.waitFor(() -> sent(conversationId) == before + 1);
        assertEquals("", input.getText().toString());
        // its row shows its text in the page's message list, laid out inside the window
        RecyclerView messages = chat.findViewById(R.id.list);
        MainTestSupport.shownRow(messages, "yes, at eight");
        // a message of today has no time label over it, and the hold-to-talk button is the voice mode's
        assertFalse(MainTestSupport.shownItem(messages, "yes, at eight").findViewById(R.id.tvTimeDivider).isShown());
        assertFalse(chat.findViewById(R.id.btn_press_to_speak).isShown());

        // the other side: lisi finds it in the conversation after logging in
        ImTestSupport.signOut(app);
        ImTestSupport.waitFor(() -> !ImStub.get().isOnline(UcStub.get().uid("zhangsan")));
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        connected("lisi");
        ImTestSupport.waitFor(() -> {
            IConversation received = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(conversationId));
            return received != null && received.getLatestMessage() instanceof ITextMessage
                    && "yes, at eight".equals(((ITextMessage) received.getLatestMessage()).getText());
        });
    }

    @Test
    public void aPictureChosenOnTheChatPageIsSentToTheOtherSide() throws Exception {
        // a device's storage is mounted and may be written
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, started.get());
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(lisi)).startsWith("local_"));
        String conversationId = id.get();
        int files = ConvFileStub.get().files(conversationId).size();

        // "more", then "picture" among the functions: the photo picker opens for its answer
        MainTestSupport.tap(chat.findViewById(R.id.btn_more));
        GridView[] functions = new GridView[1];
        ImTestSupport.waitFor(() -> (functions[0] = gridOf(chat.getWindow().getDecorView())) != null);
        GridView grid = functions[0];
        View photo = MainTestSupport.shownItem(grid, chat.getString(R.string.im_chat_attach_picture));
        int position = grid.getPositionForView(photo);
        assertTrue(grid.getAdapter().getItem(position) instanceof BottomFunction_Photo);
        grid.performItemClick(photo, position, position);
        ImTestSupport.idle();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the picker answers with a picture chosen: it is sent, its file registered in the conversation
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File picture = new File(app.getCacheDir(), "chosen.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent answer = new Intent().putExtra("SELECTED_PHOTOS_V2",
                new PhotoPickerResult(new ArrayList<>(Collections.singletonList(picture.getAbsolutePath())), true));
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, answer);
        ImTestSupport.waitFor(() -> ConvFileStub.get().files(conversationId).size() == files + 1);
        ImTestSupport.waitFor(() -> {
            List<String> messages = ImStub.get().history(conversationId).stream().map(m -> m.getContent().toStringUtf8()).collect(Collectors.toList());
            return messages.get(messages.size() - 1).startsWith("Content-Type:img/xml");
        });
    }

    @Test
    public void theChatMenuLeadsToTheHistoryWhoseSearchFindsAMessageSent() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, started.get());
        // the toolbar shows the partner's name once, beside the partner's code from the user info service, apart from it
        View toolbar = chat.findViewById(R.id.toolbar);
        ImTestSupport.waitFor(() -> shownTexts(toolbar).contains("lisi@" + UcStub.ORG_ID));
        TextView title = chat.findViewById(R.id.tvTitle);
        assertEquals(1, Collections.frequency(shownTexts(toolbar), title.getText().toString()));
        Rect nameAt = new Rect();
        Rect codeAt = new Rect();
        title.getGlobalVisibleRect(nameAt);
        MainTestSupport.shownText(toolbar, "lisi@" + UcStub.ORG_ID).getGlobalVisibleRect(codeAt);
        assertTrue(nameAt + " " + codeAt, codeAt.left > nameAt.right);
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(lisi)).startsWith("local_"));
        // lisi's words with a picture of 640x480 px: its row shows the picture a third of the screen wide or more, in its proportions
        ImStub.get().notify(id.get(), 0, lisi, Collections.singletonList(String.valueOf(UcStub.get().uid("zhangsan"))),
                "Content-Type:rich/xml\r\n\r\n<div><span>our route</span><img src=\"route\" width=\"640\" height=\"480\"/></div>");
        TextView rich = MainTestSupport.shownRow(chat.findViewById(R.id.list), "our route\n ");
        Rect drawn = ((Spanned) rich.getText()).getSpans(0, rich.length(), ImageSpan.class)[0].getDrawable().getBounds();
        Rect row = new Rect();
        rich.getGlobalVisibleRect(row);
        int screen = chat.getWindow().getDecorView().getWidth();
        assertTrue(drawn + " in " + row + " of " + screen, drawn.width() * 3 >= screen
                && drawn.width() * 480 == drawn.height() * 640 && row.height() >= drawn.height());
        // the message to find, then more than the history's page (15) after it
        EditText input = chat.findViewById(R.id.et_sendmessage);
        View send = chat.findViewById(R.id.btn_send);
        for (int i = 0; i <= 16; i++) {
            long before = sent(id.get());
            input.setText(i == 0 ? "the key is under the mat" : "later " + i);
            ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
            MainTestSupport.tap(send);
            ImTestSupport.waitFor(() -> sent(id.get()) == before + 1);
        }

        // "more" in the chat's toolbar drops its menu down, whose history entry opens the history page
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_p2p_history), menu(app));
        ChatHistoryMsgActivity history = MainTestSupport.waitForStarted(ChatHistoryMsgActivity.class);
        // the latest page, its rows as wide as the list, with no multi-forward box
        RecyclerView list = history.findViewById(R.id.lv_message_history);
        View latest = MainTestSupport.shownItem(list, "later 16");
        assertEquals(list.getWidth(), latest.getWidth());
        assertFalse(latest.findViewById(R.id.multi_forward_checkbox).isShown());
        // it holds a page of the history's size (15), and pulling the list down loads the earlier
        // pages, until every message sent has shown
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 30 && !seen.contains("the key is under the mat"); i++) {
            seen.addAll(shownTexts(list));
            MainTestSupport.pullDown(list);
            ImTestSupport.waitFor(() -> !history.findViewById(R.id.llGetEarlier).isShown());
        }
        seen.addAll(shownTexts(list));
        for (int i = 1; i <= 16; i++) {
            assertTrue("later " + i, seen.contains("later " + i));
        }
        assertTrue(seen.contains("the key is under the mat"));

        // its search item in the toolbar opens the search, which finds the message
        ImTestSupport.waitFor(() -> history.findViewById(R.id.chat_menu_search) != null && MainTestSupport.shown(history.findViewById(R.id.chat_menu_search)));
        MainTestSupport.tap(history.findViewById(R.id.chat_menu_search));
        ShadowActivity.IntentForResult search = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(ChatHistoryMsgSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        ChatHistoryMsgSearchActivity found = MainTestSupport.build(ChatHistoryMsgSearchActivity.class, search.intent);
        ((SearchView) found.findViewById(R.id.search_view)).setQuery("key", true);
        // the message picked brings the history to it, in place of the latest page
        MainTestSupport.tap(MainTestSupport.shownRow(found.findViewById(R.id.lv_search_result_list), "the key is under the mat"));
        ImTestSupport.waitFor(found::isFinishing);
        shadowOf(history).receiveResult(search.intent, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
        MainTestSupport.shownRow(list, "the key is under the mat");
        assertNull(MainTestSupport.shownText(list, "later 16"));
    }

    /** The history's search, tapped once the chat is gone (deleted meanwhile), closes at once, and leaves without a crash. */
    @Test
    public void theHistorysSearchOfAChatDeletedMeanwhileCloses() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + wangwu);
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(wangwu)).startsWith("local_"));
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_p2p_history), menu(app));
        ChatHistoryMsgActivity history = MainTestSupport.waitForStarted(ChatHistoryMsgActivity.class);

        // the chat deleted meanwhile, as the chat tab's Delete does
        _IMManager.instance.removeConversation(id.get());
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(id.get())) == null);
        ImTestSupport.waitFor(() -> history.findViewById(R.id.chat_menu_search) != null && MainTestSupport.shown(history.findViewById(R.id.chat_menu_search)));
        MainTestSupport.tap(history.findViewById(R.id.chat_menu_search));
        ShadowActivity.IntentForResult search = shadowOf(history).getNextStartedActivityForResult();
        assertTrue(MainTestSupport.build(ChatHistoryMsgSearchActivity.class, search.intent).isFinishing());
        MainTestSupport.closePages();
    }

    /**
     * A text the IM server refuses shows the failure mark beside it, a picture at a size a finger
     * finds, and reads whole in a row as wide as the chat; once the server takes messages again, a
     * tap on the mark sends the text again.
     */
    @Test
    public void aTextThatFailedToSendShowsItsMarkWhoseTapSendsItAgain() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, started.get());
        AtomicReference<String> id = new AtomicReference<>();
        ImTestSupport.waitFor(() -> !id.updateAndGet(i -> conversationIdWith(lisi)).startsWith("local_"));
        long before = sent(id.get());

        long zhangsan = UcStub.get().uid("zhangsan");
        RecyclerView messages = chat.findViewById(R.id.list);
        AtomicReference<ImageView> mark = new AtomicReference<>();
        ImStub.get().refuseMessages(zhangsan, true);
        try {
            ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("did it arrive?");
            View send = chat.findViewById(R.id.btn_send);
            ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
            MainTestSupport.tap(send);
            ImTestSupport.waitFor(() -> {
                ImageView failed = MainTestSupport.shownItem(messages, "did it arrive?").findViewById(R.id.chat_item_send_failed);
                mark.set(failed);
                return MainTestSupport.shown(failed);
            });
            assertNotNull(mark.get().getDrawable());
            assertTrue(mark.get().getWidth() + "x" + mark.get().getHeight(), mark.get().getWidth() >= 16 && mark.get().getHeight() >= 16);
            TextView text = MainTestSupport.shownRow(messages, "did it arrive?");
            assertTrue(text.getWidth() + " px", MainTestSupport.shownWhole(text)
                    && text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight() >= text.getPaint().measureText("did it arrive?"));
            assertEquals(messages.getWidth() - messages.getPaddingLeft() - messages.getPaddingRight(), MainTestSupport.shownItem(messages, "did it arrive?").getWidth());
            assertEquals(before, sent(id.get()));
        } finally {
            ImStub.get().refuseMessages(zhangsan, false);
        }

        MainTestSupport.tap(mark.get());
        ImTestSupport.waitFor(() -> sent(id.get()) == before + 1);
        assertTrue(ImStub.get().history(id.get()).stream().anyMatch(m -> m.getContent().toStringUtf8().endsWith("did it arrive?")));
        ImTestSupport.waitFor(() -> !MainTestSupport.shownItem(messages, "did it arrive?").findViewById(R.id.chat_item_send_failed).isShown());
    }

    /** The one-to-one chat's menu entries leave none aside: pictures, files and settings each open their page. */
    @Test
    public void theChatMenuShowsItsEntriesSideBySideEachOpeningItsPage() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        ImTestSupport.waitFor(() -> !conversationIdWith(lisi).startsWith("local_"));

        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_p2p_picture), menu(app));
        Activity pictures = MainTestSupport.waitForStarted(GridActivity.class);
        MainTestSupport.shownRow(pictures.findViewById(R.id.toolbar), app.getString(R.string.im_chat_image_list_title));

        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_p2p_file), menu(app));
        Activity files = MainTestSupport.waitForStarted(ChatFileListActivity_P2P.class);
        MainTestSupport.shownRow(files.getWindow().getDecorView(), app.getString(R.string.im_chat_person_chat_file_list_file));

        // the settings page of the chat with lisi, under its own title, its blacklist switch in words
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_p2p_setting), menu(app));
        Activity settings = MainTestSupport.waitForStarted(FriendDetailActivity.class);
        MainTestSupport.shownRow(settings.getWindow().getDecorView(), "Settings");
        MainTestSupport.shownRow(settings.getWindow().getDecorView(), "lisi");
        MainTestSupport.shownRow(settings.getWindow().getDecorView(), "Add to blacklist");
    }

    /** The one-to-one chat's menu entries, in their order. */
    private static String[] menu(Application app) {
        return new String[] {app.getString(R.string.im_chat_top_menu_p2p_history), app.getString(R.string.im_chat_top_menu_p2p_picture),
                app.getString(R.string.im_chat_top_menu_p2p_file), app.getString(R.string.im_chat_top_menu_p2p_setting)};
    }

    @Test
    public void theChatsFlowerCircleCountsThePartnersFlowersAndOpensTheSendPage() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        long lisi = UcStub.get().uid("lisi");
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        ChatActivity chat = MainTestSupport.build(ChatActivity.class, started.get());
        // the send-flower circle shows the flowers lisi received, as the backpack service counts them
        int received = BackpackStub.received(lisi);
        ImTestSupport.waitFor(() -> MainTestSupport.shownText(chat.findViewById(R.id.rl_chat_send_flower), String.valueOf(received)) != null);
        // whole, over the end of the message shown beside it
        View circle = chat.findViewById(R.id.flower_circle_text);
        View message = chat.findViewById(R.id.flower_msg_layout);
        assertTrue(MainTestSupport.shownWhole(circle) && message.isShown() && message.getRight() > circle.getLeft());
        // tapped, it opens the send page to lisi, whose flowers sent raise the count
        MainTestSupport.tap(chat.findViewById(R.id.flower_circle_text));
        FlowerSendActivity send = MainTestSupport.waitForStarted(FlowerSendActivity.class);
        assertEquals(lisi, send.getIntent().getLongExtra("flower_uid", 0));
        FlowerSendTest.send(send, "3");
        ImTestSupport.waitFor(() -> MainTestSupport.shownText(chat.findViewById(R.id.rl_chat_send_flower), String.valueOf(received + 3)) != null);
    }

    /** The more button pops the quick replies up over the input: a reply's tap sends it, and "Settings" opens their page, where a reply is added. */
    @Test
    public void theQuickRepliesShowOverTheInputAndTheirSettingsAddOne() throws Exception {
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + wangwu);
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        ImTestSupport.waitFor(() -> !conversationIdWith(wangwu).startsWith("local_"));

        MainTestSupport.tap(MainTestSupport.shownRow(quickReplies(chat), "OK, got it"));
        MainTestSupport.shownRow(chat.findViewById(R.id.list), "OK, got it");

        // the settings row ends the list, reached by a swipe
        View replies = quickReplies(chat);
        MainTestSupport.swipeUp(replies);
        MainTestSupport.tap(MainTestSupport.shownRow(replies, app.getString(R.string.im_chat_set)));
        QuickReplyAcitivty settings = MainTestSupport.waitForStarted(QuickReplyAcitivty.class);
        ((EditText) settings.findViewById(R.id.etText)).setText("On my way");
        MainTestSupport.tap(settings.findViewById(R.id.btn_add));
        MainTestSupport.shownRow(settings.findViewById(R.id.lvQuickReply), "On my way");
    }

    /** The quick replies the chat's more button shows, over the input. */
    private static View quickReplies(Activity chat) throws Exception {
        MainTestSupport.tap(chat.findViewById(R.id.btn_more));
        View list = chat.findViewById(R.id.lv_quickreply);
        ImTestSupport.waitFor(() -> MainTestSupport.shownWhole(list));
        Rect at = new Rect();
        Rect input = new Rect();
        list.getGlobalVisibleRect(at);
        chat.findViewById(R.id.et_sendmessage).getGlobalVisibleRect(input);
        assertTrue(at + " over " + input, at.bottom <= input.top);
        return list;
    }

    /** With the more panel open, a message sent before stays shown above it, and the panel shows its functions. */
    @Test
    public void theMorePanelLeavesTheMessagesShownAboveIt() throws Exception {
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String zhaoliu = String.valueOf(UcStub.get().uid("zhaoliu"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + zhaoliu);
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        ImTestSupport.waitFor(() -> !conversationIdWith(zhaoliu).startsWith("local_"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("meet me at noon");
        ImTestSupport.waitFor(() -> MainTestSupport.shown(chat.findViewById(R.id.btn_send)));
        MainTestSupport.tap(chat.findViewById(R.id.btn_send));
        RecyclerView messages = chat.findViewById(R.id.list);
        MainTestSupport.shownRow(messages, "meet me at noon");

        MainTestSupport.tap(chat.findViewById(R.id.btn_more));
        GridView[] functions = new GridView[1];
        ImTestSupport.waitFor(() -> (functions[0] = gridOf(chat.getWindow().getDecorView())) != null);
        View picture = MainTestSupport.shownItem(functions[0], chat.getString(R.string.im_chat_attach_picture));
        // the quick replies pop up with the panel; a tap outside them (on the title) puts them away, the panel stays
        ImTestSupport.waitFor(() -> MainTestSupport.shown(chat.findViewById(R.id.lv_quickreply)));
        MainTestSupport.tap(chat.findViewById(R.id.tvTitle));
        Rect message = new Rect();
        Rect panel = new Rect();
        MainTestSupport.shownRow(messages, "meet me at noon").getGlobalVisibleRect(message);
        functions[0].getGlobalVisibleRect(panel);
        assertTrue(message + " above " + panel, message.height() > 0 && message.bottom <= panel.top && MainTestSupport.shown(picture));
    }

    /** A picture and a file sent to lisi, long-pressed in the chat, Favorites: the favorites list shows both, and the picture's detail shows it. */
    @Test
    public void aSentPictureAndFileAreAddedToTheFavorites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        File tern = new File(app.getCacheDir(), "tern.png");
        File tides = new File(app.getCacheDir(), "tide-table.txt");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 0));
        try (OutputStream picture = new FileOutputStream(tern); OutputStream file = new FileOutputStream(tides)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, picture);
            file.write("high water 06:12".getBytes());
        }
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        // sent while the chat is open
        RecyclerView messages = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        for (ISDPMessage sent : new ISDPMessage[] {MessageFactory.createPictureMessage(tern.getAbsolutePath()).create(),
                MessageFactory.createFileMessage(tides.getAbsolutePath()).create()}) {
            conversation.sendMessage(sent);
            ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        }
        addedToFavorites(app, messages);

        // the favorites list, newest first: the file by its name, then the picture, whose detail shows it
        AppFactory.instance().goPage(app, "cmp://com.nd.social.collection/collection_main_page");
        RecyclerView favorites = MainTestSupport.waitForStarted(CollectionsListActivity.class).findViewById(R.id.recyclerView);
        assertEquals(0, favorites.getChildAdapterPosition(MainTestSupport.shownItem(favorites, "tide-table.txt")));
        MainTestSupport.tap(favorites.getChildAt(1).findViewById(R.id.iv_collections_item_image));
        ImageView shown = MainTestSupport.waitForStarted(CollectionsImageDetailActivity.class).findViewById(R.id.iv_Image);
        ImTestSupport.waitFor(() -> MainTestSupport.shown(shown)
                && MainTestSupport.drawn(shown).getPixel(shown.getPaddingLeft() + 1, shown.getPaddingTop() + 1) == Color.rgb(200, 40, 0));
    }

    /** The picture's bubble, then the file's (the last two rows), long-pressed: Favorites in its menu, whose success a tip tells. */
    private static void addedToFavorites(Application app, RecyclerView messages) throws Exception {
        int[] bubbles = {R.id.im_chat_item_picture_imageview, R.id.contact_ln};
        for (int i = 0; i < bubbles.length; i++) {
            int row = bubbles.length - i;
            int id = bubbles[i];
            View[] bubble = {null};
            ImTestSupport.waitFor(() -> messages.getChildCount() >= row && (bubble[0] = messages.getChildAt(messages.getChildCount() - row)
                    .findViewById(id)) != null && MainTestSupport.shown(bubble[0]));
            assertTrue(bubble[0].performLongClick());
            PopupWindow before = shadowOf(app).getLatestPopupWindow();
            MainTestSupport.tap(MainTestSupport.shownRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.im_chat_collection)));
            ImTestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != before && MainTestSupport.shownText(
                    shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.collections_add_success)) != null);
        }
    }

    @Test
    public void aPictureAndFileSentInAGroupChatReachItsMembersAndAreAddedToTheFavorites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImPageTestSupport.logIn(app, "wangwu", "ghi123456");
        connected("wangwu");
        Group group = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("Tide Pool Club", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<>(Arrays.asList(String.valueOf(UcStub.get().uid("zhaoliu")), String.valueOf(UcStub.get().uid("lisi")))), GroupMsgPolicy.Normal, ""));
        File crab = new File(app.getCacheDir(), "crab.png");
        File species = new File(app.getCacheDir(), "species-list.txt");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 120, 90));
        try (OutputStream picture = new FileOutputStream(crab); OutputStream file = new FileOutputStream(species)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, picture);
            file.write("hermit crab, sea star".getBytes());
        }
        // both sent while the group's chat is open
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?id=" + group.getGid() + "&type=2");
        RecyclerView messages = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(group.getConvid()));
        for (ISDPMessage sent : new ISDPMessage[] {MessageFactory.createPictureMessage(crab.getAbsolutePath()).create(),
                MessageFactory.createFileMessage(species.getAbsolutePath()).create()}) {
            conversation.sendMessage(sent);
            ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);
        }
        addedToFavorites(app, messages);

        // another member, zhaoliu, finds both in the group's chat, opened from its row on the chat tab
        ImTestSupport.signOut(app);
        ImPageTestSupport.logIn(app, "zhaoliu", "jkl123456");
        connected("zhaoliu");
        ImPageTestSupport.openChatTabEntry(app, "Tide Pool Club");
        RecyclerView received = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.list);
        View file = MainTestSupport.shownItem(received, "species-list.txt");
        View picture = received.getChildAt(received.indexOfChild(file) - 1).findViewById(R.id.im_chat_item_picture_imageview);
        assertTrue(picture != null && MainTestSupport.shown(picture));
    }

    /**
     * A message sent with three pictures, the first without an address (the gallery leaves it out):
     * its second picture, tapped where it shows, opens the gallery on that picture.
     */
    @Test
    public void aPictureTappedInAMessageOpensTheGalleryOnIt() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        shadowOf(app).clearNextStartedActivities();
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + lisi);
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.list);
        IConversation conversation = ImTestSupport.onWorker(() -> _IMManager.instance.getConversation(lisi, EntityGroupType.P2P));
        ISDPMessage sent = MessageFactory.createRichMessage("<div><img src=\"\" width=\"120\" height=\"90\"/>"
                + "<img src=\"/tide/heron.png\" width=\"120\" height=\"90\"/>"
                + "<img src=\"/tide/gull.png\" width=\"120\" height=\"90\"/></div>").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_SUCCESS);

        // the message's row, the last, shows its three pictures
        TextView[] text = {null};
        ImTestSupport.waitFor(() -> {
            View row = messages.getChildAt(messages.getChildCount() - 1);
            text[0] = row == null ? null : row.findViewById(R.id.tv_chatcontent_send);
            return text[0] != null && text[0].getText() instanceof Spanned && text[0].getLayout() != null
                    && ((Spanned) text[0].getText()).getSpans(0, text[0].length(), ImageClickSpan.class).length == 3
                    && MainTestSupport.shown(text[0]);
        });
        // a finger put on the second picture and lifted
        Spanned shown = (Spanned) text[0].getText();
        ImageClickSpan[] pictures = shown.getSpans(0, shown.length(), ImageClickSpan.class);
        Arrays.sort(pictures, Comparator.comparingInt(shown::getSpanStart));
        tapText(text[0], shown.getSpanStart(pictures[1]));

        // the gallery over the chat opens on the picture tapped, the heron, of the two it holds
        GalleryPager[] gallery = {null};
        ImTestSupport.waitFor(() -> (gallery[0] = galleryOf(chat.getWindow().getDecorView())) != null);
        ViewPager pages = gallery[0].getViewPager();
        List<GalleryData> held = ((RecyclePagerAdapter) pages.getAdapter()).getDatas();
        assertEquals(2, held.size());
        String opened = ((GalleryImage) held.get(pages.getCurrentItem())).uri.toString();
        assertTrue(opened, opened.contains("heron"));
    }

    /** A finger put on the text's character at this offset and lifted. */
    private static void tapText(TextView text, int offset) {
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        float x = at[0] + text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 5;
        float y = at[1] + text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        View root = text.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        MainTestSupport.idle();
    }

    private static GalleryPager galleryOf(View view) {
        if (view instanceof GalleryPager) {
            return (GalleryPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GalleryPager found = galleryOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A function another module adds to the group chats' more panel (im_event_add_chat_input_menu), tapped there,
     * opens its address with the user's name and the group's filled in.
     */
    @Test
    public void aFunctionAddedToTheGroupChatsPanelOpensItsAddressWithTheUsersName() throws Exception {
        Application app = TestProgram.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        Group group = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("Book Club", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<>(Collections.singletonList(String.valueOf(UcStub.get().uid("lisi")))), GroupMsgPolicy.Normal, ""));
        MapScriptable<String, Object> function = new MapScriptable<>();
        function.put("type", 2);
        function.put("icon", R.drawable.chat_bottom_icon_erp);
        function.put("menu_name", "Roll call");
        function.put("uri", "https://rollcall.example/sign?name={selfNickname}&group={groupName}");
        AppFactory.instance().triggerEvent(app, "im_event_add_chat_input_menu", function);
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?id=" + group.getGid() + "&type=2");
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        MainTestSupport.tap(chat.findViewById(R.id.btn_more));
        GridView[] functions = new GridView[1];
        ImTestSupport.waitFor(() -> (functions[0] = gridOf(chat.getWindow().getDecorView())) != null);
        // the quick replies pop up with the panel; a tap on the title puts them away
        ImTestSupport.waitFor(() -> MainTestSupport.shown(chat.findViewById(R.id.lv_quickreply)));
        MainTestSupport.tap(chat.findViewById(R.id.tvTitle));
        // added last, on the panel's last page
        ViewPager pages = (ViewPager) functions[0].getParent();
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            swipeLeft(pages);
            int at = page;
            ImTestSupport.waitFor(() -> {
                MainTestSupport.computeScrolls(pages);
                return pages.getScrollX() == at * pages.getWidth();
            });
        }
        GridView last = (GridView) MainTestSupport.shownItem(pages, "Roll call");
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.clickShownItem(last, "Roll call");
        // the address opens in the browser
        List<Intent> started = new ArrayList<>();
        try {
            ImTestSupport.waitFor(() -> {
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(next);
                }
                return started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()));
            });
        } catch (AssertionError e) {
            throw new AssertionError("no address opened, only " + started, e);
        }
        Intent opened = started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().get();
        assertEquals("zhangsan", opened.getData().getQueryParameter("name"));
        assertEquals("Book Club", opened.getData().getQueryParameter("group"));
    }

    /**
     * An address sent in a chat shows as a link, whose tap opens the address in the browser with the
     * values it carries as they were written: an encoded "&" in a value stays in that value.
     */
    @Test
    public void anAddressTappedInAMessageOpensWithItsValuesAsWritten() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        connected("zhangsan");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        ChatActivity chat = ImPageTestSupport.open("cmp://com.nd.social.im/chat?uid=" + wangwu, ChatActivity.class);
        String address = "http://fair.example/spring?stalls=food%26drink";
        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.setText(address);
        View send = chat.findViewById(R.id.btn_send);
        ImTestSupport.waitFor(() -> MainTestSupport.shown(send));
        MainTestSupport.tap(send);

        // the message's row shows the address as a link
        TextView text = MainTestSupport.shownRow(chat.findViewById(R.id.list), address);
        ImTestSupport.waitFor(() -> text.getText() instanceof Spanned && text.getLayout() != null
                && ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length == 1);
        // a finger put on the link and lifted
        shadowOf(app).clearNextStartedActivities();
        tapText(text, 1);

        List<Intent> started = new ArrayList<>();
        try {
            ImTestSupport.waitFor(() -> {
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(next);
                }
                return started.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()));
            });
        } catch (AssertionError e) {
            throw new AssertionError("no address opened, only " + started, e);
        }
        Intent opened = started.stream().filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().get();
        assertEquals("food&drink", opened.getData().getQueryParameter("stalls"));
    }

    /** A finger put near the view's right edge and drawn quickly to its left, as a user turns a pager's page. */
    private static void swipeLeft(View view) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        long start = SystemClock.uptimeMillis();
        View root = view.getRootView();
        float y = at.exactCenterY();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, at.right - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, at.right - 10 - (at.width() - 20) * i / 10f, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, at.left + 10, y, 0));
        MainTestSupport.idle();
    }

    /** The texts of the shown text views under the view. */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && MainTestSupport.shown(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static GridView gridOf(View view) {
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = gridOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
