/*
 * Contract between the common-area upload screen and its presenter. The presenter loads a
 * directory by its parent id and uploads file paths into it. The view gets one success or failure
 * callback for each operation.
 */
package com.nd.android.im.filecollection.ui.upload.presenter;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.ui.base.presenter.IBasePresenter;

import java.util.List;

public interface IBaseUploadCommonPresenter extends IBasePresenter {

    /**
     * 通过父目录id获取通用中项
     *
     * @param rootDirId
     */
    void getDataById(long rootDirId);

    /**
     * 上传到通用中页面
     *
     * @param filePaths
     */
    void upload(CommonDir commonDir, List<String> filePaths);

    public interface IView extends IBasePresenter.IBaseView {

        /**
         * Receives the directory that was loaded for the id passed to getDataById.
         */
        void getDataSuccess(ICSEntity dir);

        void getDataFailed();

        void uploadSuccess();

        void uploadFailed();

    }
}
