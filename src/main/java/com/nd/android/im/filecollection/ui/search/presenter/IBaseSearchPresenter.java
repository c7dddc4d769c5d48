/*
 * Contract between the search screen and its presenter. The presenter side offers first-page and
 * next-page searches by name or by type, and the nested view side receives pages, empty states and
 * the page size.
 */
package com.nd.android.im.filecollection.ui.search.presenter;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseFileListPresenter;

import java.util.List;

public interface IBaseSearchPresenter extends IBaseFileListPresenter {
    /**
     * 按照名称搜索
     */
    void searchByName(String fileName);

    /**
     * 按照类型搜索
     */
    void searchByType(String type);

    /**
     * 加载更多最新的
     */
    void loadMoreDataByName(long lastCreateTime, String fileName);

    /**
     * 加载更多最新的
     */
    void loadMoreDataByType(int offset, String type);

    /**
     * BaseSearchPresenter calls these on the main thread and reads getPageLimit afresh for every
     * request, so a changed limit applies from the next page on.
     */
    interface IView extends IBaseFileListPresenter.IView {

        /**
         * 获得用于展示的数据limit
         */
        int getPageLimit();

        /**
         * 显示名称搜索的数据
         */
        void showDataFromName(List<ICSEntity> data);

        /**
         * 显示类型搜索的数据
         */
        void showDataFromType(List<ICSEntity> data);

        /**
         * 显示加载更多的数据
         */
        void showMoreData(List<ICSEntity> data);

        /**
         * 显示typeSearch为空
         */
        void showEmptyFromType();

        /**
         * 显示nameSearch为空
         */
        void showEmptyFromName();

        /**
         * 显示无更多数据
         */
        void showNoMoreData();
    }

}
