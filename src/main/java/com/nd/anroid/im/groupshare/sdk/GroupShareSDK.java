/*
 * Entry point of the group share SDK: one eagerly created instance holds one tenant per group and
 * the group-event listeners. getTenantObservable returns a cached tenant or, at subscription,
 * builds one from the group's conversation info and caches it, while getTenantByBizID only reads
 * the cache. onGroupDismissed fans a dismissal out to registered listeners, and deleteTenant drops
 * one tenant. logout clears the service singletons, destroys the tenants and forgets all
 * listeners.
 */
package com.nd.anroid.im.groupshare.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.filecollection.sdk.domainModel.ITenantInfo;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.IEntityDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITenantDbService;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.storage.db.ITransmitDbService;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.component.dataprovider.GSDataRequester;
import com.nd.anroid.im.groupshare.component.dataprovider.GroupConvInfo;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareServiceFactory;
import com.nd.anroid.im.groupshare.sdk.domainModel.tenant.GSTenant;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 群网盘SDK入口
 */
public class GroupShareSDK {

    /**
     * Created eagerly. The tenant map is concurrent, as tenants are created on background threads;
     * the listener list is a plain collection with no locking.
     */
    private static GroupShareSDK ourInstance = new GroupShareSDK();
    /**
     * Keyed by the biz ID passed to getTenantObservable, whereas getTenantByBizIDFromCache matches
     * on each tenant's info biz ID.
     */
    private Map<Long, ITenant> mapTenant = new ConcurrentHashMap<>();//每个群网盘对应一个租户
    private List<IGroupEventListener> mEventListeners = new ArrayList<>();

    public static GroupShareSDK getInstance() {
        return ourInstance;
    }

