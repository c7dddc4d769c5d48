/*
 * Builds the group information page for recommended groups. It fills the same six block hooks as
 * the management page but with a reduced item set: there are no invite, transfer, policy, ad or
 * dismiss items. mRoleInfo only decides whether the name and avatar items can be acted on and
 * whether the quit item appears, so it must be set before the block methods run. The page opens
 * through start, which checks the local group cache first, or through startForResult, which does
 * not. Both pass the group id as "group_id".
 */
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.item.IGroupSettingItem;
import com.nd.module_im.group.setting.item.impl.ChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.ClearChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingBlockFourBItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAvatarItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNameItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupShareItem;
import com.nd.module_im.group.setting.item.impl.NoDisturbItem;
import com.nd.module_im.group.setting.item.impl.QuitGroupItem;
import com.nd.module_im.group.setting.item.impl.StartChatItem;
import com.nd.module_im.group.setting.item.impl.TopConversationItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

/**
 * 功能：群信息页（推荐群功能，无群管理功能）
 */

public class GroupSettingRecommendActivity extends GroupSettingBaseActivity {

    public GroupSettingRecommendActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * No local group check is done here. The result comes back to the caller's onActivityResult
     * under request code 0.
     */
    public static void startForResult(Activity activity, long cGroupID) {
        Intent intent = new Intent(activity, GroupSettingRecommendActivity.class);
        intent.putExtra("group_id", cGroupID);
        activity.startActivityForResult(intent, 0);
    }

    public static void start(Context context, long cGroupID) {
        // A group absent from the local cache stops the launch: the method logs the id, shows a
        // not-found toast and returns.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(cGroupID) == null) {
            Logger.d("chatLog", "group is disappeared:" + cGroupID);
            ToastUtils.display(context, IMGlobalVariable.getContext().getString(R.string.im_chat_not_found_group_detail));
            return;
        }
        Intent intent = new Intent(context, GroupSettingRecommendActivity.class);
        // Starting from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK because it
        // has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("group_id", cGroupID);
        context.startActivity(intent);

    }

    @Override
    protected List<IGroupSettingItem> generateBlockOneData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();
        datas.add(new GroupSettingGroupMemberItem(this));

        return datas;
    }

    @Override
    protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        datas.add(new GroupSettingGroupNumberItem(this));

        // The name and avatar are always listed, and setOperable makes them actionable only for
        // roles with isAllowEditInfo.
        IGroupSettingItem iGroupSettingAdditionalItem = new GroupSettingGroupNameItem(this);
        iGroupSettingAdditionalItem.setOperable(mRoleInfo.isAllowEditInfo());
        datas.add(iGroupSettingAdditionalItem);

        iGroupSettingAdditionalItem = new GroupSettingGroupAvatarItem(this);
        iGroupSettingAdditionalItem.setOperable(mRoleInfo.isAllowEditInfo());
        datas.add(iGroupSettingAdditionalItem);

        datas.add(new GroupSettingGroupShareItem(this));
        return datas;
    }

    @Override
    protected List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        datas.add(new TopConversationItem(this));
        datas.add(new NoDisturbItem(this));
        return datas;
    }

    @Override
    protected List<IGroupSettingItem> generateBlockFourData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        datas.add(new StartChatItem(this));
        datas.add(new ChatHistoryItem(this));
        datas.add(new GroupSettingBlockFourBItem(this));

        datas.add(new ClearChatHistoryItem(this));

        return datas;
    }

    /**
     * A new empty list is returned on every call, so this block never has items whatever the role.
     */
    @Override
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> extraParams) {
        return new ArrayList<>();
    }

    @Override
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        // The owner gets nothing in this block because this page offers no dismiss item, so only
        // non-owners see quit.
        if (!mRoleInfo.isOwner()) {
            datas.add(new QuitGroupItem(this));
        }

        return datas;
    }

}
