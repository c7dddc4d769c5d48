/*
 * Contract between the move screen and its presenter. Presenter calls navigate folders, create a
 * folder and move entities into the current folder, and the IView callbacks receive listings, an
 * empty state, the path text and the move result.
 */
package com.nd.android.im.filecollection.ui.move.presenter;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseFileListPresenter;

import java.util.List;

/**
 * 移动列表P层接口
 */
public interface IBaseMovePresenter extends IBaseFileListPresenter {

    /**
     * 加载所有文件夹的数据
     */
    void loadAllDirData();

    /**
     * 访问某个文件夹
     *
     * @param entity 文件夹对象
     */
    void visit(CSBaseDir entity);

    /**
     * 返回上一级文件层
     */
    void goBack();

    /**
     * In BaseMovePresenter the path arrives later through IView.showCurrentDirFullPath.
     */
    void getCurrentDirFullPath();

    /**
     * 新建文件夹
     *
     * @param name 文件夹名
     */
    void newFolder(String name);

    /**
     * sourceDirId is the folder the listed entities are moved out of.
     */
    void moveList(List<Long> entityIdList, long sourceDirId);

    /**
     * 移动列表的UI层接口
     */
    interface IView extends IBaseFileListPresenter.IView {

        void showEmpty();

        void showData(List<ICSEntity> dataList);

        void showCurrentDirFullPath(String path);

        /**
         * BaseMovePresenter calls this when every entity moved, and also after a partial move.
         */
        void moveListSuccess();
    }
}
