/*
 * Builds the group information page that carries group management features, as six blocks of
 * setting items returned by overrides of the base activity's block hooks. Which items appear
 * depends on mRoleInfo, the current user's permissions in the group, and on IMComConfig feature
 * switches, so mRoleInfo must be set before any block method runs. Two static entry points open
 * the page. Both pass the group id as the "group_id" extra. Only start first checks that the group
 * exists locally.
 */
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.item.IGroupSettingItem;
import com.nd.module_im.group.setting.item.impl.ChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.ClearChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.DismissGroupItem;
import com.nd.module_im.group.setting.item.impl.GroupInvitationItem;
import com.nd.module_im.group.setting.item.impl.GroupJoinPolicyItem;
import com.nd.module_im.group.setting.item.impl.GroupLevelItem;
import com.nd.module_im.group.setting.item.impl.GroupOwnerItem;
import com.nd.module_im.group.setting.item.impl.GroupQrCodeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingAddMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingBlockFourBItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAvatarItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupIntroItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNameItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNoticeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupRoleItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupShareItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingTransferGroupItem;
import com.nd.module_im.group.setting.item.impl.InvitePolicyItem;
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
 * 功能：群信息页（有群管理功能）
 */

public class GroupSettingNormalActivity extends GroupSettingBaseActivity {

    public GroupSettingNormalActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Opens the page without checking the local group cache and uses request code 0, so the
     * caller's onActivityResult sees the result under code 0.
     */
    public static void startForResult(Activity activity, long cGroupID) {
        Intent intent = new Intent(activity, GroupSettingNormalActivity.class);
        intent.putExtra("group_id", cGroupID);
        activity.startActivityForResult(intent, 0);
    }

    public static void start(Context context, long cGroupID) {
        // If the group is missing from the local group cache, the method logs it, shows a toast
        // and returns without opening anything.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(cGroupID) == null) {
            Logger.d("chatLog", "group is disappeared:" + cGroupID);
            ToastUtils.display(context, IMGlobalVariable.getContext().getString(R.string.im_chat_not_found_group_detail));
            return;
        }
        Intent intent = new Intent(context, GroupSettingNormalActivity.class);
        // A context that is not an activity has no task of its own, so starting an activity from
        // it needs FLAG_ACTIVITY_NEW_TASK; an activity context needs no flag.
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

        // The cast unboxes, so extraParams must hold a Boolean under "invite_policy": a missing
        // key throws NullPointerException and another type throws ClassCastException. For example,
        // a policy of true and a user without invite permission means no add-member item, while a
        // policy of false shows it to everyone.
        boolean isNeedOwnerInvite = (boolean) extraParams.get("invite_policy");
        boolean hasPermission = mRoleInfo.isAllowInvite();
        if (!isNeedOwnerInvite || hasPermission) {
            datas.add(new GroupSettingAddMemberItem(this));
        }

        if (mRoleInfo.isOwner()) {
            datas.add(new GroupSettingTransferGroupItem(this, this));
        }

        return datas;
    }

    @Override
    protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        datas.add(new GroupSettingGroupNumberItem(this));

        // toBlocking().first() blocks the calling thread until the observable emits its first
        // value, and it throws if the observable completes without emitting.
        boolean isGroupLevelAvailable = IMComConfig.isUseGroupLevelFunction().toBlocking().first();
        if (isGroupLevelAvailable) {
            datas.add(new GroupLevelItem(this));
        }
        datas.add(new GroupOwnerItem(this));
        datas.add(new GroupSettingGroupIntroItem(this));
        datas.add(new GroupSettingGroupNoticeItem(this));
        // Every member sees the name and avatar items, but they can only be acted on when
        // isAllowEditInfo is true. The one variable is reused for both items.
        IGroupSettingItem iGroupSettingAdditionalItem = new GroupSettingGroupNameItem(this);
        iGroupSettingAdditionalItem.setOperable(mRoleInfo.isAllowEditInfo());
        datas.add(iGroupSettingAdditionalItem);

        iGroupSettingAdditionalItem = new GroupSettingGroupAvatarItem(this);
        iGroupSettingAdditionalItem.setOperable(mRoleInfo.isAllowEditInfo());
        datas.add(iGroupSettingAdditionalItem);
        datas.add(new GroupSettingGroupShareItem(this));

        datas.add(new GroupSettingGroupRoleItem(this));

        if (IMComConfig.isQrCodeAvailable()) {
            datas.add(new GroupQrCodeItem(this));
        }

        // The condition reduces to this: group ads are available, and either the user may delete
        // ads, or the user may operate ads and the app list is available. For example, a user with
        // only operate permission and the app list switched off gets no ad item.
        if (((mRoleInfo.isAllowDeleteGroupAD()) && (IMComConfig.isGroupAdAvailable())) ||
                (((mRoleInfo.isAllowOperateGroupAD()) && (IMComConfig.isGroupAdAvailable())) && (IMComConfig.isAppListAvailable()))) {
            datas.add(new GroupSettingGroupAdItem(this));
        }
        datas.add(new GroupInvitationItem(this));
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

    @Override
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        // Join policy needs its own permission and the invite policy is for the owner only, so for
        // an ordinary member this block comes back empty.
        if (mRoleInfo.isAllowSetRequestPolicy()) {
            datas.add(new GroupJoinPolicyItem(this));
        }

        if(mRoleInfo.isOwner()){
            datas.add(new InvitePolicyItem(this));
        }
        return datas;
    }

    @Override
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> extraParams) {
        List<IGroupSettingItem> datas = new ArrayList<>();

        // The two checks are complementary, so exactly one item is added: the owner gets dismiss
        // and everyone else gets quit.
        if (!mRoleInfo.isOwner()) {
            datas.add(new QuitGroupItem(this));
        }
        if (mRoleInfo.isOwner()) {
            datas.add(new DismissGroupItem(this));
        }
        return datas;
    }


}
