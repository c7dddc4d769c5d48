/*
 * Runs catalog add, edit, load and delete for a CatalogView. Each operation is an Observable that
 * calls CollectionsHttpCom on the io scheduler and reports back on the Android main thread. Each
 * operation keeps its own Subscription field, and starting it again unsubscribes the earlier run
 * of the same kind, so that run stops delivering to the view. Every subscription also joins one
 * CompositeSubscription, which destroy() releases. Successful calls keep CatalogBadgeDao in step
 * with the server: add and load write catalogs, load removes local ones missing from the server,
 * and delete removes them by id.
 */
package com.nd.module_collections.ui.favorites;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetCatalogs;
import com.nd.module_collections.ui.utils.RxUtils2;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CatalogPresenter2 implements CatalogPresenter {
    /**
     * Set once in the constructor; every subscriber callback calls it on the main thread, so it
     * must not be null.
     */
    private CatalogPresenter.CatalogView view;
    /**
     * Holds the subscription of every operation so destroy() can cancel whatever is still running.
     */
    private CompositeSubscription subscriptions;
    /**
     * One handle per operation kind, used to cancel an unfinished run of that kind before a new
     * one starts.
     */
    private Subscription catalogLoadSubscription;
    private Subscription addSubscription;
    private Subscription editSubscription;
    private Subscription deleteSubscription;

    public CatalogPresenter2(CatalogPresenter.CatalogView view) {
        this.view = view;
        // The composite is created here, so any operation can be called right after construction.
        subscriptions = new CompositeSubscription();
    }

    private void unsubscribeAll() {
        RxUtils2.unsubscribeQuietly((Subscription) subscriptions);
    }

    @Override
    public void destroy() {
        // After this call the composite is unsubscribed, and in RxJava a subscription added to an
        // unsubscribed composite is unsubscribed at once, so operations started later deliver
        // nothing.
        unsubscribeAll();
    }

    @Override
    public void addCatalog(final Catalog catalog) {
        // Loading is switched on before the request starts; either onCompleted or onError switches
        // it off.
        view.setLoading(true);
        if (addSubscription != null && !addSubscription.isUnsubscribed()) {
            addSubscription.unsubscribe();
        }
        addSubscription = Observable.create(new Observable.OnSubscribe<Catalog>() {
            @Override
            public void call(Subscriber<? super Catalog> subscriber) {
                try {
                    // A null result is still passed to onNext, but only a non-null catalog is
                    // written to the badge table.
                    Catalog addedCatalog = CollectionsHttpCom.addCatalog(catalog);
                    if (addedCatalog != null) {
                        CatalogBadgeDao.getInstance()
                                .createOrUpdate(addedCatalog);
                    }
                    subscriber.onNext(addedCatalog);
                    subscriber.onCompleted();
                } catch (ResourceException error) {
                    error.printStackTrace();
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Catalog>() {
                    @Override
                    public void onNext(Catalog catalog) {
                        view.onCatalogAdded(catalog);
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Every failure clears loading and calls onAddFailed; a ResourceException
                        // whose extra error code is "IMFAV/CATALOG_EXISTED" also shows the
                        // same-name message.
                        view.setLoading(false);
                        view.onAddFailed();
                        if (error instanceof ResourceException) {
                            ResourceException resourceException = (ResourceException) error;
                            if (resourceException.getExtraErrorInfo() != null) {
                                if ("IMFAV/CATALOG_EXISTED".equals(resourceException.getExtraErrorInfo().getCode())) {
                                    view.showMessage(R.string.collections_dict_catalog_same_name);
                                }
                            }
                        }
                    }
                });

        // Registered with the composite so destroy() also cancels it.
        subscriptions.add(addSubscription);
    }

    @Override
    public void editCatalog(final String catalogId, final Catalog catalog) {
        view.setLoading(true);
        if (editSubscription != null && !editSubscription.isUnsubscribed()) {
            editSubscription.unsubscribe();
        }
        editSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    CollectionsHttpCom.editCatalog(catalogId, catalog);
                    // Any return value of editCatalog is discarded; the fixed string only triggers
                    // onNext, which passes the caller's own catalog to onCatalogEdited.
                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException error) {
                    error.printStackTrace();
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String resultMsg) {
                        view.onCatalogEdited(catalog);
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.setLoading(false);
                        // Failure handling matches add: onEditFailed is always called, and the
                        // same-name message is added for the CATALOG_EXISTED code.
                        view.onEditFailed();

                        if (error instanceof ResourceException) {
                            ResourceException resourceException = (ResourceException) error;
                            if (resourceException.getExtraErrorInfo() != null) {
                                if ("IMFAV/CATALOG_EXISTED".equals(resourceException.getExtraErrorInfo().getCode())) {
                                    view.showMessage(R.string.collections_dict_catalog_same_name);
                                }
                            }
                        }
                    }
                });

        subscriptions.add(editSubscription);
    }

    @Override
    public void loadCatalogs(final String userId, final String catalogId) {
        view.setLoading(true);
        if (catalogLoadSubscription != null && !catalogLoadSubscription.isUnsubscribed()) {
            catalogLoadSubscription.unsubscribe();
        }

        catalogLoadSubscription = Observable.create(new Observable.OnSubscribe<List<Catalog>>() {
            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                try {
                    List<Catalog> result = new ArrayList<Catalog>();
                    // The page value advances by each batch's getTotal(), and the loop repeats
                    // only while that equals size. For example, batches of 200 and then 37 make
                    // two requests, with page 0 and then 200, and collect 237 catalogs.
                    int page = 0;
                    int size = 200;
                    ResultGetCatalogs resultGetCatalogs = null;
                    do {
                        resultGetCatalogs = CollectionsHttpCom.getCatalogs(userId, catalogId,
                                true, page, size);

                        result.addAll(resultGetCatalogs.getItems());
                        page += resultGetCatalogs.getTotal();
                    } while (resultGetCatalogs.getTotal() == size);

                    // 查询全量 Catalog，更新数据，并获取删除的 Catalogs
                    List<Catalog> catalogs = CatalogBadgeDao.getInstance()
                            .queryAll();

                    // A server catalog whose id matches a stored one and whose size is larger is
                    // marked as having new items and written back. Otherwise it inherits the
                    // stored flag without a write: with stored size 5, server size 8 sets the
                    // flag, while server size 5 keeps whatever flag was stored.
                    for (Catalog catalog : result) {
                        boolean exists = false;

                        for (Catalog catalog1 : catalogs) {
                            if (TextUtils.equals(catalog.getCatalog_id(), catalog1.getCatalog_id())) {

                                if (catalog.getSize() > catalog1.getSize()) {
                                    // size 大的 Catalog 更新数据库
                                    catalog.setExistNew(true);

                                    CatalogBadgeDao.getInstance()
                                            .createOrUpdate(catalog);
                                } else {
                                    if (catalog1.isExistNew()) {
                                        catalog.setExistNew(true);
                                    }
                                }
                                exists = true;
                                break;
                            }
                        }

                        // A catalog not stored before is saved with the flag off, so it is not
                        // shown as new the first time it is seen.
                        if (!exists) {
                            catalog.setExistNew(false);
                            CatalogBadgeDao.getInstance()
                                    .createOrUpdate(catalog);
                        }
                    }

                    // Stored catalogs whose id is absent from the server list are collected here
                    // and deleted together in one call after the loop.
                    List<Catalog> deletes = new ArrayList<Catalog>();
                    for (Catalog catalog : catalogs) {
                        boolean isDelete = true;
                        for (Catalog catalog1 : result) {
                            if (TextUtils.equals(catalog1.getCatalog_id(), catalog.getCatalog_id())) {
                                isDelete = false;
                                break;
                            }
                        }

                        if (isDelete) {
                            deletes.add(catalog);
                        }
                    }

                    CatalogBadgeDao.getInstance()
                            .delete(deletes);

                    // The view receives the server list with existNew flags already set by the
                    // merge above.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (ResourceException error) {
                    error.printStackTrace();
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Catalog>>() {
                    @Override
                    public void onNext(List<Catalog> catalogs) {
                        view.onCatalogsLoaded(catalogs);
                    }

                    @Override
                    public void onCompleted() {
                        // RxJava calls onCompleted after onNext, so the refresh indicator closes
                        // only after the list has been delivered.
                        view.setLoading(false);
                        view.onRefreshFinished(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Load errors only clear the loading state and the refresh spinner; the
                        // view gets no failure call.
                        view.setLoading(false);
                        view.onRefreshFinished(false);
                    }
                });

        subscriptions.add(catalogLoadSubscription);
    }

    @Override
    public void deleteCatalogs(final List<String> catalogIds) {
        view.setLoading(true);
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }

        deleteSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Badge records are removed only after the server delete returns without a
                    // ResourceException, so a failed delete leaves local data untouched.
                    CollectionsHttpCom.deleteCatalogs(catalogIds);
                    // 删除 CatalogBadgeDao 中对应记录
                    CatalogBadgeDao.getInstance().deleteByIds(catalogIds);

                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException error) {
                    error.printStackTrace();
                    subscriber.onError(error);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String resultMsg) {
                        // The view receives the same ids the caller asked to delete, not a list
                        // returned by the server.
                        view.onCatalogsDeleted(catalogIds);
                    }

                    @Override
                    public void onCompleted() {
                        view.setLoading(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.setLoading(false);
                        // Unlike add and edit, a delete failure shows no message for a specific
                        // error code.
                        view.onDeleteFailed();
                    }
                });

        subscriptions.add(deleteSubscription);
    }
}
