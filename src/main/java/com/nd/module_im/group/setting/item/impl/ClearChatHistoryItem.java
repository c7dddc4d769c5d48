/*
 * Settings row that deletes every message of the group's conversation after the user confirms. A
 * tap opens a two-button dialog, and confirming calls clearAllMessages. That method shows a
 * pending indicator, deletes on an io thread and reports the result with a toast on the main
 * thread. Each subscription goes into one CompositeSubscription, so destroy can cancel a delete
 * that is still in flight.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 清空聊天记录
 */

public class ClearChatHistoryItem extends SimpleGroupSettingItem {

    /**
     * Holds every delete started by this row; it is cleared in destroy so that results arriving
     * later are not delivered to a destroyed screen.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ClearChatHistoryItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_delete_all_message);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录");
        // Each button records its own analytics event; only the positive one leads to the delete,
        // and cancelling leaves the messages untouched.
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_confirm_clear)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_determine)
                .callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—确定");
                        clearAllMessages();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "清空聊天记录—取消");
                    }
                })
                .show();
    }

    private void clearAllMessages() {
        // The indicator opens before the work is scheduled and is closed in both onCompleted and
        // onError, so both a success and a failure dismiss it.
        showPending(R.string.im_chat_dealing);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on the io scheduler. A missing conversation counts as a failure, just like
                // deleteAllMessages returning false, and both reach onError as a bare Throwable.
                IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId),
                        EntityGroupType.GROUP);
                boolean result = false;
                if (null != conversation) {
                    result = conversation.deleteAllMessages();
                }
                if (result) {
                    subscriber.onNext(result);
                } else {
                    subscriber.onError(new Throwable());
                }
                // On success this ends the stream after the single true value, which makes the
                // subscriber dismiss the indicator after the success toast.
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissPending();
                        // The throwable and the delete-failed string resource go to the helper,
                        // and the text it returns is toasted.
                        String errorMsg = GroupExceptionUtil
                                .getExceptionMessage(e, R.string.im_chat_delete_all_message_failed);
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        toast(R.string.im_chat_deleted);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unsubscribes every pending delete while leaving the composite usable.
        subscriptions.clear();
    }
}
