/*
 * Contract between a view that receives GroupItem lists and a presenter that loads my or recent
 * groups and can be stopped.
 */
package com.nd.module_im.group.presenter;

import com.nd.module_im.group.bean.GroupItem;

import java.util.List;

public interface ICheckableMyGroupsPresenter {

    interface IMyGroupsView {
        void setMyGroupsData(List<GroupItem> result);
    }

    void getMyGroupsList();

    void quit();

    void getRecentGroupList();
}
