/*
 * Holds shared state for one tenant and finds file entities in the local entity store or, failing
 * that, on the server. initTenantInfo must succeed first. It loads the tenant info with up to
 * three tries, caches it in mInfo and builds the root directory through genRootDir. getTenantID,
 * getCsDir and onSortTypeChanged all read that cached info. Entity lookups try getEntityByID first
 * and fall back to getEntityByIDFromServer, which saves each fetched entity through
 * getEntityDbOperator so that later lookups stay local. Subclasses supply the root directory, the
 * bean-to-entity mapping, the base URL and the operators.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IDirHttpOperator;
import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.ITenantInfo;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.CollectionEntityBean;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CollectionEntityDao;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITenantDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.entity.TenantInfoEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFileList;
import com.nd.android.im.filecollection.sdk.imcommon.utils.TenantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class Tenant implements ITenant {

    protected long mBizID = 0;// 业务ID
    protected ITenantDbService mTenantDbService = null;
    protected ITransmitDbService mUploadInfoService = null;
    /**
     * Tenant info cached by initTenantInfo; it stays null until a load succeeds, and getTenantID
     * reports 0 while it is null.
     */
    protected TenantInfoEntity mInfo = null;
    protected IUploadFileList mUploadFileList = null;
    protected List<IDirSortTypeListener> mSortTypeListeners = new ArrayList<>();//同级文件夹刷新类型

    protected Context mContext = null;
    /**
     * Root directory returned for entity ID 0; it is created once, right after the first
     * successful initTenantInfo.
     */
    protected CSBaseDir mRootDir = null;
    protected IEntityDbService mEntityDbService = null;    
    protected IEntityHttpOperator mEntityHttpOperator = null;
    protected IDirHttpOperator mDirHttpOperator = null;

    /**
     * Requires a positive business ID and a non-null context, tenant store and upload-info store,
     * otherwise throws IllegalArgumentException naming all four values; the entity store
     * pDbService is kept without a check.
     */
    public Tenant(Context pContext, ITenantDbService pTenantDbService, ITransmitDbService pUploadInfoService, IEntityDbService pDbService, long pBizID) {
        if (pBizID <= 0 || pTenantDbService == null || pContext == null || pUploadInfoService == null) {
            throw new IllegalArgumentException("Construction Error, pBizID:" + pBizID + " TenantDbService:"
                    + pTenantDbService + " Context:" + pContext + " UploadInfoService:" + pUploadInfoService);
        }

        // Keeps the application context so that a long-lived tenant does not hold on to the
        // Activity or Service that created it.
        mContext = pContext.getApplicationContext();
        mTenantDbService = pTenantDbService;
        mUploadInfoService = pUploadInfoService;
        mEntityDbService = pDbService;
        mBizID = pBizID;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取业务id
     */
    @Override
    public long getBizID() {
        return mBizID;
    }

    /**
     * 获取tenantId
     * <p/>
     * 当tenantInfo没获取到，则ID值为0
     */
    @Override
    public long getTenantID() {
        return (mInfo == null) ? 0 : mInfo.getTenantID();
    }

    /**
     * 获取租户相关信息抽象
     * <p/>
     * 可能出现为空的情况，不能只依赖这个方法
     */
    @Override
    public ITenantInfo getTenantInfo() {
        return mInfo;
    }

    /**
     * Returns the cached info when there is one. Otherwise it tries up to three loads,
     * synchronously on the calling thread, and returns null if none gives info. mInfo then stays
     * null, so a later call tries again.
     */
    @Override
    public ITenantInfo initTenantInfo() throws Exception {
        if (mInfo == null) {

            TenantInfoEntity info = null;
            // A null result or an exception (printed and swallowed) moves on to the next try; the
            // first non-null info ends the loop.
            for (int i = 0; i < 3; i++) {

                try {
                    info = TenantUtils.getTenantInfo(mBizID, mTenantDbService, getBaseUrl());
                    if (info != null) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // No failure is rethrown, so null is the caller's only sign that all three tries
            // failed.
            if (info == null) {
                return null;
            }

            mInfo = info;

            // genRootDir runs after mInfo is assigned, so it can read the tenant info; the guard
            // keeps any root that already exists.
            if (mRootDir == null) {
                mRootDir = genRootDir();
            }

            return mInfo;
        } else {
            return mInfo;
        }

    }

    /**
     * 同级目录刷新类型发生改变
     */
    @Override
    public void onSortTypeChanged(String pSortType, String pOrderType) {
        // Does nothing until tenant info is loaded, because the sort choice is stored on that
        // info.
        if (mInfo != null) {
            mInfo.setSortType(pSortType);
            mInfo.setOrderType(pOrderType);

            mTenantDbService.saveOrUpdate(mInfo);

            // Entities cached under the old ordering are removed and the root is marked as not
            // loaded, so nothing listed in the old order is reused.
            clearEntityFromCacheAndDb();
        }
    }
   

    /**
     * Wipes the stored entities through the entity operator and resets the root's loaded flag to
     * 0. It depends on mRootDir, which initTenantInfo sets in the same step as mInfo.
     */
    protected void clearEntityFromCacheAndDb() {
        getEntityDbOperator().clear();
        mRootDir.setLoaded(0);
    }

    /**
     * Called from initTenantInfo only, after mInfo has been assigned.
     */
    protected abstract CSBaseDir genRootDir();

    /**
     * Turns a server detail bean into an entity; every server fetch goes through it.
     */
    protected abstract ICSEntity genEntity(CollectionEntityBean pEntity);
    
    /**
     * Base URL used both for the tenant-info load and for the entity DAO.
     */
    protected abstract String getBaseUrl();
    
    /**
     * Cold observable: each subscription builds a DAO for the current tenant ID, fetches the
     * detail for pEntityID, maps it with genEntity and saves it before emitting. Any exception is
     * printed and passed on through onError. It sets no scheduler of its own, so it runs on the
     * subscriber's thread.
     */
    protected Observable<ICSEntity> getEntityByIDFromServer(final long pEntityID) {
        return Observable
                .create(new Observable.OnSubscribe<ICSEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super ICSEntity> pSubscriber) {
                        try {
                            // getTenantID gives 0 here if the tenant info has not been loaded yet.
                            CollectionEntityDao dao = new CollectionEntityDao(getTenantID(),
                                    getBaseUrl());
                            CollectionEntityBean collectionEntityBean = dao.getDetail(pEntityID);
                            ICSEntity entity = genEntity(collectionEntityBean);

                            // Saving before onNext means that anything reacting to the emitted
                            // entity already finds it in the local store.
                            getEntityDbOperator().saveOrUpdate(entity);
                            pSubscriber.onNext(entity);
                            pSubscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            pSubscriber.onError(e);
                        }
                    }
                });
    }


    /**
     * 获取网盘根节点目录
     */
    @Override
    public CSBaseDir getRootDir() {
        return mRootDir;
    }

    /**
     * 获取当前租户的静态文件服务器地址
     */
    @Override
    public String getCsDir() {
        // Requires loaded tenant info, since mInfo is read with no null check.
        return mInfo.getCsDir();
    }

    /**
     * ID 0 means the root directory, which is null before initTenantInfo succeeds; any other ID is
     * read from the local store, and a miss comes back as null, which callers take as the cue to
     * ask the server.
     */
    protected ICSEntity getEntityByID(long pID) {
        if (pID == 0) {
            return mRootDir;
        } else {
            return getEntityDbOperator().getEntity(pID);
        }
    }

    /**
     * 根据ID获取文件实体，如果ID为0，则表示对于网盘根节点
     */
    @Override
    public Observable<ICSEntity> getEntityObservable(final long pEntityID) {

        // Looks the ID up locally first and fetches from the server only when that gives null;
        // subscribeOn(io) moves both the local lookup and any fetch off the caller's thread. For
        // example, ID 0 before initTenantInfo finds a null root, so ID 0 is sent to the server.
        return Observable
                .create(new Observable.OnSubscribe<ICSEntity>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super ICSEntity> pSubscriber) {
                        try {
                            ICSEntity entity = getEntityByID(pEntityID);
                            pSubscriber.onNext(entity);
                            pSubscriber.onCompleted();
                        } catch (Exception e) {
                            pSubscriber.onError(e);
                        }
                    }
                })
                .flatMap(new Func1<ICSEntity, Observable<ICSEntity>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<ICSEntity> call(ICSEntity pICSEntity) {
                        // A local hit is emitted as it is; a miss switches to the server
                        // observable, whose errors end the stream.
                        if (pICSEntity != null) {
                            return Observable.just(pICSEntity);
                        } else {
                            return getEntityByIDFromServer(pEntityID);
                        }
                    }
                })
        .subscribeOn(Schedulers.io());
    }

    /**
     * 根据IDS批量获取文件实体
     * <p/>
     * 如果ID为0，则获取到的Entity为根节点
     */
    @Override
    public Observable<List<ICSEntity>> getEntityObservable(final List<Long> pEntityIDs) {
        // Resolves the IDs one at a time on an io thread, in input order, and emits one list at
        // the end; a null or empty ID list emits an empty list.
        return Observable
                .create(new Observable.OnSubscribe<List<ICSEntity>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super List<ICSEntity>> pSubscriber) {
                        try {
                            List<ICSEntity> result = new ArrayList<>();
                            if (pEntityIDs != null && pEntityIDs.size() > 0) {
                                ICSEntity entity = null;
                                // Duplicate IDs give duplicate entries; a null element fails when
                                // unboxed to long and ends the batch through onError.
                                for (Long id : pEntityIDs) {
                                    entity = getEntityByID(id);
                                    if (entity != null) {
                                        result.add(entity);
                                    } else {
                                        // On a local miss this blocks the io thread on the server
                                        // fetch, and a fetch error rethrown by toBlocking fails
                                        // the whole batch, not just this ID. Example: IDs [0, 5,
                                        // 9] with the root built and 5 stored but not 9 give the
                                        // root, entity 5, then entity 9 fetched and saved.
                                        entity = getEntityByIDFromServer(id).toBlocking().last();
                                        // Null results are left out, so the list can be shorter
                                        // than the ID list.
                                        if (entity != null) {
                                            result.add(entity);
                                        }
                                    }
                                }
                                pSubscriber.onNext(result);
                                pSubscriber.onCompleted();
                            } else {
                                pSubscriber.onNext(result);
                                pSubscriber.onCompleted();
                            }
                        } catch (Exception e) {
                            pSubscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Empty here; subclasses can override it to drop their own data, and destory calls it.
     */
    @Override
    public void clear() {
    }

    /**
     * Tears down the upload list first and then runs clear; getUploadFileList must return a
     * non-null list at this point.
     */
    @Override
    public void destory() {
        getUploadFileList().destory();
        clear();
    }
    
}
