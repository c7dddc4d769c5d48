package nd.sdp.android.im.sdk.friend;

/**
 * Hears changes of the friend list.
 */
public interface IFriendChangedObserver {
    void onFriendDataInit();

    void onAddFriend(Friend friend);

    void onRemoveFriend(String userId);

    void onFriendInfoChanged(Friend friend);
}
