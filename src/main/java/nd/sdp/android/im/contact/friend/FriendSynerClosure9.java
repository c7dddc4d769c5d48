/*
 * Receives the concern sync result. Each terminal event clears syner.concernSubscription, and
 * onNext also calls onInitConcern on syner's listener when one is set.
 */
package nd.sdp.android.im.contact.friend;

import rx.Subscriber;

class FriendSynerClosure9 extends Subscriber<Object> {
    FriendSyner syner;

    @Override
    public void onCompleted() {
        syner.concernSubscription = null;
    }

    @Override
    public void onError(Throwable e) {
        syner.concernSubscription = null;
    }

    @Override
    public void onNext(Object o) {
        syner.concernSubscription = null;
        if (syner.listener != null) {
            syner.listener.onInitConcern();
        }
    }
}
