package nd.sdp.android.im.sdk.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import stubserver.UcStub;

/**
 * The groups of the IM SDK (MyGroups) as the IM component calls them, against the group service
 * (GroupStub): a group created with a member is listed with its members; its owner may not leave
 * it, and it is gone once the owner dismisses it.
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

    @Test
    public void aCreatedGroupIsListedWithItsMembersAndGoneOnceDismissed() throws Exception {
        TestProgram.start();
        SessionResult session = UCManager.getInstance().getSession(UCManager.SESSIONTYPE_LOGIN);
        UCManager.getInstance().login("zhangsan", "abc123456", "", session.getSessionId(), session.getSessionKey(), null, null);
        String lisi = String.valueOf(UcStub.get().uid("lisi"));

        Group group = onWorker(() -> MyGroups.getInstance().createGroup("study group", "for the course",
                GroupJoinRequestPolicy.MANUAL_GRANT, new ArrayList<>(Arrays.asList(lisi)), GroupMsgPolicy.Normal, ""));
        assertTrue(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));

        List<GroupMember> members = onWorker(() -> MyGroups.getInstance().getGroup(group.getGid()).getMembersAll());
        Set<String> uris = new HashSet<>();
        for (GroupMember member : members) {
            uris.add(member.getUri());
        }
        assertEquals(new HashSet<>(Arrays.asList(lisi, String.valueOf(UcStub.get().uid("zhangsan")))), uris);

        // the owner may not leave (the group service refuses): the group stays
        assertFalse(onWorker(() -> MyGroups.getInstance().quitGroup(group.getGid())));
        assertTrue(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));

        assertTrue(onWorker(() -> MyGroups.getInstance().dismissGroup(group.getGid())));
        assertFalse(onWorker(() -> gids(MyGroups.getInstance().getGroupList())).contains(group.getGid()));
    }
}
