/*
 * Opens the group-share file browser for a group, making sure that group's tenant is loaded first,
 * and registers the module's key-value data providers with the app's data center. A jump first
 * checks the SDK's tenant cache. On a miss it fetches the tenant on the io scheduler and carries
 * on on the main thread. With a non-zero directory id it also confirms the directory entity exists
 * before opening it. Errors and missing results appear as toasts in the caller's context, and
 * providers are created lazily and kept in fields so repeated registration reuses the same
 * instances.
 */
package com.nd.anroid.im.groupshare;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.anroid.im.groupshare.component.dataprovider.GSServiceNameProvider;
import com.nd.anroid.im.groupshare.component.dataprovider.GSTenantInfoProvider;
import com.nd.anroid.im.groupshare.component.dataprovider.GSTokenInfoProvider;
import com.nd.anroid.im.groupshare.sdk.GroupShareSDK;
import com.nd.anroid.im.groupshare.sdk.baseService.GroupShareConfig;
import com.nd.anroid.im.groupshare.ui.utils.JumpUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupShareManager {
    /**
     * Created eagerly; every caller shares the fields below through getInstance.
     */
    private static GroupShareManager ourInstance = new GroupShareManager();

    public static GroupShareManager getInstance() {
        return ourInstance;
    }

    /**
     * Holds the tenant fetch in flight: non-null means a fetch is pending, and it is cleared in
     * onCompleted or onError.
     */
    private Subscription mInitTenantSub;
    private KvDataProviderBase mTokenInfoProvider = null;
    private KvDataProviderBase mServiceNameProvider = null;
    private KvDataProviderBase mTenantInfoProvider = null;

    private GroupShareManager() {
    }

    public void jumpToRootDir(Context pContext, long pGid) {
        // Directory id 0 means the root, which jumpToDir opens without looking up an entity.
        jumpToSpecificDir(pContext, pGid, 0);
    }

    public void jumpToSpecificDir(final Context pContext, final long pGid, final long pDirID) {
        // Cache-only lookup keyed by group id; a null result sends the call through the
        // asynchronous tenant fetch instead of opening directly.
        ITenant tmpTenant = GroupShareSDK.getInstance().getTenantByBizIDFromCache(pGid);
        if (tmpTenant == null) {
            initTenantAndJumpDir(pContext, pGid, pDirID);
        } else {
            jumpToDir(pContext, pGid, pDirID);
        }
    }

    private void initTenantAndJumpDir(final Context pContext, final long pGid, final long pDirID) {
        // While a fetch is pending, any further request returns without doing anything, even one
        // for a different group or directory.
        if (mInitTenantSub == null) {
            mInitTenantSub = GroupShareSDK.getInstance().getTenantObservable(pContext, pGid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ITenant>() {
                        @Override
                        public void onCompleted() {
                            mInitTenantSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mInitTenantSub = null;
                            ToastUtils.display(pContext,
                                    pContext.getString(R.string.group_share_init_tenant_exception,
                                            e.getMessage()));
                        }

                        @Override
                        public void onNext(ITenant pTenant) {
                            // A null tenant gets its own message, separate from the error path,
                            // which includes the exception message.
                            if (pTenant == null) {
                                ToastUtils.display(pContext, R.string.group_share_init_tenant_null);
                            } else {
                                jumpToDir(pContext, pGid, pDirID);
                            }
                        }
                    });
        }
    }

    private void jumpToDir(final Context pContext, final long pGid, final long pDirID) {
        // Example: pDirID 0 opens the group's main page directly, while pDirID 42 first resolves
        // entity 42 through the tenant and opens only if that succeeds.
        if (pDirID == 0) {
            JumpUtils.jumpToMainActivity(pContext, pGid);
        } else {
            // The tenant comes from the observable again, not the cache, and is flat-mapped to the
            // entity lookup, so a failure at either stage reaches onError.
            GroupShareSDK.getInstance().getTenantObservable(pContext, pGid)
                    .flatMap(new Func1<ITenant, Observable<ICSEntity>>() {
                        @Override
                        public Observable<ICSEntity> call(ITenant pTenant) {
                            return pTenant.getEntityObservable(pDirID);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ICSEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Any failure, in either the tenant or the entity lookup, is shown as
                            // entity-not-found.
                            ToastUtils.display(pContext, R.string.group_share_entity_not_found);
                        }

                        @Override
                        public void onNext(ICSEntity pEntity) {
                            if (pEntity == null) {
                                ToastUtils.display(pContext, R.string.group_share_entity_not_found);
                            } else {
                                JumpUtils.jumpToMainActivity(pContext, pGid, pDirID);
                            }
                        }
                    });
        }
    }

    public void logout() {
        // Logs out both the SDK and the config singleton; the cached providers and any pending
        // fetch are left as they are.
        GroupShareSDK.getInstance().logout();
        GroupShareConfig.getInstance().logout();
    }

    public void registerDataProvider () {
        // Adds the token, service-name and tenant-info providers; calling this again hands the
        // same cached instances to the data center.
        IDataCenter dataCenter = AppFactory.instance().getDataCenter();
        dataCenter.addKvDataProvider(getTokenInfoProvider());
        dataCenter.addKvDataProvider(getServiceNameProvider());
        dataCenter.addKvDataProvider(getTenantInfoProvider());
    }

    private KvDataProviderBase getTokenInfoProvider() {
        // Lazy creation without locking.
        if (mTokenInfoProvider == null) {
            mTokenInfoProvider = new GSTokenInfoProvider();
        }
        return mTokenInfoProvider;
    }

    private KvDataProviderBase getServiceNameProvider() {
        if (mServiceNameProvider == null) {
            mServiceNameProvider = new GSServiceNameProvider();
        }
        return mServiceNameProvider;
    }

    private KvDataProviderBase getTenantInfoProvider() {
        if (mTenantInfoProvider == null) {
            mTenantInfoProvider = new GSTenantInfoProvider();
        }
        return mTenantInfoProvider;
    }
}
