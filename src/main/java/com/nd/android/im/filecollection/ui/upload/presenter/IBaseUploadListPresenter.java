/*
 * Contract for the upload list screen. loadAllUploadData and delete are the presenter's entry
 * points, and the view either renders the current upload entries or shows its empty state.
 */
package com.nd.android.im.filecollection.ui.upload.presenter;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.presenter.IBaseFileListPresenter;

import java.util.List;

/**
 *
 * IBaseUploadListPresenter.java
 * <p>
 *
 * 上传列表第一个页面的presenter，用于展示正在上传的文件，Presenter共用一个
 *
 */
public interface IBaseUploadListPresenter extends IBaseFileListPresenter {

    /**
     * 加载上传文件数据
     */
    void loadAllUploadData();

    /**
     * 删除数据
     */
    void delete(IUploadFile iUploadFile);

    public interface IView extends IBaseFileListPresenter.IView {

        void showData(List<IUploadFile> data);

        /**
         * The counterpart of showData for the case where there are no upload entries to list.
         */
        void showEmpty();
    }
}
