/*
 * Observable source that updates a stored FriendRequest through the friend module and emits
 * whatever updateFriendRequest returns. Any exception is passed to onError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 更新好友请求
 */
class SMPFriendAcceptedClosure4 implements Observable.OnSubscribe<FriendRequest> {

    /**
     * Request handed to updateFriendRequest; it must be assigned before the observable is
     * subscribed.
     */
    FriendRequest request;

    @Override
    public void call(Subscriber<? super FriendRequest> subscriber) {
        try {
            subscriber.onNext(MyFriendsImpl.getInstance().getFriendModule().updateFriendRequest(request));
        } catch (Exception e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
