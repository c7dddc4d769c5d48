/*
 * Represents a group-share directory and turns local files into uploads into it. genUploadTask
 * builds a public transmit task aimed at the tenant's CS directory. genUploadFile wraps that task
 * in a GSUploadFile together with an UploadEntity that carries the same task ID and remote path.
 * Sort and order settings come from the tenant info, with defaults when they are unset. The tenant
 * must be a GSTenant, since the service name is read through a cast.
 */
package com.nd.anroid.im.groupshare.sdk.domainModel.dir;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir.CommonDir;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.FileSecretFlag;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OrderType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.OverrideFlag;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.SortType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadListener;
import com.nd.android.im.filecollection.sdk.imcommon.utils.FileUtils;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;
import com.nd.anroid.im.groupshare.sdk.domainModel.GroupTokenTaker;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.anroid.im.groupshare.sdk.domainModel.uploadlist.GSUploadFile;

import java.io.Serializable;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

public class GroupShareDir extends CommonDir implements Serializable {

    /**
     * Conversation ID supplied at construction; in this class it is only written onto the upload
     * entities built by genUploadFile.
     */
    private String mConvID = "";

    public GroupShareDir(Context pContext, ICSDir pParentDir, IDirDbOperator pDirDbOperator, IEntityBean pEntityBean, ITenant pTenant, String pConvID) {
        // The HTTP operator is taken from the tenant rather than passed in as a parameter.
        super(pContext, pParentDir, pTenant.getDirHttpOperator(), pDirDbOperator, pEntityBean, pTenant);
        mConvID = pConvID;
    }

    public long getOwnerUid() {
        return mEntityBean.getOwnerID();
    }

    /**
     * Builds a public upload from the local path to the tenant's CS directory plus the file name,
     * for the tenant's CS service, with tokens fetched by a GroupTokenTaker for the tenant ID.
     */
    @Override
    protected IUploadTask genUploadTask(String pLocalFilePath) {
        // The remote path must match the one stored on the upload entity.
        IUploadTask uploadTask = TransmitManager.taskBuilder(getServiceName())
                .forUpload().setPublic()
                    .fromPath(pLocalFilePath)
                    .toPath(getCsRemotePath(pLocalFilePath))
                    .getTokenBy(new GroupTokenTaker(mTenant.getTenantID()))
                    .build();

        return uploadTask;
    }

    @Override
    protected IUploadFile genUploadFile(IUploadTask pTask, String pLocalPath) {
        ITransmitDbService transDbService = GroupShareServiceFactory.getInstance().getTransmitDbService(mContext);

        //取任务配置信息
        String sTaskID = pTask.getTaskInfo().getTaskId();

        //取文件上传列表
        IUploadListener uploadFileList = (IUploadListener) mTenant.getUploadFileList();

        //取UploadEntity,注意 这里要setTaskID，保持和task的id一致，不要使用系统默认的
        UploadEntity uploadEntity = new UploadEntity();
        // The tenant, conversation and parent directory fields record where the upload belongs,
        // and the store path is recomputed with getCsRemotePath so it equals the task's target.
        uploadEntity.setTenantID(mTenant.getTenantID());
        uploadEntity.setConvID(mConvID);
        uploadEntity.setParentEntityID(getID());
        // Creation and update times come from two separate clock reads, so they can differ by a
        // millisecond.
        uploadEntity.setCreateTime(System.currentTimeMillis());
        uploadEntity.setUpdateTime(System.currentTimeMillis());
        uploadEntity.setFileName(FileUtils.getFileNameFromPath(pLocalPath));
        // Every upload built here is marked with the Rename override flag and the Normal secret
        // flag.
        uploadEntity.setOverrideFlag(OverrideFlag.Rename.getValue());
        uploadEntity.setSecretFlag(FileSecretFlag.Normal.getValue());
        uploadEntity.setTaskID(sTaskID);
        uploadEntity.setServiceName(getServiceName());
        uploadEntity.setLocalPath(pLocalPath);
        uploadEntity.setCSStorePath(getCsRemotePath(pLocalPath));

        GSUploadFile uploadFile = new GSUploadFile(getDirHttpOperator(), transDbService, pTask, uploadFileList, uploadEntity);

        return uploadFile;
    }

    /**
     * Joins the tenant's CS directory and the local file's name by plain concatenation with no
     * separator inserted, so the CS directory string must end with a separator for the name to
     * land inside it.
     */
    private String getCsRemotePath(String pLocalFilePath) {
         return mTenant.getCsDir() + FileUtils.getFileNameFromPath(pLocalFilePath);
    }

    @Override
    public void setParentID(long pParentID) {
        // Writes the parent ID straight onto the entity bean and changes no other state of this
        // object.
        mEntityBean.setParentID(pParentID);
    }

    @Override
    public Long getUpdateTime() {
        return super.getUpdateTime();
    }

    @Override
    public String getSortType() {
        // TextUtils.isEmpty treats null and "" alike, so a missing tenant sort type falls back to
        // Desc.
        return TextUtils.isEmpty(mTenant.getTenantInfo().getSortType())? SortType.Desc.getValue() : mTenant.getTenantInfo().getSortType();
    }

    @Override
    public String getOrderType() {
        // Likewise, a null or empty tenant order type falls back to UpdateTime.
        return TextUtils.isEmpty(mTenant.getTenantInfo().getOrderType())? OrderType.UpdateTime.getValue() : mTenant.getTenantInfo().getOrderType();
    }

    private String getServiceName() {
        // Throws ClassCastException if the tenant is not a GSTenant; both the upload task and the
        // upload entity depend on this service name.
        GSTenant tenant = (GSTenant) mTenant;
        return tenant.getCSServiceName();
    }
}
