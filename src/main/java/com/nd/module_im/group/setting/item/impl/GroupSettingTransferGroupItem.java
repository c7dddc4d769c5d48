/*
 * Transfers group ownership to another member. A click opens the member chooser with request code
 * 4097. The chooser's result reaches this item through onActivityResult, which reads the chosen
 * uid and starts the transfer. The transfer runs on an IO thread behind a pending indicator. On
 * success, a toast is shown and the operate callback is notified; failures are shown as a toast.
 * The running transfer is kept in a composite subscription that destroy clears.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.activity.GroupMemberChooseActivity;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.callback.IOnItemOperateCallback;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk.group.Group;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群设置—转让群 Item
 */
@Keep
public class GroupSettingTransferGroupItem extends SimpleGroupSettingItem implements ActivityResultListener {

    /**
     * Listener told when a transfer succeeds; when it is null, success is only shown as a toast.
     */
    private IOnItemOperateCallback mOnItemOperateCallback;
    /**
     * Holds the transfer subscription so destroy can unsubscribe it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public GroupSettingTransferGroupItem(Activity activity, IOnItemOperateCallback onItemOperateCallback) {
        super(activity);
        mOnItemOperateCallback = onItemOperateCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_transfer_group);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "转让群");
        // The 4097 here must match the case in onActivityResult, or the chosen member is never
        // received. The activity is passed so the result comes back to it.
        GroupMemberChooseActivity.startActivity(mActivity, mGroupId, 4097, 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the chooser's request code is handled; other codes pass through untouched.
        switch (requestCode) {
            case 4097: {
                // A cancelled chooser, or a result without "RESULT_KEY_UID", starts no transfer.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("RESULT_KEY_UID")) {
                        final String newOwnerUid = bundle.getString("RESULT_KEY_UID");
                        transferGroup(newOwnerUid);
                    }
                }
                break;
            }
        }
    }

    private void transferGroup(final String newOwnerUid) {

        showPending(R.string.im_chat_dealing);

        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Boolean>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                transferOwnership(subscriber);
            }

            public void transferOwnership(Subscriber<? super Boolean> subscriber) {
                // result stays false when the group is not found locally or the transfer call
                // returns false. Either case is signalled as an error carrying a plain Throwable
                // with no message.
                boolean result = false;
                try {
                    // Timestamps logged at the start and after the transfer let its duration be
                    // read from the log.
                    Log.e("timecost", "start:" + System.currentTimeMillis());
                    Group group = ContactSdkUtil.getGroupByGid(mGroupId);
                    if (group != null) {
                        result = group.transferGroupOwner(newOwnerUid);
                    }
                    if(!result) {
                        subscriber.onError(new Throwable());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                Log.e("timecost", "trans ok:" + System.currentTimeMillis());
                subscriber.onNext(Boolean.valueOf(result));
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                // Completion only hides the pending indicator; success feedback comes from onNext.
                dismissPending();
            }

            @Override
            public void onError(Throwable e) {
                dismissPending();
                // GroupExceptionUtil maps the error to a message, with the transfer-failed string
                // supplied as its default.
                String msg = GroupExceptionUtil.getExceptionMessage(e,
                        R.string.im_chat_transfer_group_failed);
                toast(msg);
            }

            @Override
            public void onNext(Boolean result) {
                onTransferResult(result);
            }

            // Runs on the main thread for the emitted result: it shows the success toast and
            // passes this item to the operate callback.
            public void onTransferResult(Boolean result) {

                toast(R.string.im_chat_transfer_group_successfully);

                //操作完成
                if(mOnItemOperateCallback != null) {
                    Log.e("timecost", "onOperateSuccess ok:" + System.currentTimeMillis());
                    mOnItemOperateCallback.onOperateSuccess(GroupSettingTransferGroupItem.this);
                }
            }
        }));
    }

    @Override
    public void destroy() {
        super.destroy();
        mCompositeSubscription.clear();
    }
}
