/*
 * Contract for a presenter that fills a view with my groups or recent groups as plain Group lists.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public interface IMyGroupsPresenter {
    interface IMyGroupsView {
        void setMyGroupsData(List<Group> result);
    }
    void getMyGroupsList();
    void quit();

    void getRecentGroupList();
}
