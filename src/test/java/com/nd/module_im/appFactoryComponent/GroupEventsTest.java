package com.nd.module_im.appFactoryComponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import stubserver.GroupStub;
import stubserver.UcStub;

/**
 * The IM's group events other components trigger, from the program's start: a group's name, its
 * member count; its members' positions (roles); the text of a group's invitation; accepting an
 * invitation joins the group and opens its chat.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupEventsTest {
    /** zhangsan signed in, with a group of his that lisi is in. */
    private static long zhangsansGroup(Application app, String name) throws Exception {
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        ArrayList<String> lisi = new ArrayList<>(Collections.singletonList(String.valueOf(UcStub.get().uid("lisi"))));
        return ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                lisi, GroupMsgPolicy.Normal, "")).getGid();
    }

    /** The event's one answer; its handlers use the SDK's database, which refuses the main thread. */
    private static MapScriptable event(Application app, String event, MapScriptable params) throws Exception {
        Future<MapScriptable[]> results = Executors.newSingleThreadExecutor()
                .submit(() -> AppFactory.instance().triggerEventSync(app, event, params));
        ImTestSupport.waitFor(results::isDone);
        assertEquals(1, results.get().length);
        return results.get()[0];
    }

    private static MapScriptable<String, Object> params(Object... pairs) {
        MapScriptable<String, Object> params = new MapScriptable<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aGroupsNameIsGiven() throws Exception {
        Application app = TestProgram.start();
        long gid = zhangsansGroup(app, "robotics club");
        MapScriptable found = event(app, "im_event_query_groups_info",
                params("gids", new ArrayList<>(Collections.singletonList(String.valueOf(gid)))));
        Map<?, ?> info = (Map<?, ?>) ((List<?>) found.get("gInfos")).get(0);
        assertEquals(String.valueOf(gid), info.get("gid"));
        assertEquals("robotics club", info.get("gName"));
    }

    @Test
    public void aGroupsMemberCountIsGivenAndAnUnknownGroupHasNone() throws Exception {
        Application app = TestProgram.start();
        long gid = zhangsansGroup(app, "rowing club");
        MapScriptable count = event(app, "im_event_query_group_member_count", params("gid", String.valueOf(gid)));
        assertEquals(0, count.get("retCode"));
        assertEquals(2, count.get("count"));
        // the group service does not know this one
        MapScriptable none = event(app, "im_event_query_group_member_count", params("gid", "42"));
        assertEquals(-1, none.get("retCode"));
    }

    @Test
    public void theMembersPositionsAreGivenAndAnUnknownUserHasNone() throws Exception {
        Application app = TestProgram.start();
        long gid = zhangsansGroup(app, "fencing club");
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        MapScriptable found = event(app, "im_event_query_group_member_position",
                params("gid", String.valueOf(gid), "uid", new ArrayList<>(Arrays.asList(zhangsan, lisi, "42"))));
        List<?> positions = (List<?>) found.get("gInfos");
        // the group service's roles: 1 the owner, 3 a member
        assertEquals("1", ((Map<?, ?>) positions.get(0)).get("roleId"));
        assertEquals("3", ((Map<?, ?>) positions.get(1)).get("roleId"));
        assertEquals("0", ((Map<?, ?>) positions.get(1)).get("errorCode"));
        assertEquals("-1", ((Map<?, ?>) positions.get(2)).get("errorCode"));
        assertEquals(3, ((List<?>) found.get("roleInfos")).size());
    }

    @Test
    public void aGroupsInvitationTextNamesTheGroup() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        MapScriptable found = event(app, "im_event_get_group_invitation_template", params("gid", "3000000001", "gname", "choir"));
        // the configuration's template: im_group_invitation_template
        assertEquals("亲爱的同学:群choir(ID:3000000001),诚挚邀请您的加入", found.get("template"));
        assertTrue(event(app, "im_event_get_group_invitation_template", params("gid", "3000000001")).isEmpty());
    }

    @Test
    public void anAcceptedInvitationJoinsTheGroupAndOpensItsChat() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "zhangsan", "abc123456");
        long gid = ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup("hiking club", "",
                GroupJoinRequestPolicy.MANUAL_GRANT, new ArrayList<String>(), GroupMsgPolicy.Normal, "")).getGid();
        ImTestSupport.signOut(app);
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        // the page that shows the invitation
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        // "1": the invitation lets one in whatever the group's join policy
        AppFactory.instance().triggerEvent(caller, "im_event_accept_group_invitation", params("gid", String.valueOf(gid), "type", "1"));
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        ImTestSupport.waitFor(() -> GroupStub.get().members(gid).contains(lisi));
        Intent[] next = new Intent[1];
        ImTestSupport.waitFor(() -> (next[0] = shadowOf(caller).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(caller.isFinishing());
        assertEquals(app.getString(R.string.im_chat_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ImTestSupport.onWorker(() -> MyGroups.getInstance().getLocalGroupByGid(gid)) != null);
    }
}
