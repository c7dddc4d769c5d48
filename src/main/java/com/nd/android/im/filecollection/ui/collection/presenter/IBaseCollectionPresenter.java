package com.nd.android.im.filecollection.ui.collection.presenter;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseRefreshFileListPresenter;

import java.util.List;

/**
 * Presenter contract for browsing one folder of a file collection: loading, sorting, paging,
 * navigation and edits.
 */
public interface IBaseCollectionPresenter extends IBaseRefreshFileListPresenter {

    /**
     * 获取当前文件夹对象
     * @return 当前文件夹对象
     */
    CSBaseDir getCurrentDir();

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 根据选择的文件夹加载数据
     * @param selectDirId 文件夹Id
     */
    void loadDataBySelectDir(long selectDirId);

    /**
     * 根据排序参数加载数据
     * @param orderType 排序类型
     * @param sortType 排序字段
     */
    void loadDataBySort(String orderType, String sortType);

    /**
     * 加载更多数据
     * @param pageIndex 页数
     */
    void loadMoreData(int pageIndex);

    /**
     * 刷新数据功能
     */
    void refresh();

    /**
     * 访问某个文件夹
     */
    void visit(CSBaseDir dir);

    /**
     * 返回上一级文件夹功能
     */
    void goBack();

    /**
     * "新建文件夹"功能实现
     */
    void newFolder(String name);

    /**
     * 删除列表指定的文件或者文件夹
     *
     * @param entityList 文件或文件夹列表
     */
    void deleteList(List<ICSEntity> entityList);

    /**
     * View side. getPageLimit sets the page size for every getter the presenter builds.
     */
    interface IView extends IBaseRefreshFileListPresenter.IView {
        /**
         * 获取每页加载数据的数量
         * @return 数量
         */
        int getPageLimit();

        /**
         * 展示数据
         * @param entityList 集合数据
         */
        void showData(List<ICSEntity> entityList);

        /**
         * 展示更多数据
         * @param entityList 集合数据
         */
        void showMoreData(List<ICSEntity> entityList);

        /**
         * 显示界面为空
         */
        void showEmpty();

        /**
         * 显示没有更多数据
         */
        void showNoMoreData();
    }

}
