/*
 * Observable source that removes the locally stored friend request for uri and emits the Boolean
 * that removeLocalFriendRequest returns. Exceptions go to onError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 删除好友请求
 */
class SMPFriendRequestDeleteClosure2 implements Observable.OnSubscribe<Boolean> {

    /**
     * Uri of the request to delete; it must be assigned before subscription.
     */
    String uri;

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        try {
            subscriber.onNext(MyFriendsImpl.getInstance().getFriendModule().removeLocalFriendRequest(uri));
        } catch (Exception e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
