/*
 * Opens group sharing for this group. A click first requires a local conversation for the group
 * and returns at once without one. It then reads the locally stored group on an IO thread and, on
 * the main thread, hands that group's gid to the group manager's share screen. A failed lookup, or
 * one that yields null, ends silently with nothing shown. The subscription is not retained, so
 * nothing cancels it when the item is torn down.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.setting.item.SimpleGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupManager;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群设置—群共享 Item
 */
@Keep
public class GroupSettingGroupShareItem extends SimpleGroupSettingItem {

    public GroupSettingGroupShareItem(Activity context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_share);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群共享");
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        // With no conversation for this group, the click ends here, before any lookup.
        if (conversation == null) {
            return;
         }

        final String conversationId = conversation.getConversationId();

        Observable.create(new Observable.OnSubscribe<Group>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Group> subscriber) {
                fetchLocalGroup(subscriber);
            }

            public void fetchLocalGroup(Subscriber<? super Group> subscriber) {
                // Any exception from the local lookup is passed to onError rather than thrown on
                // the IO thread.
                try {
                    subscriber.onNext(MyGroups.INSTANCE.getLocalGroupByGid(mGroupId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Group>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            // Failures are swallowed: no toast is shown and nothing opens.
            @Override
            public void onError(Throwable e) {
                //获取群组信息失败
            }

            @Override
            public void onNext(Group group) {
                goToShare(group);
            }

            public void goToShare(Group group) {
                // If the lookup emits null, nothing opens.
                if (group != null) {
                    GroupManager.getInstance().goToGroupShare(group.getGid());
                }
            }
        });
    }
}
