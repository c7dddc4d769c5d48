package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * What the friend modules tell the friend manager when the friends, requests, black list, concerns or friend groups change.
 */
public interface IFriendAction {
    void onAddFriend(String conversationId);
    void onReceiveFriendRequest(FriendRequest fr);
    void onFriendRequestStateChanged(FriendRequest fr);
    void onFriendRequestRemove(String fromUri);
    void onAddFriend(Friend f);
    void onRemoveFriend(String userId);
    void onEditFriend(Friend f);
    void onAddBlacklist(String uri);
    void onRemoveBlacklist(String uri);
    void onAddConcern(Concern concern);
    void onDeleteConcern(String userId);
    void onEditFriendGroup(FriendGroup fg);
    void onAddFriendGroup(FriendGroup fg);
    void onRemoveFriendGroup(long groupId);
}
