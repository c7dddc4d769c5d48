/*
 * Drives the burn-after-reading indicator of one chat item. bindMessage stores the message,
 * subscribes to the P2P conversation's message burner for remaining-time ticks, and, for received
 * messages, picks icon or countdown through updateState, which subclasses override. The fields
 * message and subscription are shared by every method, so bindMessage must run before
 * showCountDown, startCountDown, isBurning2 or updateState, which all read message. unbind
 * releases the tick subscription when the item is no longer shown.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.presenter;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.conversation.IMessageBurner;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Burn的基类
 *
 */
public class BurnBasePresenter implements BurnPresenter {
    /**
     * Receives all visibility and countdown updates, always on the main thread when they come from
     * the tick stream.
     */
    private BurnView view;
    /**
     * Set only by bindMessage and read by subclasses to look up their own message extras.
     */
    protected ISDPMessage message;
    /**
     * Current remain-time stream for the bound message, replaced on each bindMessage.
     */
    private Subscription subscription;

    public BurnBasePresenter(BurnView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindMessage(ISDPMessage message) {
        this.message = ParamUtils.checkNotNull(message, "message == null");

        // May return null or a non-P2P conversation; both cases skip the subscription below.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // Drops the previous message's stream so a recycled item stops receiving ticks meant for
        // another message.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Only P2P conversations expose a message burner here, so other conversations get no live
        // countdown.
        if (conversation != null && conversation instanceof IConversation_P2P) {
            Observable<Integer> observable = ((IConversation_P2P) conversation).getMessageBurner()
                    .getRemainTimeObservable(message.getLocalMsgID());
            if (observable != null) {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                // Timer work runs on an io thread, and results are moved to the main thread
                // because the view is only updated there.
                subscription = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Integer remainTime) {
                                // A null tick is skipped, since unboxing it for setCountDown(int)
                                // would throw.
                                if (remainTime != null) {
                                    view.setCountDown(remainTime);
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
                                // An error only prints its trace; the stream has ended, so the
                                // countdown stops updating until the next bindMessage.
                                throwable.printStackTrace();
                            }
                        });
            }
        }

        // Messages sent by this user never run updateState, so their indicator keeps whatever
        // state the view already had.
        if (!message.isFromSelf()) {
            updateState();
        }
    }

    public void unbind() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

    }

    /**
     * Works from its argument rather than the bound message, so it can run before bindMessage; it
     * does nothing for non-P2P conversations.
     */
    public void stopBurning(ISDPMessage message) {
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation instanceof IConversation_P2P) {
            ((IConversation_P2P) conversation).getMessageBurner().stopTiming(message.getLocalMsgID());
        }
    }

    /**
     * Also applies to messages sent by this user, unlike showCountDown.
     */
    public void showBurnIcon() {
        view.setBurnIconVisible(true);
        view.setCountDownViewVisible(false);
    }

    public void showCountDown() {
        if (!message.isFromSelf()) {
            view.setBurnIconVisible(false);
            view.setCountDownViewVisible(true);
        }
    }

    /**
     * Starts the burner timer and then pushes the current remaining time at once, so the view
     * shows a value before the first tick arrives.
     */
    public void startCountDown() {
        if (!message.isFromSelf()) {
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation instanceof IConversation_P2P) {
                IMessageBurner messageBurner = ((IConversation_P2P) conversation).getMessageBurner();
                messageBurner.startTiming(message.getLocalMsgID());
                view.setCountDown(messageBurner.getRemainTime(message.getLocalMsgID()));
            }
        }
    }

    /**
     * Returns false for any conversation that is not P2P, which makes updateState fall back to the
     * burn icon.
     */
    public boolean isBurning2() {
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        return conversation instanceof IConversation_P2P
                && ((IConversation_P2P) conversation).getMessageBurner().isBurning(message.getLocalMsgID());
    }

    protected void updateState() {
        if (isBurning2()) {
            showCountDown();
        } else {
            showBurnIcon();
        }
    }
}
