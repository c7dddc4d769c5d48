/*
 * A tenant-bound directory entity. It reads its ID, name, times and top flag from its entity bean.
 * It sorts by fetching more data, then tells the tenant about the new sort and stores the
 * response. It finds its parent lazily, from the tenant root or the local database. It builds its
 * full path by walking up through its parents. It uploads local files: subclasses build the
 * transfer task and the upload file, the file is added to the tenant's upload list, and then the
 * upload starts on an IO thread.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.dir;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IDirDbOperator;
import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.basicService.IStorageFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSStorableDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.domainModel.base.IDir;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.ICommonEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.sdk.imcommon.utils.TimeUtils;
import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IUploadTask;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 文件目录公共类
 */
public abstract class CommonDir extends CSStorableDir implements ICommonEntity, Serializable{

    protected ITenant mTenant = null;
    protected Context mContext = null;

    public CommonDir(Context pContext, ICSDir pParentDir, IDirHttpOperator pHttpOperator, IDirDbOperator pDbOperator,
                     IEntityBean pEntityBean, ITenant pTenant){
        super(pParentDir, pHttpOperator, pDbOperator, pEntityBean);
        // The tenant is checked before any field is set, because later code relies on it:
        // getTenantID needs its ID, and uploadSingleFile needs its upload list. A null tenant,
        // missing tenant info, an ID of 0 or less, or a null upload list throws
        // IllegalArgumentException.
        if ((pTenant == null) || (pTenant.getTenantInfo() == null)
                || (pTenant.getTenantInfo().getTenantID() <= 0)
                || (pTenant.getUploadFileList() == null)){
            throw new IllegalArgumentException("Tenant illegal");
        }

        // The application context is stored, not the context passed in, so this object does not
        // keep the caller's component alive.
        mContext = pContext.getApplicationContext();
        mEntityBean = pEntityBean;
        mTenant = pTenant;
    }

    @Override
    public long getTenantID() {
        return mTenant.getTenantID();
    }

    @Override
    public ITenant getTenant() {
        return mTenant;
    }

    @Override
    public IEntityBean getBean() {
        return mEntityBean;
    }

    @Override
    public long getID() {
        // Returns 0 when there is no bean, which is also the root's ID in isRoot.
        return mEntityBean == null ? 0 : mEntityBean.getEntityID();
    }

    @Override
    public long getParentID() {
        return mEntityBean == null ? 0 : mEntityBean.getParentID();
    }

    protected IDirHttpOperator getDirHttpOperator(){
        return (IDirHttpOperator) mHttpOperator;
    }

    @Override
    public String getName() {
        return mEntityBean.getName();
    }

    @Override
    public Long getCreateTime() {
        // The bean keeps times as strings, and TimeUtils turns them into numbers. getName and the
        // time getters do not check for a missing bean.
        return TimeUtils.getTimeByString(mEntityBean.getCreateTime());
    }

    @Override
    public Long getUpdateTime() {
        return TimeUtils.getTimeByString(mEntityBean.getUpdateTime());
    }

    @Override
    public boolean isTop() {
        // Only a flag of exactly 1 counts as pinned to the top.
        return mEntityBean.getTopFlag() == 1;
    }

    @Override
    public Observable<EntitiesResponse> sortData(final String pSortType, final String pOrderType, final IFileGetter pGetter) {

        // The tenant hears about the sort change only when a response is emitted, once for each
        // response. pGetter must also be an IStorageFileGetter, or the cast fails inside map and
        // the error goes to the subscriber.
        return getMore(mContext, pGetter).map(new Func1<EntitiesResponse, EntitiesResponse>() {
            @Override
            public EntitiesResponse call(EntitiesResponse pResponse) {
                mTenant.onSortTypeChanged(pSortType, pOrderType);
                saveResponse((IStorageFileGetter) pGetter, pResponse);
                return pResponse;
            }
        });
    }

    @Override
    public void dispose(){
    }

    @Override
    public boolean isRoot() {
        // The root is recognised only by ID 0 together with parent ID -1.
        return getID() == 0 && getParentID() == -1;
    }

    @Override
    public IDir getParent() {
        // A parent the base class already holds is used first. Only when that is null does the
        // code fall back to the tenant or the database.
        IDir dir = super.getParent();
        if (dir == null) {
            // Parent ID 0 means the parent is the tenant's root directory, which the database is
            // not asked for.
            if (getParentID() == 0) {
                dir = this.mTenant.getRootDir();
            } else {
                ICSEntity entity = this.mDbOperator.getEntity(this.getParentID());
                if (entity != null) {
                    // A found entity is cached in mParent so that later calls do not query again.
                    // A miss is not cached, so this method returns null and the next call queries
                    // again.
                    this.mParent = entity;
                }
                // The cast assumes that the stored entity at the parent ID is a directory.
                dir = (IDir) entity;
            }
        }
        return dir;
    }

