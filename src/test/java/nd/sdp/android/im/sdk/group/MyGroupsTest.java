package nd.sdp.android.im.sdk.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.smartcan.appfactory.AppFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import stubserver.ImStub;
import stubserver.UcStub;

/**
 * The groups of the IM SDK (MyGroups) as the IM component calls them, against the group service
 * (GroupStub): a group created with a member is listed, and its members are what the IM
 * component's event tells other components; its owner may not leave it, and it is gone once the
 * owner dismisses it. A member leaves it (the member count the IM component tells, from the group
 * service, drops to one), and a text sent afterwards in its conversation is refused by the IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {
    /** The SDK's database calls refuse the main thread, as on a device. */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static Set<Long> gids(List<Group> groups) {
        Set<Long> gids = new HashSet<>();
        for (Group group : groups) {
            gids.add(group.getGid());
        }
        return gids;
    }

    /** The answer of the IM component to an event about a group, as another component asks it. */
    private static MapScriptable ask(Application app, String event, long gid) throws Exception {
        MapScriptable param = new MapScriptable();
        param.put("gid", String.valueOf(gid));
        return onWorker(() -> AppFactory.instance().triggerEventSync(app, event, param))[0];
    }

    @Test
    public void aCreatedGroupIsListedWithItsMembersAndGoneOnceDismissed() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        String lisi = String.valueOf(UcStub.get().uid("lisi"));

        Group group = onWorker(() -> MyGroups.getInstance().createGroup("study group", "for the course",
                GroupJoinRequestPolicy.MANUAL_GRANT, new ArrayList<>(Arrays.asList(lisi)), GroupMsgPolicy.Normal, ""));
        assertTrue(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));

        Set<String> uris = new HashSet<>();
        for (Object member : (List<?>) ask(app, "im_event_query_group_members", group.getGid()).get("gMemberInfos")) {
            uris.add((String) ((Map<?, ?>) member).get("uid"));
        }
        assertEquals(new HashSet<>(Arrays.asList(lisi, String.valueOf(UcStub.get().uid("zhangsan")))), uris);

        // the owner may not leave (the group service refuses): the group stays
        assertFalse(onWorker(() -> MyGroups.getInstance().quitGroup(group.getGid())));
        assertTrue(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));

        assertTrue(onWorker(() -> MyGroups.getInstance().dismissGroup(group.getGid())));
        assertFalse(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));
    }

    @Test
    public void aMemberLeavesAndATextSentThereAfterwardsIsRefused() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        long lisi = UcStub.get().uid("lisi");
        Group group = onWorker(() -> MyGroups.getInstance().createGroup("choir", "", GroupJoinRequestPolicy.AUTOMATIC_GRANT,
                new ArrayList<>(Arrays.asList(String.valueOf(lisi))), GroupMsgPolicy.Normal, ""));
        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        ImTestSupport.waitFor(() -> ImStub.get().isOnline(lisi)
                && CoreSdkImpl.getConnectService().getConnectionStatus() == IMConnectionStatusConst.CONNECT);
        ImTestSupport.waitFor(() -> onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));
        // the group's chat, open while its member leaves
        IConversation conversation = onWorker(() -> _IMManager.instance.getConversation(
                String.valueOf(group.getGid()), EntityGroupType.GROUP));
        assertEquals(group.getConvid(), conversation.getConversationId());

        assertTrue(onWorker(() -> MyGroups.getInstance().quitGroup(group.getGid())));
        // a group sync the sign-in started may list the group once more before the quit is known
        ImTestSupport.waitFor(() -> !onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));
        assertEquals(1, ask(app, "im_event_query_group_member_count", group.getGid()).get("count"));

        ISDPMessage sent = MessageFactory.createTextMessage("still here?").create();
        conversation.sendMessage(sent);
        ImTestSupport.waitFor(() -> sent.getStatus() == MessageStatus.SEND_FAIL);
        assertTrue(ImStub.get().history(group.getConvid()).isEmpty());
    }

    /** A role the group service sends with no permission list allows nothing. */
    @Test
    public void aRoleSentWithoutPermissionsAllowsNothing() throws Exception {
        RoleInfo role = new ObjectMapper().readValue("{\"role_id\":3,\"role_name\":\"member\"}", RoleInfo.class);
        assertFalse(role.isAllowInvite());
    }
}
