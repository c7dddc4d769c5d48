/*
 * Extends the common chat presenter with group-only duties: fetching level-upgrade info, resolving
 * the user's group role, loading members and adding a group-space menu item. Its IView adds
 * callbacks for a group level change and for building the tip operator from @-mention records.
 */
package com.nd.module_im.im.presenter;

import android.view.Menu;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;

public interface IChatFragment_GroupPresenter extends ICommonChatFragmentPresenter{
    /**
     * 获取升级信息
     */
    void getUpgradeLevelInfo();

    /**
     * 初始化群角色
     */
    void initGroupRole();

    /**
     * 加载群成员
     */
    void loadGroupMember();

    /**
     * 置空获取名称的订阅
     */
    void setGetNameSubNull();
    /**
     * 添加群空间菜单项
     *
     * @param menu
     */
    void  addGroupZoneMenuItem(Menu menu);

    interface IView extends ICommonChatFragmentPresenter.IView {

        void onGroupLevelChange(Group group, GroupLevelInfo currentGroup);

        void initTipOperator(List<AtMeInfo> atMeInfos);

    }
}
