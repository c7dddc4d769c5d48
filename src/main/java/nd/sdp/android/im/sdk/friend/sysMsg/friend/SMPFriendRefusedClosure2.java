/*
 * Observable source that updates a stored FriendRequest and emits the value returned by
 * updateFriendRequest. Any exception goes to onError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 更新好友请求
 */
class SMPFriendRefusedClosure2 implements Observable.OnSubscribe<FriendRequest> {

    /**
     * Request to update; it must be assigned before subscription.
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
