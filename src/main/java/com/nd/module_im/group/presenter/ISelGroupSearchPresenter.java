/*
 * Contract for searching groups by keyword, returning GroupItem results or an error to IView, with
 * quit to stop.
 */
package com.nd.module_im.group.presenter;

import com.nd.module_im.group.bean.GroupItem;

import java.util.List;

public interface ISelGroupSearchPresenter {

    interface IView {

        void onSearchSuccess(List<GroupItem> groupItems);

        void onSearchFaild(Throwable e);
    }

    void search(String keyword);

    void quit();
}
