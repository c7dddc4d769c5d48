/*
 * Fetches the current user's selected org-type node from the Org manager, wraps it as an ENodeInfo
 * and stores it in UserOrgNodeCache, offering the result synchronously, as an Observable
 * subscribed on the IO scheduler, or through callbacks delivered on the Android main thread. The
 * callback methods build on the Observable, which in turn calls the synchronous fetch, so every
 * path except the cache getters does the full lookup and refreshes the cache. The cache getters
 * only read what the last successful fetch stored. The constructor also initialises
 * EOMSServiceComponent.Instance with a Dagger-built component using the app context and a new
 * UcClient.
 */
package com.nd.hy.android.eoms;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.eoms.cache.UserOrgNodeCache;
import com.nd.hy.android.eoms.exption.EmosException;
import com.nd.hy.android.eoms.model.ENodeInfo;
import com.nd.hy.android.eoms.model.SyncUserInfo;
import com.nd.hy.android.eoms.service.EOMSServiceManager;
import com.nd.hy.android.eoms.service.depend.DaggerProOrgManagerServiceComponent;
import com.nd.hy.android.eoms.service.depend.DataClientModule;
import com.nd.hy.android.eoms.service.depend.EOMSServiceComponent;
import com.nd.sdp.android.uc.client.UcClient;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.bean.NodeInfoInternal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EOMSManager {
    /**
     * Receives the node id from getUserOrgNodeId, or an EmosException when the lookup fails or
     * yields no node.
     */
    public interface OrgNodeIdCallback {
        void getOrgNodeId(long nodeId);

        void onError(EmosException exception);
    }

    /**
     * Receives the whole node from getUserOrgNode, or an EmosException when the lookup fails.
     */
    public interface OrgNodeCallback {
        void getOrgNode(ENodeInfo nodeInfo);

        void onError(EmosException exception);
    }

    /**
     * volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully constructed manager.
     */
    private static volatile EOMSManager sInstance;

    /**
     * Double-checked locking: the lock is taken only while sInstance is still null, and the second
     * check stops two threads that both passed the first check from each creating a manager.
     */
    public static EOMSManager getInstance() {
        if (sInstance == null) {
            synchronized (EOMSManager.class) {
                if (sInstance == null) {
                    sInstance = new EOMSManager();
                }
            }
        }
        return sInstance;
    }

    public EOMSManager() {
        EOMSServiceComponent.Instance.init(DaggerProOrgManagerServiceComponent.builder()
                .dataClientModule(new DataClientModule(AppContextUtils.getContext(), new UcClient()))
                .build());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户组织 node 的 Observable
     */
    public Observable<ENodeInfo> getUserOrgNodeObservable() {
        Observable<ENodeInfo> observable = Observable.create(new Observable.OnSubscribe<ENodeInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // A fetch failure surfaces as EmosException and is forwarded to onError; on success
            // the single node is emitted; onCompleted is called in the finally block in both
            // cases.
            public void call(Subscriber<? super ENodeInfo> subscriber) {
                try {
                    subscriber.onNext(getUserOrgNodeSyc());
                } catch (EmosException e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        });
        // subscribeOn moves the Org lookup and the cache write off the subscribing thread onto the
        // IO pool.
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * 获取用户组织 node
     */
    public void getUserOrgNode(OrgNodeCallback callback) {
        // Results and errors are switched to the main thread before the callback runs, and
        // EmosException.transform hands an existing EmosException through unchanged while wrapping
        // anything else.
        getUserOrgNodeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<ENodeInfo>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void call(ENodeInfo eNodeInfo) {
                                callback.getOrgNode(eNodeInfo);
                            }
                        },
                        new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void call(Throwable throwable) {
                                callback.onError(EmosException.transform(throwable));
                            }
                        }
                );
    }

    /**
     * 获取用户组织 node 的 id
     */
    public void getUserOrgNodeId(OrgNodeIdCallback callback) {
        getUserOrgNodeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<ENodeInfo>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void call(ENodeInfo eNodeInfo) {
                                // A null node is turned into an EmosException wrapping a
                                // NullPointerException, so the callback gets either a real id or
                                // an error.
                                if (eNodeInfo != null) {
                                    callback.getOrgNodeId(eNodeInfo.getNodeId());
                                } else {
                                    callback.onError(new EmosException(new NullPointerException("nodeInfo is null")));
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            public void call(Throwable throwable) {
                                callback.onError(EmosException.transform(throwable));
                            }
                        }
                );
    }

    /**
     * 获取用户组织 node 同步获取
     */
    public ENodeInfo getUserOrgNodeSyc() throws EmosException {
        try {
            // The selected node is cast to NodeInfoInternal because ENodeInfo's converting
            // constructor reads its fields.
            NodeInfoInternal nodeInfo = (NodeInfoInternal) Org.getIOrgManager().getSelectedOrgTypeNode();
            ENodeInfo nodeInfoResult = new ENodeInfo(nodeInfo);
            // Every successful fetch overwrites the cached node, keeping the cache getters in step
            // with the latest lookup.
            UserOrgNodeCache.updateCache(nodeInfoResult);
            return nodeInfoResult;
        } catch (OrgException e) {
            throw new EmosException(e);
        } catch (DaoException e) {
            throw new EmosException(e);
        }
    }

    /**
     * 获取用户组织 node 的 id 同步获取
     */
    public long getUserOrgNodeIdSyc() throws EmosException {
        ENodeInfo nodeInfo = getUserOrgNodeSyc();
        // Same null rule as the callback form: a missing node becomes an EmosException instead of
        // a returned id.
        if (nodeInfo == null) {
            throw new EmosException(new NullPointerException("nodeInfo is null"));
        }
        return nodeInfo.getNodeId();
    }

    /**
     * 从缓存中获取用户组织 node
     */
    public ENodeInfo getUserOrgNodeFromCache() {
        // No Org lookup happens here; the result is whatever the last successful fetch stored for
        // the current user, or null if nothing is stored.
        return UserOrgNodeCache.getNodeCache();
    }

    /**
     * 从缓存中获取用户组织 node 的 id
     */
    public long getUserOrgNodeIdFromCache() {
        // Returns 0 when no node is cached for the current user.
        return UserOrgNodeCache.getNodeIdCache();
    }

    public void syncUser() {
        // Requests a sync for the current user id through the client API and subscribes without
        // choosing a scheduler, so threading depends on the returned Observable; errors only have
        // their stack trace printed.
        EOMSServiceManager.INSTANCE.getClientApi().userSync(UCManager.getInstance().getCurrentUserId()).subscribe(
                new Action1<SyncUserInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void call(SyncUserInfo syncUserInfo) {
                        syncUserInfo.toString();
                    }
                },
                new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }
        );
    }
}
