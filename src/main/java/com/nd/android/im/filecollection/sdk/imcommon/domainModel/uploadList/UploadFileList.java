/*
 * Keeps a per-tenant in-memory list of upload files, loaded lazily from the transmit database, and
 * keeps the list and database in step on add and delete. Subclasses supply genFile to rebuild a
 * file from a stored entity and showAllFileCompleted for an emptied list. The class is also an
 * upload listener: on success it stops the cached task, deletes the database row and the cache
 * entry, then checks on the main thread whether anything is left. A null mUploadFiles means not
 * yet loaded, and clear() returns to that state so the next access reloads.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.UploadEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class UploadFileList implements IUploadFileList,IUploadListener{

    //上传信息服务
    protected ITransmitDbService mTransmitDbService = null;
    //上传的文件列表
    protected List<IUploadFile> mUploadFiles = null;

    //申请的租户
    protected ITenant mTenant = null;

    //上下问
    protected Context mContext = null;

    /**
     * Only the application context is stored, so the list does not hold the caller's context
     * itself.
     */
    public UploadFileList(Context pContext, ITenant pTenant, ITransmitDbService pUploadInfoService){
        if(pContext == null || pTenant == null || pUploadInfoService == null){
            throw new IllegalArgumentException("UploadFileList init with wrong argument  Context:" + pContext + " Tenant:" +pTenant + " UploadInfoService:" + pUploadInfoService);
        }
        mContext = pContext.getApplicationContext();
        mTenant = pTenant;
        mTransmitDbService = pUploadInfoService;
    }

    @Override
    public Observable<List<IUploadFile>> getAllUploadFile() {

        return Observable.create(new Observable.OnSubscribe<List<IUploadFile>>() {
            @Override
            public void call(Subscriber<? super List<IUploadFile>> pSubscriber) {
                try {
                    // The cached list itself is emitted rather than a copy, so later adds and
                    // deletes show through to whoever holds it.
                    if (mUploadFiles != null) {
                        pSubscriber.onNext(mUploadFiles);
                        pSubscriber.onCompleted();
                    } else {
                        initFromDb();
                        pSubscriber.onNext(mUploadFiles);
                        pSubscriber.onCompleted();
                    }
                }
                catch (Exception pE){
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    @Override
    public Boolean isFileUploading(String pLocalPath) {
        if(TextUtils.isEmpty(pLocalPath) || mUploadFiles == null){
            return false;
        }

        for(IUploadFile file : mUploadFiles){
            // Paths are matched ignoring case; every cached file's task must already have task
            // info with a local path.
            if(file.getTask().getTaskInfo().getLocalPath().equalsIgnoreCase(pLocalPath)){
                return true;
            }
        }

        return false;
    }

    /**
     * Always leaves a non-null list, which is empty when the database has nothing for the tenant;
     * entities for which genFile returns null are skipped.
     */
    private void initFromDb(){
        List<UploadEntity> lstData = mTransmitDbService.getAllTransmitEntity(mTenant.getTenantID());
        if(lstData != null && lstData.size()>0){
            mUploadFiles = new ArrayList<>();
            for(UploadEntity data : lstData){
                IUploadFile file = genFile(data);
                if(file != null){
                    mUploadFiles.add(file);
                }
            }
        }
        else{
            mUploadFiles = new ArrayList<>();
        }
    }

    @Override
    public Boolean addUploadFile(IUploadFile pFile) {
        // Loads first, so a later first load cannot replace the list and lose the new file.
        if(mUploadFiles == null){
            initFromDb();
        }

        // The database insert comes first; the in-memory list grows only when that insert
        // succeeds.
        boolean bOK = mTransmitDbService.addTransmitEntity(pFile.getData());
        if(!bOK){
            return false;
        }
        else{
            mUploadFiles.add(pFile);
            return true;
        }
    }

    @Override
    public Observable<Boolean> deleteUploadFile(final IUploadFile pFile) {

        if(pFile == null){
            return Observable.error(new Exception("upload file can not be null"));
        }
        // Deferred: the delete runs on the subscriber's thread at subscription time, not when this
        // method is called.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {

                boolean bOK = deleteUploadFileSync(pFile);

                pSubscriber.onNext(bOK);
                pSubscriber.onCompleted();
            }
        });
    }

    private Boolean deleteUploadFileSync(IUploadFile pFile){

        if(pFile == null){
            return false;
        }

        // The transmit task is stopped even if the database delete that follows fails and leaves
        // the cache unchanged.
        deleteTaskFromCSSDK(pFile);

        boolean bOK = mTransmitDbService.delTransEnitity(pFile.getData().getTenantID(), pFile.getData().getTaskID());
        if(!bOK){
            return false;
        }
        else{
            deleteFromCache(pFile);

            Log.e("upload","delete file success:" + pFile.getData().getFileName());

            return true;
        }
    }

    private void deleteTaskFromCSSDK(IUploadFile pFile){
        String taskid = pFile.getTaskID();
        @SuppressWarnings("unchecked")
        IAsyncTask<ITransmitTaskInfo> task = TransmitManager.queryBuilder().byTaskId(taskid).queryCachedTask();
        if(task != null){
            task.stop();
        }
    }

    @Override
    public void clear() {
        if(mUploadFiles != null){
            mUploadFiles.clear();
        }
        mUploadFiles = null;
    }

    @Override
    public void destory() {

        if(mUploadFiles != null && mUploadFiles.size() > 0){
            for(IUploadFile uploadFile : mUploadFiles){
                uploadFile.pause();
            }
        }

        clear();
    }

    protected abstract IUploadFile genFile(UploadEntity pData);

    protected abstract void  showAllFileCompleted();

    protected void deleteFromCache(IUploadFile pFile){
        if(pFile != null && mUploadFiles != null){
            Iterator<IUploadFile> iterator = mUploadFiles.iterator();
            while(iterator.hasNext()){
                IUploadFile file = iterator.next();
                // Matches by task id ignoring case and removes every match, duplicates included.
                if(file.getData().getTaskID().equalsIgnoreCase(pFile.getData().getTaskID())){
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onSuccess(IUploadFile pFile) {

        // Runs synchronously on the caller's thread, which is the io scheduler when called from
        // UploadFile.onSuccess; only the emptiness check below moves to the main thread.
        final boolean bOK = deleteUploadFileSync(pFile);

        //删除后判断是否是全部完成
        Observable.just(bOK).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean pBoolean) {
                // Checks the list size whether or not the delete succeeded; showAllFileCompleted
                // fires once nothing is left in the cache.
                if(mUploadFiles.size() <= 0){
                    showAllFileCompleted();
                }
            }
        });

    }

    @Override
    public void onFailed(IUploadFile pFile, Throwable pThrowable) {
        Log.e("gshare","upload failed:" + pFile.getData().getFileName() + " error:" + pThrowable.getMessage());
    }

    @Override
    public void onProgress(UploadProgress pProgress) {

    }
}
