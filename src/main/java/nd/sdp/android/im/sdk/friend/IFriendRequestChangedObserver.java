package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Hears changes of the friend requests the user has received.
 */
public interface IFriendRequestChangedObserver {
    void onInitFriendRequest();

    void onReceiveFriendRequest(FriendRequest request);

    void onFriendRequestStateChanged(FriendRequest request);

    void onRemoveFriendRequest(String fromUri);
}
