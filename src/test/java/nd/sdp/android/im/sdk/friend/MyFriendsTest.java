package nd.sdp.android.im.sdk.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.ExecutionException;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import stubserver.EntityGroupStub;
import stubserver.UcStub;

/**
 * The friends of the IM SDK (MyFriends) as the IM component calls them, against the friend service
 * (FriendStub): the friends listed at the start of the sync; a request sent to another account is
 * received there and approved, and both are friends in their conversation; a request to a friend
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsTest {
    private static boolean hasFriend(String uri) throws Exception {
        for (Friend friend : ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().getFriendListByPage(-1, 0, -1).getList())) {
            if (friend.getUserId().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    private static FriendRequest request(String to) {
        FriendRequest request = new FriendRequest();
        request.uri = to;
        request.note = "from the course";
        return request;
    }

    @Test
    public void aRequestApprovedMakesBothFriendsAndARequestToAFriendIsRefused() throws Exception {
        Application app = ImTestSupport.startSignedIn("zhangsan", "abc123456");
        String zhangsan = String.valueOf(UcStub.get().uid("zhangsan"));
        String lisi = String.valueOf(UcStub.get().uid("lisi"));
        // what the IM component's data sync starts after the log-in
        MyFriendsImpl.getInstance().initFriends();
        ImTestSupport.waitFor(() -> hasFriend(String.valueOf(UcStub.get().uid("wangwu"))));
        assertFalse(hasFriend(lisi));
        assertTrue(ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().addFriend(request(lisi))));

        ImTestSupport.signOut(app);
        ImTestSupport.signIn(app, "lisi", "def123456", () -> { });
        List<FriendRequest> received = ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().getFriendRequestListByPage("in", 0, 10));
        assertEquals(1, received.size());
        assertEquals(zhangsan, received.get(0).uri);
        assertEquals("from the course", received.get(0).note);
        ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().acceptFriend(zhangsan, 0));
        assertTrue(hasFriend(zhangsan));
        assertEquals(EntityGroupStub.get().conversation(zhangsan, lisi),
                ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().getConversationId(zhangsan)));

        try {
            ImTestSupport.onWorker(() -> MyFriendsImpl.getInstance().addFriend(request(zhangsan)));
            fail("a request to a friend was taken");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof DaoException);
        }
    }
}
