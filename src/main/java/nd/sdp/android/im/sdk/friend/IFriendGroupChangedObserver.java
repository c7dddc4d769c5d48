package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * Hears changes of the friend groups (tags).
 */
public interface IFriendGroupChangedObserver {
    void onInitFriendGroup();

    void onAddFriendGroup(FriendGroup friendGroup);

    void onRemoveFriendGroup(long groupId);

    void onRenameFriendGroup(FriendGroup friendGroup);
}