    public Observable<Boolean> uploadFile(final List<String> pLocalPaths) {
        if ((pLocalPaths == null) || (pLocalPaths.size() <= 0)){
            // For a null or empty list, false is emitted at once and no work is deferred.
            return Observable.just(false);
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    // Paths are uploaded one by one in list order on the subscribing thread. Each
                    // boolean result is dropped, so true is emitted even when a path was skipped
                    // because it was empty or missing.
                    for (String localPath : pLocalPaths){
                        uploadSingleFile(localPath);
                    }
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                }catch (Exception pE){
                    pSubscriber.onError(pE);
                }
        }
        });
    }

    /**
     * 上传单个文件
     * @param pLocalPath 文件本地路径
     */
    protected boolean uploadSingleFile(String pLocalPath) {
        // Returns true when the file is already in the upload list or was handed off to start
        // uploading. Returns false for an empty path, a file that does not exist, or an exception
        // from building, registering or starting the upload.
        boolean bRet = false;
        if (!TextUtils.isEmpty(pLocalPath)){
            File diskFile = new File(pLocalPath);
            if (diskFile.exists()){
                //判断文件是否已经处于上传列表中
                boolean bAlreadyUploading = mTenant.getUploadFileList().isFileUploading(pLocalPath);
                if (bAlreadyUploading){
                    bRet = true;
                }else{
                    //向传输sdk发起上传任务
                    try {
                        // The task is submitted once, by the upload file's upload() below: a
                        // second submit of a task whose transfer is under way is refused as a
                        // duplicate by the transfer engine, which fails the task.
                        IUploadTask uploadTask = genUploadTask(pLocalPath);

                        //向上传列表添加上传文件
                        IUploadFile uploadFile = genUploadFile(uploadTask, pLocalPath);
                        // The file joins the upload list before the upload starts, so a repeat
                        // call with the same path finds it already uploading and does not create a
                        // second task.
                        mTenant.getUploadFileList().addUploadFile(uploadFile);

                        //开始上传
                        doUpload(uploadFile);
                        bRet = true;
                    }catch (Exception pE){
                        pE.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    @Override
    public Observable<String> getFullPath(final String pSeperator) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> pSubscriber) {
                try {
                    // For example, take a directory "b" whose parent is "a", whose own parent is
                    // "r" and has no parent. The list becomes [b, a, r], is reversed to [r, a, b],
                    // and with "/" produces "/r/a/b". The separator comes before every name, the
                    // first one included.
                    List<String> dirNames = new ArrayList<>();
                    //先获取自身的名字
                    dirNames.add(getName());

                    //获取父节点的名字
                    IDir oInterParent = getParent();
                    // The walk ends when a getParent call returns null. Each ancestor must be an
                    // ICSEntity so that its name can be read.
                    while (oInterParent != null) {
                        dirNames.add(((ICSEntity) oInterParent).getName());
                        oInterParent = oInterParent.getParent();
                    }
                    //整理拼接
                    Collections.reverse(dirNames);
                    String path = "";
                    for (String dirName : dirNames) {
                        path = path + pSeperator + dirName;
                    }
                    pSubscriber.onNext(path);
                    pSubscriber.onCompleted();
                } catch (Exception pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }

    /**
     * 获取uploadtask
     * @param pLocalPath 本地路径
     */
    protected abstract IUploadTask genUploadTask(String pLocalPath);

    /**
     * 根据uploadtask生成uploadfile
     * @param pUploadTask uploadtask
     * @param pLocalPath 本地路径
     */
    protected abstract IUploadFile genUploadFile(IUploadTask pUploadTask, String pLocalPath);

    /**
     * 开始上传文件
     * @param pFile 传输文件
     */
    protected void doUpload(IUploadFile pFile) {

        // Progress and errors are only logged under the "gshare" tag. The caller of
        // uploadSingleFile learns nothing about how the transfer went after it starts.
        Log.e("gshare", "doUpload:" + pFile.getData().getFileName());
        // The upload runs on an IO thread, and its callbacks are delivered on the Android main
        // thread.
        pFile.upload()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UploadProgress>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable pThrowable) {
                Log.e("gshare", "upload error:" + pThrowable.getMessage());
            }

            @Override
            public void onNext(UploadProgress pUploadProgress) {
                Log.e("gshare", "upload progress:" + pUploadProgress.getProgress());
            }
        });
    }
}
