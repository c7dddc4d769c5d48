package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.item.IGroupSettingItem;
import com.nd.module_im.group.setting.item.impl.ChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.ClearChatHistoryItem;
import com.nd.module_im.group.setting.item.impl.GroupOwnerItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingBlockFourBItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupIntroItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNoticeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupShareItem;
import com.nd.module_im.group.setting.item.impl.NoDisturbItem;
import com.nd.module_im.group.setting.item.impl.StartChatItem;
import com.nd.module_im.group.setting.item.impl.TopConversationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

/**
 * A department group's information page: its members come from the organisation, so the page
 * has no member management, no join policy and no quit or dismiss row.
 */
public class GroupSettingDepartmentActivity extends GroupSettingBaseActivity {

    public static void startForResult(Activity activity, long cGroupID) {
        Intent intent = new Intent(activity, GroupSettingDepartmentActivity.class);
        intent.putExtra("group_id", cGroupID);
        activity.startActivityForResult(intent, 0);
    }

    public static void start(Context context, long cGroupID) {
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(cGroupID) == null) {
            ToastUtils.display(context, context.getString(R.string.im_chat_not_found_group_detail));
            return;
        }
        Intent intent = new Intent(context, GroupSettingDepartmentActivity.class);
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
        datas.add(new GroupOwnerItem(this));
        datas.add(new GroupSettingGroupIntroItem(this));
        datas.add(new GroupSettingGroupNoticeItem(this));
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

    @Override
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> extraParams) {
        return new ArrayList<>();
    }

    @Override
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> extraParams) {
        return new ArrayList<>();
    }
}