    private GroupShareSDK() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 利用Rx架构获取租户信息
     *
     * @param pContext Context
     * @param pBizID   业务ID，pBizID>0
     * @return 返回租户
     */
    public Observable<ITenant> getTenantObservable(final Context pContext, final long pBizID) {
        // Arguments are checked when the observable is built: a non-positive ID or null context
        // yields an observable that only errors. With valid arguments all work is deferred until
        // subscription and runs on whatever thread subscribes.
        return ((pBizID > 0) && (pContext != null)) ? Observable.create(new Observable.OnSubscribe<ITenant>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super ITenant> pSubscriber) {
                if (getTenantByBizIDFromCache(pBizID) != null) {
                    // The hit was found by matching tenant info, but the value emitted is the one
                    // stored under the key pBizID.
                    pSubscriber.onNext(mapTenant.get(pBizID));
                    pSubscriber.onCompleted();
                } else {
                    try {
                        // Exceptions thrown while building, such as a missing conversation, reach
                        // the catch below and become onError.
                        ITenant tenet = createTenant(pContext, pBizID);
                        if (tenet == null) {
                            pSubscriber.onError(new Exception("create tenant failed"));
                        } else {
                            Log.e("gshareSDK", "put bizID:" + pBizID
                                    + " tenant biz:" + tenet.getBizID()
                                    + " info bizID:" + tenet.getTenantInfo().getBizID());
                            // Only a tenant whose info initialized is cached; a failed init emits
                            // an error and leaves the cache unchanged. A tenant cached meanwhile by
                            // another subscriber is kept and emitted, and this one destroyed.
                            ITenant cached = mapTenant.putIfAbsent(pBizID,tenet);
                            if (cached != null) {
                                tenet.destory();
                                tenet = cached;
                            }
                            pSubscriber.onNext(tenet);
                            pSubscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        pSubscriber.onError(e);
                    }
                }
            }
        }) : Observable.<ITenant>error(new Exception("init tenant with argument error, biz id:" + pBizID));
    }

    /**
     * 只从缓存中获取租户
     */
    public ITenant getTenantByBizID(long pBizID){
        // Cache only: this never creates a tenant and returns null when none matches.
        return getTenantByBizIDFromCache(pBizID) != null ? getTenantByBizIDFromCache(pBizID) : null;
    }

    /**
     * 从缓存中取出租户
     *
     * @param pBizID 群ID
     * @return 返回租户信息
     */
    public ITenant getTenantByBizIDFromCache(long pBizID) {
        // Non-positive IDs return null at once. Otherwise cached tenants are scanned in map order,
        // skipping those with null info, and the first whose info biz ID equals pBizID is
        // returned.
        if (pBizID > 0) {
            Log.e("gshareSDK", "find from cache bizID:" + pBizID);
            for (Map.Entry<Long, ITenant> entry : mapTenant.entrySet()) {
                if (entry.getValue().getTenantInfo() != null) {
                    ITenant tenant = entry.getValue();
                    long tenantBizID = tenant.getTenantInfo().getBizID();
                    Log.e("gshareSDK", "tenant biz id:" + tenant.getBizID()
                            + " info bizID:" + tenantBizID);
                    if (tenantBizID == pBizID) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 群网盘注册相应的事件监听。解散群之后，群网盘数据将会有所变更
     */
    public void addEventListener(IGroupEventListener pListener) {
        // Duplicates by equals are ignored, so a listener registered twice is notified once.
        if (!mEventListeners.contains(pListener)) {
            mEventListeners.add(pListener);
        }
    }

    /**
     * 移除群网盘注册相应的事件监听
     */
    public void removeEventListener(IGroupEventListener pListener) {
        if (mEventListeners.contains(pListener)) {
            mEventListeners.remove(pListener);
        }
    }

    /**
     * 当群监测到解散事件，则通知该ID所对应的群网盘资源回调
     * @param pGid 触发事件对应的群ID
     */
    public void onGroupDismissed(long pGid) {
        // Callbacks run in registration order on the caller's thread. The plain list is iterated
        // directly, so a listener must not add or remove listeners from within onDismissed.
        if (pGid > 0 && mEventListeners.size() > 0) {
            for (IGroupEventListener listener : mEventListeners) {
                listener.onDismissed(pGid);
            }
        }
    }

    /**
     * 根据租户ID,销毁租户
     * @param pTenantID 租户Id
     */
    public ITenant deleteTenant(long pTenantID) {
        // The key is the biz ID under which getTenantObservable cached the tenant; the removed
        // tenant is cleared and returned, or null if absent.
        ITenant tenant = mapTenant.remove(pTenantID);
        if (tenant != null) {
            tenant.clear();
        }
        return tenant;
    }

    /**
     * 用户退出登陆，清除网盘数据库相关数据
     */
    public void logout(){
        //所有服务单例清除(包括dbservice,httpserver等)
        GroupShareServiceFactory.getInstance().clear();

        //所有租户对象与租户实体
        destoryAllTenant();

        //所有监听与回调也清空
        if(mEventListeners != null){
            mEventListeners.clear();
        }
    }

    // 销毁所有租户
    private void destoryAllTenant() {
        //调用每个租户对象的destory方法
        for (Map.Entry<Long, ITenant> entry : mapTenant.entrySet()) {
            // Only tenants with initialized info are destroyed, but the map is emptied of every
            // entry afterwards.
            if (entry.getValue().getTenantInfo() != null) {
                entry.getValue().destory();
            }
        }
        mapTenant.clear();
    }

    // 创建租户
    private ITenant createTenant(Context pContext, long pBizID) throws Exception {
        GSTenant tenant;
        // The application context, not the caller's, is passed to the db services and the tenant.
        Context gContext = pContext.getApplicationContext();
        ITenantDbService tenantDbService = GroupShareServiceFactory.getInstance().getTenantDbService(gContext);
        ITransmitDbService transmitDbService = GroupShareServiceFactory.getInstance().getTransmitDbService(gContext);
        IEntityDbService entityDbService = GroupShareServiceFactory.getInstance().getEntityDbService(gContext);

        //根据群来生成相应的tenant
        GroupConvInfo info = GSDataRequester.getGroupConvInfo(pBizID + "");
        // A missing conversation or an empty conversation ID throws, which the observable turns
        // into onError, and nothing is cached.
        if (info == null) {
            throw new RuntimeException("get group conv info failed:" + pBizID);
        }

        String convID = info.getConvID();
        int groupType = info.getGroupType();
        if (TextUtils.isEmpty(convID)) {
            throw new RuntimeException("get group conv info failed convID:" + convID + " groupType:" + groupType);
        }

        tenant = new GSTenant(gContext,tenantDbService,transmitDbService,entityDbService,pBizID,convID,groupType);

        // A null tenant info makes this return null, which the caller reports as "create tenant
        // failed".
        ITenantInfo tenantInfo = tenant.initTenantInfo();

        if (tenantInfo == null) {
            tenant = null;
        }

        return tenant;
    }
}
