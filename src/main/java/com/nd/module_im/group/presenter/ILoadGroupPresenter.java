/*
 * Contract for loading a list of groups, reporting the list or the error to IView, with quit to
 * stop.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public interface ILoadGroupPresenter {

    interface IView {
        void onLoadGroupSuces(List<Group> groupList);
        void onLoadGroupFaild(Throwable e);
    }

    void loadGroup();

    void quit();
}
