/*
 * Observable source that stores a new FriendRequest through the friend module and then emits that
 * same request. Exceptions go to onError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 请求加为好友
 */
class SMPFriendRequestedClosure2 implements Observable.OnSubscribe<FriendRequest> {

    FriendRequest request;

    @Override
    public void call(Subscriber<? super FriendRequest> subscriber) {
        try {
            MyFriendsImpl.getInstance().getFriendModule().addFriendRequest(request);
            // Emitted only if addFriendRequest returned without throwing. The emitted object is
            // the same reference that was passed in.
            subscriber.onNext(request);
        } catch (Exception e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
