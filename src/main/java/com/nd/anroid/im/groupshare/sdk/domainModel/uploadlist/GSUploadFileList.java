/*
 * Manages group-share uploads: it turns each stored UploadEntity into a GSUploadFile bound to a
 * transmit task, shows a toast when all files complete, and shows a toast for each failure.
 * genFile reuses the local task whose ID matches the entity, or otherwise builds a new public
 * upload task from the entity's local path to its storage path. In both cases the task gets a
 * GroupTokenTaker for the current tenant's ID. The tenant's own upload list serves as the listener
 * for every file.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.uploadlist;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadListener;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.UploadFileList;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;
import com.nd.anroid.im.groupshare.sdk.domainModel.GroupTokenTaker;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

/**
 * 群共享自己的上传任务管理
 *
 */
public class GSUploadFileList extends UploadFileList {


    public GSUploadFileList(Context pContext, ITenant pTenant, ITransmitDbService pUploadInfoService) {
        super(pContext, pTenant, pUploadInfoService);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected IUploadFile genFile(UploadEntity pEntity) {
        // The transmit DB service comes from the group-share factory, not from the service passed
        // to the constructor.
        ITransmitDbService transDbService = GroupShareServiceFactory.getInstance().getTransmitDbService(mContext);
        // The tenant's upload list is cast to IUploadListener, so it must implement that interface
        // or this line throws ClassCastException.
        IUploadListener listener = (IUploadListener) mTenant.getUploadFileList();
        // 先查找本地已有的任务，没有再新建
        IAsyncTask task = (IAsyncTask)TransmitManager.queryBuilder()
                .byTaskId(pEntity.getTaskID())
                .queryLocalTask()
                .toBlocking()
                .first();
        // A null emitted by the blocking local query means no saved task exists, so a fresh upload
        // task is built from the entity's paths and service name.
        if (task == null) {
            task = (IAsyncTask)TransmitManager.taskBuilder(pEntity.getServiceName()).forUpload()
                    .setPublic()
                    .fromPath(pEntity.getLocalPath())
                    .toPath(pEntity.getCSStorePath())
                    .getTokenBy(new GroupTokenTaker(mTenant.getTenantID()))
                    .build();
        } else {
            // A reused task gets a new token taker, so token requests for it use this tenant's ID.
            task.setToken(new GroupTokenTaker(mTenant.getTenantID()));

        }

        return new GSUploadFile(mTenant.getDirHttpOperator(), transDbService, (IUploadTask) task, listener, pEntity);
    }


    @Override
    protected void showAllFileCompleted() {
        ToastUtils.display(mContext, R.string.group_share_all_file_upload_completed);
    }

    @Override
    public void onFailed(IUploadFile pFile, Throwable pThrowable) {
        // The base failure handling runs before the toast is built.
        super.onFailed(pFile, pThrowable);
        String msg = ExceptionUtils.getDisplayMessage(mContext, pThrowable);
        // The readable message from ExceptionUtils is preferred. If it is empty, the throwable's
        // own message is used instead. For example, failing "a.pdf" fills the same failure string
        // resource with "a.pdf" and whichever message was chosen.
        if (TextUtils.isEmpty(msg)) {
            msg = mContext.getString(R.string.group_share_upload_file_failed, pFile.getData().getFileName(), pThrowable.getMessage());
        } else {
            msg = mContext.getString(R.string.group_share_upload_file_failed, pFile.getData().getFileName(), msg);
        }
        ToastUtils.display(mContext, msg);
    }
}
