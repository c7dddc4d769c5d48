/*
 * Holds the countdown for one burn message. startCountdown ticks once a second on an Rx interval,
 * decrementing remainTime and pushing each value to a subject. At 0 or below it deletes the
 * message from its conversation and unsubscribes the timer. stopCountdown pauses the count and
 * resets it to the message's default time.
 */
package com.nd.android.coresdk.business.burnMessage;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

class BurningMessage {

    private IMMessage message;

    /**
     * Seconds left, starting at the message's default; decremented by timer ticks and reset by
     * stopCountdown.
     */
    private int remainTime;

    private transient Subscription timerSubscription;

    /**
     * Read on the timer's thread, hence volatile; ticks while it is false leave remainTime
     * unchanged.
     */
    private volatile boolean counting = true;

    private transient PublishSubject<Integer> remainTimeSubject = PublishSubject.create();

    // 是否已经开始计时
    private boolean read = false;

    BurningMessage(@NonNull IMMessage message) {
        super();
        this.message = message;
        this.remainTime = message.getDefaultRemainTime();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    Observable<Integer> observeRemainTime() {
        // The subject only delivers later ticks, so the current value is emitted first and every
        // subscriber receives a value right away.
        return Observable.merge(Observable.just(remainTime), remainTimeSubject.asObservable());
    }

    void startCountdown() {
        this.counting = true;
        this.read = true;
        // Only one timer runs at a time; after stopCountdown has unsubscribed it, a new start
        // creates a fresh one.
        if (timerSubscription == null || timerSubscription.isUnsubscribed()) {
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Long aLong) {
                    if (counting) {
                        remainTime--;
                        remainTimeSubject.onNext(remainTime);
                    }
                    // Example: with a default of 10, the tenth tick emits 0, deletes the message
                    // and ends the timer.
                    if (remainTime <= 0) {
                        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
                        if (conversation != null) {
                            conversation.deleteMessage(message);
                        }

                        Log.d("BurningMessage", "do unSubscribe on finish");
                        RxJavaUtils.doUnsubscribe(timerSubscription);
                    }
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    Log.d("BurningMessage", "do unSubscribe on error");
                    RxJavaUtils.doUnsubscribe(timerSubscription);
                }
            });
        }
    }

    void stopCountdown() {
        this.counting = false;
        // read stays true after stopping, so BurnMessageImpl still treats the entry as started.
        this.remainTime = message.getDefaultRemainTime();

        Log.d("BurningMessage", "do unSubscribe on stop");
        RxJavaUtils.doUnsubscribe(timerSubscription);
    }

    int getRemainTime() {
        return remainTime;
    }

    public IMMessage getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Equality and hash follow the wrapped message only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BurningMessage)) return false;
        BurningMessage that = (BurningMessage) o;
        return message.equals(that.message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }
}
