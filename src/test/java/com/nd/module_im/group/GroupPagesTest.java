package com.nd.module_im.group;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.group.activity.CreateOldGroupJoinActivity;
import com.nd.module_im.group.activity.GroupMemberAtActivity;
import com.nd.module_im.group.activity.GroupMemberShowActivity;
import com.nd.module_im.group.activity.GroupsActivityStyle2;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.invitation.GroupInvitationDetailActivity;
import com.nd.module_im.group.roles.activity.GroupRoleTemplateActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.group.invitation.GroupInvitationEditActivity;
import com.nd.module_im.group.widget.ChatGroupInvitationCommonView;
import com.nd.module_im.group.setting.activity.impl.GroupSettingNormalActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.anroid.im.groupshare.ui.collection.activity.GSCollectionActivity;
import com.nd.forum.ForumTest;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitationPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.ModifyInvitationParam;
import stubserver.GroupStub;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The IM's group pages from the program's start: a group found by search opened by its page
 * address (join_to_group) and joined from it, its chat opening; the page of a group that no longer exists tells so
 * and closes; the owner adds a member chosen on the member selection page; the members page
 * (groupmembers) lists the group's members in their names' order, each letter's first headed by it; the group's chat, opened from its row on the chat tab,
 * tells how many messages wait unread, and shows an old message's date and a new
 * one's time, and an "@" typed there opens the picker of its other members, headed the same way; the owner posts a notice on the notice page
 * (groupNotice); the owner dismisses a group through dismiss_group once he confirms; a group made
 * from the groups page's menu (members, then a role template) is listed there; the group's
 * invitation shows on its invitation page, opened from the detail page; the owner writes the
 * group's first invitation on its edit page, opened from the invitation page, which opens again on
 * the days an invitation is valid for; the owner renames the
 * group on its detail page, whose code row shows the group's code under the new name, at a size that scans;
 * the group chat's menu shows its entries side by side, each opening its page, its forum the group's own
 * section, where a post of the owner is read by another member; Do not disturb set on the group's
 * detail page stays set, on the page opened again and after a new sign-in, and is unset there;
 * members removed together leave the detail page's member count right; another group's new owner
 * leaves the detail page's owner as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesTest {
    private static long create(String name, GroupJoinRequestPolicy policy, String... members) throws Exception {
        return ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", policy,
                new ArrayList<>(Arrays.asList(members)), GroupMsgPolicy.Normal, "")).getGid();
    }

    private static SearchGroupDetailActivity openJoinPage(long gid) throws Exception {
        return ImPageTestSupport.open("cmp://com.nd.social.im/join_to_group?gid=" + gid, SearchGroupDetailActivity.class);
    }

    /** The texts the page shows, row by row. */
    private static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** zhangsan's group with lisi in it, its detail page opened by the given member once it shows. */
    private static GroupSettingNormalActivity openDetail(Application app, String name, String account, String password)
            throws Exception {
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        long gid = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<>(Collections.singletonList(lisi)), GroupMsgPolicy.Normal, "")).getGid();
        if (!account.equals("zhangsan")) {
            ImTestSupport.signOut(app);
            ImPageTestSupport.logIn(app, account, password);
            ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
        }
        return detail(app, gid);
    }

    /** The group's detail page, once it shows its two members. */
    private static GroupSettingNormalActivity detail(Application app, long gid) throws Exception {
        GroupSettingNormalActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/group_detail?groupId=" + gid,
                GroupSettingNormalActivity.class);
        View items = page.findViewById(R.id.ll_group_setting);
        ImTestSupport.waitFor(() -> texts(items).contains(app.getString(R.string.im_chat_member_count, 2)));
        return page;
    }

    /** The setting row with the label, the page drawn up until it shows. */
    private static View row(Activity page, int label) {
        List<View> found = new ArrayList<>();
        page.findViewById(R.id.ll_group_setting).findViewsWithText((ArrayList<View>) (List<?>) found,
                page.getString(label), View.FIND_VIEWS_WITH_TEXT);
        View row = (View) found.get(0).getParent();
        View scroll = (View) page.findViewById(R.id.ll_group_setting).getParent();
        for (int i = 0; i < 10 && !MainTestSupport.shown(row); i++) {
            dragUp(scroll);
        }
        return row;
    }

    /** A finger put near the view's foot, drawn up 200 px and held still before it lifts, so the page does not fling on. */
    private static void dragUp(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
        MainTestSupport.idle();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void theOwnerSeesTheGroupsDetailRenamesItAndShowsItsCode() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "biology club", "zhangsan", "abc123456");
        List<String> shown = texts(page.findViewById(R.id.ll_group_setting));
        assertTrue(shown.contains("biology club"));
        assertTrue(shown.contains(app.getString(R.string.im_chat_dismiss_group)));
        assertFalse(shown.contains(app.getString(R.string.im_chat_quit_group)));

        long zhangsan = UcStub.get().uid("zhangsan");
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(zhangsan)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        MainTestSupport.tap(row(page, R.string.im_chat_group_name));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("botany club");
        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        ImTestSupport.waitFor(() -> !dialog.isShowing());
        // the open page hears of the change through the group's system message
        ImTestSupport.waitFor(() -> texts(page.findViewById(R.id.ll_group_setting)).contains("botany club"));

        // its code row opens the group's code under its new name: a picture a third of the screen
        // wide or more, whole on screen, that reads back as the group's address
        long gid = page.getIntent().getLongExtra("group_id", 0);
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row(page, R.string.im_chat_group_qrcode));
        QrCodeShowActivity code = MainTestSupport.waitForStarted(QrCodeShowActivity.class);
        MainTestSupport.shownRow(code.findViewById(R.id.group_name), "botany club");
        ImageView picture = code.findViewById(R.id.qrshow_iv);
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        drawn.offset(at[0] + picture.getPaddingLeft(), at[1] + picture.getPaddingTop());
        Rect onScreen = new Rect();
        assertTrue(MainTestSupport.shown(picture) && picture.getGlobalVisibleRect(onScreen) && onScreen.contains(
                Math.round(drawn.left), Math.round(drawn.top), Math.round(drawn.right), Math.round(drawn.bottom)));
        int screen = code.getWindow().getDecorView().getWidth();
        assertTrue(drawn.width() + "x" + drawn.height() + " of " + screen, drawn.width() * 3 >= screen && drawn.height() == drawn.width());
        MapScriptable scan = new MapScriptable();
        scan.put("image", ((BitmapDrawable) picture.getDrawable()).getBitmap());
        scan.put("shouldHandleResult", false);
        assertEquals("http://im.example/s/group/" + gid,
                AppFactory.instance().triggerEventSync(code, "qrcode_decode", scan)[0].get("content"));
    }

    @Test
    public void theOwnerAddsAMemberFoundByNameFromTheDetailPage() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "music club", "zhangsan", "abc123456");
        long gid = page.getIntent().getLongExtra("group_id", 0);
        MainTestSupport.tap(row(page, R.string.im_chat_add_group_member));
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        SelectMemberActivity select = MainTestSupport.build(SelectMemberActivity.class, next[0]);

        SearchFragment search = (SearchFragment) select.getSupportFragmentManager().findFragmentByTag("search");
        String wangwu = String.valueOf(UcStub.get().uid("wangwu"));
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Wang Wu", wangwu));
        MainTestSupport.tap(select.findViewById(R.id.btn_finish_select));
        ImTestSupport.waitFor(select::isFinishing);

        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> {
            for (GroupMember member : MyGroups.getInstance().getLocalGroupByGid(gid).getMembersAllFromDb()) {
                if (member.getUri().equals(wangwu)) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void aMemberMayQuitButNeitherRenameNorDismissTheGroup() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "geology club", "lisi", "def123456");
        List<String> shown = texts(page.findViewById(R.id.ll_group_setting));
        assertTrue(shown.contains(app.getString(R.string.im_chat_quit_group)));
        assertFalse(shown.contains(app.getString(R.string.im_chat_dismiss_group)));
        assertFalse(row(page, R.string.im_chat_group_name).isEnabled());
    }

    @Test
    public void aGroupIsJoinedFromItsPage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("physics club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        ImTestSupport.signOut(app);

        logIn(app, "lisi", "def123456");
        SearchGroupDetailActivity page = openJoinPage(gid);
        TextView name = page.findViewById(R.id.tv_search_group_name);
        ImTestSupport.waitFor(() -> "physics club".equals(name.getText().toString()));
        MainTestSupport.tap(page.findViewById(R.id.btn_search_group_detail_join));
        // the joined group's chat opens, titled with its name (its gid is beyond the int range)
        TextView title = MainTestSupport.waitForStarted(ChatActivity.class).findViewById(R.id.tvTitle);
        ImTestSupport.waitFor(() -> "physics club".equals(title.getText().toString()));
    }

    @Test
    public void aGroupIsMadeFromTheGroupsPageAndListedThere() throws Exception {
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        ImPageTestSupport.openChatTabEntry(app, R.string.im_chat_groups);
        GroupsActivityStyle2 groups = MainTestSupport.waitForStarted(GroupsActivityStyle2.class);

        // its menu's "make a group": pick lisi, then the role template the group service offers
        shadowOf(groups).clickMenuItem(R.id.chat_menu_add_group);
        SelectMemberActivity select = MainTestSupport.waitForStarted(SelectMemberActivity.class);
        SearchFragment search = (SearchFragment) select.getSupportFragmentManager().findFragmentByTag("search");
        MainTestSupport.tap(ImPageTestSupport.searchResult(search, "Li Si", String.valueOf(UcStub.get().uid("lisi"))));
        MainTestSupport.tap(select.findViewById(R.id.btn_finish_select));
        GroupRoleTemplateActivity roles = MainTestSupport.waitForStarted(GroupRoleTemplateActivity.class);
        ListView templates = (ListView) ((ViewGroup) roles.findViewById(android.R.id.content)).getChildAt(0);
        View template = templates.getAdapter().getView(0, null, templates);
        assertEquals(Collections.singletonList("Owner, administrators and members"), texts(template));
        templates.performItemClick(template, 0, 0);

        CreateOldGroupJoinActivity create = MainTestSupport.waitForStarted(CreateOldGroupJoinActivity.class);
        MainTestSupport.shownRow(create.findViewById(R.id.toolbar), "New group");
        ((EditText) create.findViewById(R.id.et_group_name)).setText("astronomy club");
        // the confirm on the toolbar, as its icon
        ImTestSupport.waitFor(() -> create.findViewById(R.id.chat_menu_create) != null && MainTestSupport.shown(create.findViewById(R.id.chat_menu_create)));
        MainTestSupport.tap(create.findViewById(R.id.chat_menu_create));
        ImTestSupport.waitFor(create::isFinishing);
        // listed on the tab of the user's groups
        ((TabLayout) groups.findViewById(R.id.tabs)).getTabAt(1).select();
        MainTestSupport.shownRow(groups.findViewById(R.id.vp_groups_style_2), "astronomy club");
    }

    @Test
    public void theJoinPageOfADismissedGroupSaysSoAndCloses() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("chess club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        assertTrue(ImTestSupport.onWorker(() -> MyGroups.getInstance().dismissGroup(gid)));

        SearchGroupDetailActivity page = openJoinPage(gid);
        ImTestSupport.waitFor(page::isFinishing);
        assertEquals(app.getString(R.string.IMG_GROUP_NOT_FOUND), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMembersPageListsTheGroupsMembers() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("film club", GroupJoinRequestPolicy.AUTOMATIC_GRANT, uid("zhaoliu"), uid("lisi"));
        GroupMemberShowActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/groupmembers?gid=" + gid,
                GroupMemberShowActivity.class);
        ListView list = page.findViewById(R.id.group_member_base_list);
        MainTestSupport.shownRow(list, "zhangsan");
        MainTestSupport.shownRow(list, "lisi");
        // in their names' order, each letter's first member headed by it (the top one under the list's pinned header, which reads the same)
        assertEquals(Arrays.asList("L lisi", "Z zhangsan", "zhaoliu"), headedRows(list));
    }

    private static String uid(String name) {
        return String.valueOf(UcStub.get().uid(name));
    }

    /** The member rows the list shows, each its name after the head its section shows on it ("L lisi"). */
    private static List<String> headedRows(ListView list) throws Exception {
        for (String name : new String[] {"lisi", "zhaoliu"}) {
            MainTestSupport.shownRow(list, name);
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.group_member_name);
            TextView head = list.getChildAt(i).findViewById(R.id.tv_section);
            if (MainTestSupport.shown(name)) {
                rows.add(head.isShown() ? head.getText() + " " + name.getText() : name.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void anAtTypedInTheGroupsChatOpensThePickerOfTheOtherMembers() throws Exception {
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        String lisi = uid("lisi");
        long gid = create("hiking club", GroupJoinRequestPolicy.AUTOMATIC_GRANT, uid("zhaoliu"), lisi);
        // lisi's 10 messages wait unread, more than the chat shows at once, the first of over a year
        // ago (the server kept it): the group's row on the chat tab opens its chat, which tells how many
        long zhangsan = UcStub.get().uid("zhangsan");
        long old = System.currentTimeMillis() - 400L * 24 * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            ImStub.get().notify("conv_grp_" + gid, 1, lisi, Collections.singletonList(String.valueOf(zhangsan)),
                    "Content-Type:text/plain\r\n\r\nstop " + i, i == 0 ? old : now);
        }
        ImTestSupport.waitFor(() -> ImStub.get().history("conv_grp_" + gid).size() == 10
                && ImStub.get().unacknowledged(zhangsan, "conv_grp_" + gid) == 0);
        ImPageTestSupport.openChatTabEntry(app, "hiking club");
        ChatActivity chat = MainTestSupport.waitForStarted(ChatActivity.class);
        // a tap on it leads up to the first unread: the old one shows its date over it, the next its time
        MainTestSupport.tap(MainTestSupport.shownRow(chat.findViewById(R.id.tvChatTip), "10 unread messages"));
        MainTestSupport.shownRow(chat.findViewById(R.id.list), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(old)));
        MainTestSupport.shownRow(chat.findViewById(R.id.list), new SimpleDateFormat("HH:mm").format(new Date(now)));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("@");
        GroupMemberAtActivity picker = MainTestSupport.waitForStarted(GroupMemberAtActivity.class);
        ListView list = picker.findViewById(R.id.group_member_base_list);
        // under the choice of all, the other members in their names' order, each headed by its letter
        assertEquals(Arrays.asList(app.getString(R.string.im_chat_choose_all_member), "L lisi", "Z zhaoliu"), headedRows(list));
        // a tap on zhaoliu's row ticks him; done puts "@zhaoliu " into the chat's input
        MainTestSupport.tap(MainTestSupport.shownItem(list, "zhaoliu"));
        ImTestSupport.waitFor(() -> ((CheckBox) MainTestSupport.shownItem(list, "zhaoliu").findViewById(R.id.checkbox)).isChecked());
        MainTestSupport.tap(picker.findViewById(R.id.btn_finish_select));
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ImTestSupport.waitFor(() -> "@zhaoliu ".equals(((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString()));
    }

    @Test
    public void theGroupChatsMenuShowsItsEntriesSideBySideEachOpeningItsPage() throws Exception {
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long gid = create("choir", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        ChatActivity chat = openChat(gid);
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_grp_notice), menu(app));
        MainTestSupport.waitForStarted(GroupShowNoticeActivity.class);
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_grp_file), menu(app));
        MainTestSupport.waitForStarted(GSCollectionActivity.class);
        ImPageTestSupport.tapChatMenuEntry(chat, app.getString(R.string.im_chat_top_menu_grp_setting), menu(app));
        View items = MainTestSupport.waitForStarted(GroupSettingNormalActivity.class).findViewById(R.id.ll_group_setting);
        ImTestSupport.waitFor(() -> texts(items).contains("choir"));
    }

    /**
     * The group's forum, from its chat's menu: the group's own section, under the group's name with no join
     * button; a post the owner writes there shows in its list at once and is read by a member who comes
     * the same way.
     */
    @Test
    public void aPostInTheGroupsForumIsReadByAnotherMember() throws Exception {
        Application app = startProgram();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long gid = create("chess club", GroupJoinRequestPolicy.AUTOMATIC_GRANT, String.valueOf(UcStub.get().uid("lisi")));
        CommunityHomeActivity forum = openForum(app, gid, "chess club");
        MainTestSupport.shownRow(forum.getWindow().getDecorView(), "Nothing here yet");
        // its menu's new post (the toolbar's overflow) opens the send page of the section
        Toolbar bar = forum.findViewById(R.id.toolbar);
        View[] more = new View[1];
        ImTestSupport.waitFor(() -> {
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ActionMenuView && ((ViewGroup) bar.getChildAt(i)).getChildCount() > 0) {
                    more[0] = ((ViewGroup) bar.getChildAt(i)).getChildAt(((ViewGroup) bar.getChildAt(i)).getChildCount() - 1);
                }
            }
            return more[0] != null && MainTestSupport.shown(more[0]);
        });
        MainTestSupport.tap(more[0]);
        MainTestSupport.tap(MainTestSupport.shownRow(shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.forum_post_send)));
        PostSendActivity send = MainTestSupport.waitForStarted(PostSendActivity.class);
        ((EditText) send.findViewById(R.id.et_post_send_title)).setText("Saturday match");
        ((EditText) send.findViewById(R.id.et_post_send_content)).setText("Bring your own board.");
        MainTestSupport.tap(send.findViewById(R.id.btn_post_send));
        ForumTest.runSendService();
        // the section had no post: its list, hidden behind the no-data view, shows the first at once
        MainTestSupport.shownRow(forum.getWindow().getDecorView(), "Bring your own board.");

        ImTestSupport.signOut(app);
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
        CommunityHomeActivity read = openForum(app, gid, "chess club");
        MainTestSupport.shownRow(read.getWindow().getDecorView(), "Bring your own board.");
        // the section of its one member (its owner) and one post counts them in words
        MainTestSupport.shownRow(read.findViewById(R.id.tv_community_home_count), "Members: 1 · Posts: 1");
    }

    /** The group's chat, opened by its address. */
    private static ChatActivity openChat(long gid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), "cmp://com.nd.social.im/chat?id=" + gid + "&type=2");
        return MainTestSupport.waitForStarted(ChatActivity.class);
    }

    /** The group's forum section from its chat's menu, once it shows the group's name with no join button. */
    private static CommunityHomeActivity openForum(Application app, long gid, String name) throws Exception {
        ImPageTestSupport.tapChatMenuEntry(openChat(gid), app.getString(R.string.im_chat_top_menu_grp_forum), menu(app));
        CommunityHomeActivity forum = MainTestSupport.waitForStarted(CommunityHomeActivity.class);
        MainTestSupport.shownRow(forum.findViewById(R.id.toolbar), name);
        MainTestSupport.shownRow(forum.findViewById(R.id.tv_community_home_name), name);
        assertFalse(forum.findViewById(R.id.btn_community_home_join).isShown());
        return forum;
    }

    /** The group chat's menu entries, in their order. */
    private static String[] menu(Application app) {
        return new String[] {app.getString(R.string.im_chat_top_menu_grp_notice), app.getString(R.string.im_chat_top_menu_grp_forum),
                app.getString(R.string.im_chat_top_menu_grp_file), app.getString(R.string.im_chat_top_menu_grp_setting)};
    }

    @Test
    public void theOwnerPostsANoticeOnTheNoticePage() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("drama club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        GroupShowNoticeActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/groupNotice?gid=" + gid,
                GroupShowNoticeActivity.class);
        EditText notice = page.findViewById(R.id.groupshow_edit);
        // the owner's role may edit the group's information: the page opens to editing
        ImTestSupport.waitFor(() -> notice.getKeyListener() != null);
        notice.setText("rehearsal on friday");
        shadowOf(page).clickMenuItem(R.id.menu_setting);
        ImTestSupport.waitFor(() -> notice.getKeyListener() == null);
        assertEquals(app.getString(R.string.im_chat_group_notice_create_ok), ShadowToast.getTextOfLatestToast());

        // opened again, the page shows the notice the group service keeps
        EditText shown = ImPageTestSupport.open("cmp://com.nd.social.im/groupNotice?gid=" + gid,
                GroupShowNoticeActivity.class).findViewById(R.id.groupshow_edit);
        ImTestSupport.waitFor(() -> "rehearsal on friday".equals(shown.getText().toString()));
    }

    @Test
    public void theOwnerDismissesTheGroupOnceHeConfirms() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        long gid = create("debate club", GroupJoinRequestPolicy.AUTOMATIC_GRANT);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.im/dismiss_group?groupId=" + gid);
        String question = app.getString(R.string.im_chat_sure_to_dismiss_group);
        ImTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals(question));
        MainTestSupport.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) == null);
        assertTrue(GroupStub.get().members(gid).isEmpty());
    }

    @Test
    public void theGroupsInvitationShowsOnItsInvitationPage() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "poetry club", "zhangsan", "abc123456");
        long gid = page.getIntent().getLongExtra("group_id", 0);
        // the owner's invitation, valid for ever, as its edit page sets it
        ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid).createDefaultInvitation("come and read with us"));
        GroupInvitationDetailActivity invitation = openInvitation(app, page).get();
        TextView valid = invitation.findViewById(R.id.tv_valid_time);
        ImTestSupport.waitFor(() -> app.getString(R.string.im_chat_group_invitation_permanent).equals(valid.getText().toString()));
        assertTrue(texts(invitation.findViewById(R.id.invitation_common_view)).contains("come and read with us"));
        MainTestSupport.backArrowCloses(invitation);
    }

    /** The invitation page the detail page's invitation row opens. */
    private static ActivityController<GroupInvitationDetailActivity> openInvitation(Application app, GroupSettingNormalActivity page)
            throws Exception {
        shadowOf(app).clearNextStartedActivities();
        MainTestSupport.tap(row(page, R.string.im_chat_group_invitation));
        return MainTestSupport.waitForStartedPage(GroupInvitationDetailActivity.class);
    }

    @Test
    public void theOwnerWritesTheGroupsInvitationOnItsEditPage() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "essay club", "zhangsan", "abc123456");
        long gid = page.getIntent().getLongExtra("group_id", 0);
        // the page shows the edit once the owner's role is known
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid).getMyRoleInfo()) != null);
        int toasts = ShadowToast.shownToastCount();
        ActivityController<GroupInvitationDetailActivity> shown = openInvitation(app, page);
        GroupInvitationDetailActivity detail = shown.get();
        // the group has no invitation yet: the page tells its owner how to write one, with no toast and no editor
        android.view.MenuItem edit = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.chat_menu_edit);
        ImTestSupport.waitFor(edit::isEnabled);
        TextView hint = detail.findViewById(R.id.tv_sub_hint);
        assertTrue(MainTestSupport.shown(hint));
        assertEquals("Tap the edit button at the top to write one", hint.getText().toString());
        assertNotNull(MainTestSupport.shownText(detail.getWindow().getDecorView(), "No invitation yet"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(MainTestSupport.shown(detail.findViewById(R.id.tv_txt_count)));
        assertFalse(MainTestSupport.shown(detail.findViewById(R.id.et_invitation_msg)));
        MainTestSupport.tap(detail.findViewById(R.id.chat_menu_edit));
        Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
        shown.pause();
        GroupInvitationEditActivity editor = MainTestSupport.build(GroupInvitationEditActivity.class, editing);

        ((ChatGroupInvitationCommonView) editor.findViewById(R.id.invitation_common_view)).getEditText()
                .setText("write with us every week");
        MainTestSupport.tap(editor.findViewById(R.id.ib_plus));
        shadowOf(editor).clickMenuItem(R.id.chat_menu_confirm);
        ImTestSupport.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(app.getString(R.string.im_chat_group_invitation_edit_success), ShadowToast.getTextOfLatestToast());
        // the group service keeps it: valid for the two days chosen
        Invitation kept = ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid).getInvitation());
        assertEquals("write with us every week", kept.getText());
        assertEquals(2, kept.getDays());
        // back on the invitation page the owner reads it, and so does the member lisi on his
        shadowOf(detail).receiveResult(editing, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        shown.resume();
        showsTheWrittenInvitation(detail);
        ImTestSupport.signOut(app);
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
        showsTheWrittenInvitation(openInvitation(app, detail(app, gid)).get());
    }

    /** The invitation page reads the invitation written above, its validity and join condition, and no counter. */
    private static void showsTheWrittenInvitation(GroupInvitationDetailActivity page) throws Exception {
        View content = page.findViewById(R.id.sv_content);
        ImTestSupport.waitFor(() -> MainTestSupport.shownText(content, "write with us every week") != null);
        TextView valid = page.findViewById(R.id.tv_valid_time);
        assertTrue(MainTestSupport.shown(valid));
        assertTrue(valid.getText().toString().matches("Valid until .+ \\(2 days\\)"));
        assertNotNull(MainTestSupport.shownText(content, "Joining has conditions"));
        assertFalse(MainTestSupport.shown(page.findViewById(R.id.tv_txt_count)));
    }

    @Test
    public void membersRemovedTogetherLeaveTheDetailPagesCountRight() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        String lisi = uid("lisi");
        String wangwu = uid("wangwu");
        long gid = create("stamp club", GroupJoinRequestPolicy.AUTOMATIC_GRANT, lisi, wangwu);
        GroupSettingNormalActivity page = ImPageTestSupport.open("cmp://com.nd.social.im/group_detail?groupId=" + gid,
                GroupSettingNormalActivity.class);
        View items = page.findViewById(R.id.ll_group_setting);
        ImTestSupport.waitFor(() -> texts(items).contains(app.getString(R.string.im_chat_member_count, 3)));
        // its member strip has loaded
        ImTestSupport.waitFor(() -> !page.findViewById(R.id.pbGroupMember).isShown());
        // lisi and wangwu removed in one go: three members less two leaves the owner alone
        GroupStub.get().removeMembers(gid, lisi, wangwu);
        ImTestSupport.waitFor(() -> texts(items).contains(app.getString(R.string.im_chat_member_count, 1)));
    }

    @Test
    public void anOwnerChangedInAnotherGroupLeavesTheDetailPagesOwnerAsItIs() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "kite club", "zhangsan", "abc123456");
        TextView owner = row(page, R.string.im_chat_group_owner).findViewById(R.id.tvText);
        // the owner row shows the owner's uri until his name is found, then his name
        List<String> zhangsan = Arrays.asList(uid("zhangsan"), "zhangsan");
        List<String> wangwu = Arrays.asList(uid("wangwu"), "wangwu");
        ImTestSupport.waitFor(() -> zhangsan.contains(owner.getText().toString()));
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(UcStub.get().uid("zhangsan"))
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        // another group of zhangsan's, its detail page opened over this one
        long other = create("chess club", GroupJoinRequestPolicy.AUTOMATIC_GRANT, uid("lisi"), uid("wangwu"));
        GroupSettingNormalActivity otherPage = ImPageTestSupport.open("cmp://com.nd.social.im/group_detail?groupId=" + other,
                GroupSettingNormalActivity.class);
        View otherItems = otherPage.findViewById(R.id.ll_group_setting);
        ImTestSupport.waitFor(() -> texts(otherItems).contains(app.getString(R.string.im_chat_member_count, 3)));
        TextView otherOwner = row(otherPage, R.string.im_chat_group_owner).findViewById(R.id.tvText);
        ImTestSupport.waitFor(() -> zhangsan.contains(otherOwner.getText().toString()));
        // wangwu is made the other group's owner: its page shows him, this one still zhangsan
        GroupStub.get().transferOwner(other, uid("wangwu"));
        ImTestSupport.waitFor(() -> wangwu.contains(otherOwner.getText().toString()));
        for (int i = 0; i < 10; i++) {
            ImTestSupport.idle();
        }
        assertTrue(owner.getText().toString(), zhangsan.contains(owner.getText().toString()));
    }

    @Test
    public void theInvitationsEditPageShowsTheDaysItIsValidFor() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "story club", "zhangsan", "abc123456");
        long gid = page.getIntent().getLongExtra("group_id", 0);
        ImTestSupport.waitFor(() -> ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid).getMyRoleInfo()) != null);
        // the owner's invitation, valid for three days
        ModifyInvitationParam three = new ModifyInvitationParam();
        three.setText("tell us a story");
        three.setPolicy(GroupInvitationPolicy.ALLOW_ALL_INVITEE);
        three.setDays(3);
        ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid).modifyInvitation(three));
        ActivityController<GroupInvitationDetailActivity> shown = openInvitation(app, page);
        GroupInvitationDetailActivity detail = shown.get();
        ImTestSupport.waitFor(() -> MainTestSupport.shownText(detail.findViewById(R.id.sv_content), "tell us a story") != null);
        android.view.MenuItem edit = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.chat_menu_edit);
        ImTestSupport.waitFor(edit::isEnabled);
        MainTestSupport.tap(detail.findViewById(R.id.chat_menu_edit));
        Intent editing = shadowOf(detail).getNextStartedActivityForResult().intent;
        shown.pause();
        // its edit page opens on the three days, not on one
        GroupInvitationEditActivity editor = MainTestSupport.build(GroupInvitationEditActivity.class, editing);
        assertEquals("3", ((TextView) editor.findViewById(R.id.tv_days)).getText().toString());
    }

    @Test
    public void doNotDisturbSetOnTheGroupsDetailPageStaysSet() throws Exception {
        Application app = startProgram();
        GroupSettingNormalActivity page = openDetail(app, "chess club", "zhangsan", "abc123456");
        long gid = page.getIntent().getLongExtra("group_id", 0);
        ImPageTestSupport.noDisturbStaysSet(() -> row(detail(app, gid), R.string.im_chat_friend_detail_no_disturb).findViewById(R.id.scSwitch), () -> {
            ImTestSupport.signOut(app);
            ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
            return null;
        });
    }
}
