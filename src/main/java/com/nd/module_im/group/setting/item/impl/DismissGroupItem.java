/*
 * Settings button that dismisses the whole group after a confirmation dialog whose confirm button
 * uses a warning colour. Confirming runs dismissGroup2, which calls the SDK on an io thread. On
 * the main thread it then either finishes the hosting activity or toasts an error. Subscriptions
 * are collected so destroy can cancel a dismissal that has not finished.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.ButtonGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 解散群
 */

public class DismissGroupItem extends ButtonGroupSettingItem {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public DismissGroupItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mButton.setText(R.string.im_chat_dismiss_group);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "解散群");
        // Only the positive button starts the dismissal; each button first records its own
        // analytics event.
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_sure_to_dismiss_group)
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—确定");
                        dismissGroup2();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "解散群—取消");
                    }
                })
                .positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
                .show();
    }

    private void dismissGroup2() {
        // The pending indicator stays up until onCompleted or onError runs on the main thread.
        showPending(R.string.im_chat_dismissing_group);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // There are two ways to fail. Either dismissGroup returns false, which is sent as
                // a bare Throwable, or the SDK call throws; that exception is printed and passed
                // on, so the helper builds its message from it.
                try {
                    MyGroups myGroups = _IMManager.instance.getMyGroups();
                    boolean success = myGroups.dismissGroup(mGroupId);
                    if (success) {
                        subscriber.onNext(true);
                    } else {
                        subscriber.onError(new Throwable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // Reached on both paths. After a success it ends the stream, so the indicator is
                // dismissed after finish has been called.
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
                        // A failure leaves the screen open and toasts the helper's text, which is
                        // built from the error and the dismiss-failed string resource.
                        String errorMsg = GroupExceptionUtil
                                .getExceptionMessage(e, R.string.im_chat_dismiss_group_failed);
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful dismissal closes the settings screen; no success toast is
                        // shown.
                        mActivity.finish();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels a dismissal that is still running, so its callbacks never call finish or toast
        // on a destroyed screen.
        subscriptions.clear();
    }
}
