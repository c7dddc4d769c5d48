/*
 * Receives the friend-request sync result. Every terminal event clears
 * syner.friendRequestSubscription so another run can start, and onNext also calls
 * onInitFriendRequest on syner's listener when one is set.
 */
package nd.sdp.android.im.contact.friend;

import rx.Subscriber;

class FriendSynerClosure5 extends Subscriber<Object> {

    FriendSyner syner;

    @Override
    public void onCompleted() {
        syner.friendRequestSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        syner.friendRequestSubscription = null;
    }

    @Override
    public void onNext(Object o) {
        syner.friendRequestSubscription = null;
        if (syner.listener != null) {
            syner.listener.onInitFriendRequest();
        }
    }

}
