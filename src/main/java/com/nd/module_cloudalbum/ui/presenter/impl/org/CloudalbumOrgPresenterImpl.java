/*
 * Loads the folders (catalogs) of an organization album and the current user's organization node
 * id for the view. When the device is online, getBusinessAlbum fetches every catalog from
 * CatalogService, sorts it, and starts saveCatalogs to write the list into the local sync store.
 * When offline, it reads that store with the same owner, user and storage-root keys. The saved
 * copy is what feeds the offline path. getUserOrganization resolves the org node id and reports
 * success or failure to the view. The load and org subscriptions go into mCompositeSubscription,
 * while the save subscription is held separately.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.photo.CatalogService;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncOperator;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncCatalogDao;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.sdk.util.comparators.CatalogComparator;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Function: 机关相册文件夹Presenter实现
 */
public class CloudalbumOrgPresenterImpl implements CloudalbumOrgPresenter {

    private static final String TAG = "BusinessPresenter";
    private final View mView;
    /**
     * Holds only the most recent save. It is not in mCompositeSubscription, so onDestroy does not
     * unsubscribe it.
     */
    private Subscription mSaveCatalogsSubscription;  // 保存文件夹
    private CompositeSubscription mCompositeSubscription;  // 订阅集合

    public CloudalbumOrgPresenterImpl(View mView) {
        this.mView = mView;
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 用Rxjava将文件夹存到本地
     *
     * @param catalogs
     */
    private void saveCatalogs(final List<Catalog> catalogs) {

        // This is called from inside getBusinessAlbum's background work, so the save subscription
        // is created on that thread.
        mSaveCatalogsSubscription = Observable.create(new Observable.OnSubscribe<List<Catalog>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                try {
                    AlbumOwner albumOwner = mView.getAlbumOwner();
                    // The catalogs are written with the album owner, user id and storage root.
                    // These are the keys the offline branch of getBusinessAlbum later queries
                    // with.
                    CloudalbumSyncOperator.syncCatalogs(mView.getContext(), catalogs, albumOwner, ImUtil.getCurrentUidStr(),
                            AlbumStorageHelper.getStorageRoot());
                    subscriber.onNext(catalogs);
                } catch (IllegalThreadStateException e) {
                    Log.e("CloudalbumBusinessPres", "Exception: ", e);
                    subscriber.onError(e);
                }
                // onCompleted follows both success and failure, so the subscriber always sees
                // completion.
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<Catalog>>applySchedulers()).subscribe(new Subscriber<List<Catalog>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNext(List<Catalog> catalogs) {
                onSaved(catalogs);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void onSaved(List<Catalog> catalogs) {

            }
        });


    }

    @Override
    public void getBusinessAlbum(final String albumId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Catalog>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                /**
                 * 如果网络可用则从服务器获取文件夹
                 */
                if (CommonUtils.isNetworkConnected(mView.getContext())) {
                    try {
                        //获取机关的文件夹
                        List<Catalog> catalogs = CatalogService.getAllCatalogs(albumId, mView.getAlbumOwner());

                        // A null or empty list is neither sorted nor saved, but it is still passed
                        // to onNext. The view may therefore receive null or an empty list.
                        if (catalogs != null && !catalogs.isEmpty()) {
                            Collections.sort(catalogs, new CatalogComparator());

                            // An earlier save that is still subscribed is unsubscribed first, so
                            // only the newest list's save stays tracked in
                            // mSaveCatalogsSubscription.
                            if ((mSaveCatalogsSubscription != null) && !mSaveCatalogsSubscription.isUnsubscribed()) {
                                mSaveCatalogsSubscription.unsubscribe();
                            }
                            //将文件夹保存到本地
                            saveCatalogs(catalogs);
                        }
                        subscriber.onNext(catalogs);
                    } catch (ResourceException e) {
                        Log.w(TAG, "getBusinessAlbum Exception: ", e);
                        subscriber.onError(e);
                    }
                } else {
                    try {
                        AlbumOwner albumOwner = mView.getAlbumOwner();
                        //从本地数据库获取所有的文件夹
                        List<Catalog> catalogs = CloudalbumSyncCatalogDao.queryCatalog(mView.getContext(), albumOwner,
                                ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStorageRoot());
                        if (catalogs != null && !catalogs.isEmpty()) {
                            // The same CatalogComparator is used as in the online branch, so
                            // offline folders appear in the same order as online ones.
                            Collections.sort(catalogs, new CatalogComparator());
                        }
                        subscriber.onNext(catalogs);
                    } catch (IllegalThreadStateException e) {
                        Log.w(TAG, "getBusinessAlbum Exception: ", e);
                        subscriber.onError(e);
                    }
                }

                // Completion follows either onNext or onError on both branches.
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<Catalog>>applySchedulers()).subscribe(new Subscriber<List<Catalog>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNext(List<Catalog> catalogs) {
                onCatalogsLoaded(catalogs);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The failure toast text comes from the exception when available, otherwise from
                // cloudalbum_get_photo_list_failure.
                String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                mView.errorToast(message);
            }

            public void onCatalogsLoaded(List<Catalog> catalogs) {
                mView.getBusinessAlbumSuccess(catalogs);
            }
        });
        // Tracked so that onDestroy cancels delivery of a pending catalog load.
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getUserOrganization() {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        // Any exception from the lookup is turned into onError. The finally block
                        // still calls onCompleted after either outcome.
                        subscriber.onNext(ImUtil.getOrgNodeId());
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).compose(RxUtil.<String>applySchedulers())
            .subscribe(new Subscriber<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void onOrgLoaded(String orgId) {
                    if (mView != null) {
                        mView.setUserOrg(orgId);
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (mView != null) {
                        // On failure the view is notified through a dedicated callback rather than
                        // a toast.
                        mView.getUserOrgInfoFailure();
                    }
                }

                @Override
                public void onNext(String s) {
                    onOrgLoaded(s);
                }
            });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // This cancels the catalog-load and organization subscriptions; a running saveCatalogs
        // subscription is not included.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
