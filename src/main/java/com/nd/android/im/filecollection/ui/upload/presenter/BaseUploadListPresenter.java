/*
 * Abstract presenter for the upload list screen that binds IBaseUploadListPresenter.IView to
 * BaseFileListPresenter. It adds no behaviour of its own, so loadAllUploadData and delete are left
 * to subclasses.
 */
package com.nd.android.im.filecollection.ui.upload.presenter;

import com.nd.android.im.filecollection.ui.base.presenter.BaseFileListPresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * BaseUploadListPresenter.java
 * <p>
 *
 * 上传列表第一个页面的presenter，用于展示正在上传的文件，Presenter共用一个
 *
 */
public abstract class BaseUploadListPresenter extends BaseFileListPresenter<IBaseUploadListPresenter.IView>
        implements IBaseUploadListPresenter {

    public BaseUploadListPresenter(IBaseUploadListPresenter.IView view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
