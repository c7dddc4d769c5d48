/*
 * Mirrors and toggles the do-not-disturb setting for a group's conversation as a switch row.
 * initData registers the item with NoDisturbManager and, if the group conversation exists, seeds
 * the switch and caches the conversation id. User toggles go through requestNoDisturb, which
 * applies the setting off the main thread with a ten-second timeout and reverts the switch on
 * failure. Changes that NoDisturbManager reports for the cached conversation also update the
 * switch. destroy clears pending work and unregisters the observer.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.setting.item.SwitchGroupSettingItem;
import com.nd.module_im.im.util.ConversationUtils;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 消息免打扰
 */
public class NoDisturbItem extends SwitchGroupSettingItem implements INoDisturbObserver {

    /**
     * Cached in initData; it stays null when the conversation didn't exist then, and in that case
     * onNoDisturbStatusChanged ignores every notification.
     */
    private String conversationId;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public NoDisturbItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_friend_detail_no_disturb);
        // Registered before the conversation lookup and whatever its result; destroy removes it.
        NoDisturbManager.INSTANCE.addNoDisturbObserver(this);
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        if (conversation != null) {
            conversationId = conversation.getConversationId();
            updateSwitchState(ConversationUtils.isNoDisturb(conversationId));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        requestNoDisturb(isChecked);
    }

    private void requestNoDisturb(final boolean enabled) {
        showPending(R.string.im_chat_friend_detail_setting_no_disturb);
        // The conversation is looked up again inside the task instead of relying on the cached
        // conversationId, which may be null. The ten-second timeout also ends the request as an
        // error.
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
                // A missing conversation or a false return from setNoDisturb both end as errors,
                // which the error action turns into a toast and a reverted switch.
                if (conversation == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                String conversationId = conversation.getConversationId();
                boolean success = NoDisturbManager.INSTANCE.setNoDisturb(conversationId, enabled);
                if (!success) {
                    subscriber.onError(new Throwable());
                    return;
                }
                subscriber.onNext(enabled);
                subscriber.onCompleted();
            }
        })
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean enabled) {
                                handleResult(enabled);
                            }

                            private void handleResult(Boolean enabled) {
                                // On success the switch is set to the confirmed value; dismissing
                                // the indicator is left to the completion action.
                                updateSwitchState(enabled);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            private void handleError(Throwable throwable) {
                                dismissPending();
                                toast(R.string.im_chat_friend_detail_setting_no_disturb_fail);
                                // By the time this runs the switch already shows the user's new
                                // state, so flipping the current state restores the previous one.
                                toggleSwitch();
                            }
                        }, new Action0() {
                    @Override
                    public void call() {
                        dismissPending();
                    }
                }));
    }

    private void updateSwitchState(boolean enabled) {
        if (enabled) {
            // Reports a different event label for each direction; this runs on every update,
            // including the initial one from initData and observer notifications, not only user
            // toggles.
            EventAspect.triggerEvent("IM_group_set_2", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5173\u5230\u5f00");
        } else {
            EventAspect.triggerEvent("IM_group_set_2", "\u6d88\u606f\u514d\u6253\u6270\u2014\u5f00\u5230\u5173");
        }
        mSwitch.setCheckedFromCode(enabled);
    }

    private void toggleSwitch() {
        mSwitch.setCheckedFromCode(!mSwitch.isChecked());
    }

    @Override
    public void onNoDisturbStatusChanged(String cid, boolean disable) {
        // Notifications for other conversations are ignored; the flag is passed straight to
        // updateSwitchState as the new switch state.
        if (cid != null && cid.equals(conversationId)) {
            updateSwitchState(disable);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing first stops a pending request from updating the switch; removing the observer
        // then balances the registration in initData.
        subscriptions.clear();
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(this);
    }
}
