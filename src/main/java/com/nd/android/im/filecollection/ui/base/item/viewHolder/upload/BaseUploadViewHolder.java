/*
 * Abstract list-row holder bound to an upload file entity. Subclasses implement upload() and
 * report a finished upload through the listener set by setOnUploadListener.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.upload;

import android.view.View;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.BaseViewHolder;

public abstract class BaseUploadViewHolder extends BaseViewHolder<IUploadFile> {

    public BaseUploadViewHolder(View itemView) {
        super(itemView);
    }

    /** 上传成功的回调的参数：上传成功的上传实体 */
    public interface OnUploadListener {
        void onSuccess(IUploadFile uploadFile);
    }

    /** 上传成功的回调 */
    protected OnUploadListener mOnUploadListener;

    public void setOnUploadListener(OnUploadListener uploadListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        mOnUploadListener = uploadListener;
    }

    /** 上传文件（绑定了一个文件实体） */
    public abstract void upload();
}
