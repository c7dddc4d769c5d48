package nd.sdp.android.im.sdk.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.android.coresdk.ImTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

/**
 * Joining a group found by search, as the group pages call the IM SDK (MyGroups), against the
 * group service (GroupStub): a search by a part of the name finds the groups; a group that lets
 * anyone in takes the user at once, one whose owner confirms keeps the request and lists nothing
 * new, and one that lets no one in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
    private static Set<Long> myGroups() throws Exception {
        Set<Long> gids = new HashSet<>();
        for (Group group : ImTestSupport.onWorker(() -> MyGroups.getInstance().getGroupList())) {
            gids.add(group.getGid());
        }
        return gids;
    }

    private static Group create(String name, GroupJoinRequestPolicy policy) throws Exception {
        return ImTestSupport.onWorker(() -> MyGroups.getInstance().createGroup(name, "", policy,
                new ArrayList<String>(), GroupMsgPolicy.Normal, ""));
    }

    @Test
    public void aGroupFoundByNameIsJoinedAsItsJoinPolicySays() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        long open = create("physics society", GroupJoinRequestPolicy.AUTOMATIC_GRANT).getGid();
        long confirmed = create("chess society", GroupJoinRequestPolicy.MANUAL_GRANT).getGid();
        long closed = create("staff society", GroupJoinRequestPolicy.AUTOMATIC_REJECT).getGid();
        ImTestSupport.signOut(app);

        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        Set<Long> found = new HashSet<>();
        for (Group group : ImTestSupport.onWorker(() -> MyGroups.getInstance().searchGroup(GroupSearchType.GroupSearchByName, "society", 0, 20))) {
            found.add(group.getGid());
            if (group.getGid() == open) {
                assertEquals("physics society", group.getGroupName());
            }
        }
        assertTrue(found.contains(open) && found.contains(confirmed) && found.contains(closed));

        assertEquals(GroupJoinResultType.GroupJoinAccepted,
                ImTestSupport.onWorker(() -> MyGroups.getInstance().joinGroup(open, "hello")).getType());
        assertTrue(myGroups().contains(open));

        assertEquals(GroupJoinResultType.GroupJoinPendingApprove,
                ImTestSupport.onWorker(() -> MyGroups.getInstance().joinGroup(confirmed, "hello")).getType());
        assertEquals(GroupJoinResultType.GroupJoinRejected,
                ImTestSupport.onWorker(() -> MyGroups.getInstance().joinGroup(closed, "hello")).getType());
        assertFalse(myGroups().contains(confirmed));
        assertFalse(myGroups().contains(closed));
    }
}
