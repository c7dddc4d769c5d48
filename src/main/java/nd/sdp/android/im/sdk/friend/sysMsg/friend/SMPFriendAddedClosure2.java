/*
 * Observable source that calls onAddFriend for userId and emits the Friend it returns. Only a
 * DaoException is routed to onError.
 */
package nd.sdp.android.im.sdk.friend.sysMsg.friend;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

import rx.Observable;
import rx.Subscriber;

/**
 * 加为好友
 */
class SMPFriendAddedClosure2 implements Observable.OnSubscribe<Friend> {

    /**
     * User id passed to onAddFriend; it must be assigned before subscription.
     */
    String userId;

    @Override
    public void call(Subscriber<? super Friend> subscriber) {
        try {
            subscriber.onNext(MyFriendsImpl.getInstance().getFriendModule().onAddFriend(userId));
        } catch (DaoException e) {
            subscriber.onError(e);
        }
        subscriber.onCompleted();
    }
}
