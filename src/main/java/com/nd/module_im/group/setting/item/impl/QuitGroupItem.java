/*
 * Quits the current group from a button row after the user confirms in a dialog. onClick shows the
 * confirmation, and only the positive button leads to quitGroup2. quitGroup2 runs the quit on an
 * io thread and finishes the hosting activity when the SDK reports success. Failures show a toast
 * whose text comes from GroupExceptionUtil, and destroy clears the pending request.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.ButtonGroupSettingItem;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 退出群聊
 */
public class QuitGroupItem extends ButtonGroupSettingItem {
    /**
     * Holds the quit request so destroy can drop it before it reports back.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public QuitGroupItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mButton.setText(R.string.im_chat_quit_group);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_2", "\u9000\u51fa\u7fa4");
        // The confirm button uses the warning color. Each button reports its own event label, and
        // cancelling does nothing else.
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_sure_to_quit_group)
                .positiveText(R.string.im_chat_ok)
                .positiveColorRes(R.color.im_chat_dialog_confirm_warning_color)
                .negativeText(R.string.im_chat_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "\u9000\u51fa\u7fa4\u2014\u786e\u5b9a");
                        quitGroup2();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_group_set_2", "\u9000\u51fa\u7fa4\u2014\u53d6\u6d88");
                    }
                })
                .show();
    }

    private void quitGroup2() {
        showPending(R.string.im_chat_quiting_group_please_wait);
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // quitGroup is called synchronously here, and subscribeOn moves it off the main
                // thread; a false return becomes an error.
                boolean quit = _IMManager.instance.getMyGroups().quitGroup(mGroupId);
                if (quit) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onError(new Throwable());
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // The indicator is hidden in the terminal callbacks rather than in onNext,
                        // so it goes away whether the quit succeeds or fails.
                        dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissPending();
                        // The quit-failed string is the fallback resource passed to the helper; a
                        // false quitGroup reaches here as a plain Throwable.
                        String errorMsg = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_quit_group_failed);
                        toast(errorMsg);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        handleQuitResult(success);
                    }

                    private void handleQuitResult(Boolean success) {
                        // Success closes the settings activity; the flag is not examined because
                        // onNext only ever receives true.
                        mActivity.finish();
                    }
                }));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unsubscribing prevents finish and toast calls after the item is destroyed.
        subscriptions.clear();
    }
}
