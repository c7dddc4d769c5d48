/*
 * Switch row that decides whether every member may invite others or only managers may. initData
 * sets the switch from the "invite_policy" flag in the detail map. A user toggle sends the
 * matching policy to the SDK, and the value the server returns then sets the switch again. An
 * error or a 10-second timeout flips the switch back. Each switch update made through
 * updateInviteState also logs an analytics event for the new position.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.widget.CompoundButton;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.SwitchGroupSettingItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 允许所有人邀请好友
 */

public class InvitePolicyItem extends SwitchGroupSettingItem {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public InvitePolicyItem(Activity mActivity) {
        super(mActivity);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_invite_policy);
        // The map value is a Boolean meaning "only managers may invite", so true turns the switch
        // off.
        boolean isOnlyManager = (Boolean) mDetail.get("invite_policy");
        updateInviteState(isOnlyManager);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        GroupInvitePolicy invitePolicy;
        // Reads the switch itself rather than the callback argument; checked maps to ALL_MEMBER
        // and unchecked to ONLY_MANAGER.
        if (mSwitch.isChecked()) {
            invitePolicy = GroupInvitePolicy.ALL_MEMBER;
        } else {
            invitePolicy = GroupInvitePolicy.ONLY_MANAGER;
        }
        applyInvitePolicy(invitePolicy);
    }

    private void applyInvitePolicy(GroupInvitePolicy invitePolicy) {
        showPending(R.string.im_chat_dealing);
        Subscription subscription = MyGroups.getInstance()
                .getModificationObservable(mGroupId, "invite_policy", String.valueOf(invitePolicy.getValue()))
                .timeout(10, TimeUnit.SECONDS)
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
                        String errorMsg = GroupExceptionUtil
                                .getExceptionMessage(e,
                                        R.string.im_chat_group_modify_invite_policy_failed);
                        toast(errorMsg);
                        // Restores the position from before the user's toggle, since the change
                        // did not take effect.
                        revertCheckedState();
                    }

                    @Override
                    public void onNext(Object o) {
                        toast(R.string.im_chat_modify_success);
                        // The result must be a map whose "invite_policy" entry is an Integer. Its
                        // policy sets the switch, so the server's value overrides the local
                        // toggle.
                        Map<String, Object> modifiedMap = (Map<String, Object>) o;
                        int inviterPolicy = (int) modifiedMap.get("invite_policy");
                        updateInviteState(GroupInvitePolicy.forValue(inviterPolicy) == GroupInvitePolicy.ONLY_MANAGER);
                    }
                });
        subscriptions.add(subscription);
    }

    private void revertCheckedState() {
        // Flips the current position; e.g. a failed toggle to on leaves the switch on, and this
        // turns it off again.
        mSwitch.setCheckedFromCode(!mSwitch.isChecked());
    }

    private void updateInviteState(Boolean isOnlyManager) {
        mSwitch.setCheckedFromCode(!isOnlyManager);
        if (mSwitch.isChecked()) {
            EventAspect.triggerEvent("IM_group_set_2", "允许所有人添加成员—关到开");
        } else {
            EventAspect.triggerEvent("IM_group_set_2", "允许所有人添加成员—开到关");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        subscriptions.clear();
    }
}
