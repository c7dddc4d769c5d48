/*
 * Action that notifies listeners that the friend request for uri was removed. The Boolean result
 * it receives is not used.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.functions.Action1;

/**
 * 通知好友请求已删除
 */
class SMPFriendRequestDeleteClosure implements Action1<Boolean> {

    String uri;

    @Override
    public void call(Boolean result) {
        MyFriendsImpl.getInstance().notifyFriendRequestRemove(uri);
    }
}
