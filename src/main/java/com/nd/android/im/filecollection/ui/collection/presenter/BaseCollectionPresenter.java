/*
 * Presents the contents of one collection directory and keeps the view in step with it. It holds
 * the current directory and a tenant, builds RxJava pipelines from page getters that subclasses
 * supply, and hands each pipeline to one of several subscribers. Those subscribers run the work on
 * the io scheduler and deliver results on the Android main thread, where they drive the refresh
 * indicator, the empty state, the pending dialog and the scroll listener that triggers paging.
 * Almost every public call reads mCurrentDir, so it has to be set, by visit, loadDataBySelectDir
 * or a subclass, before loadData, refresh, sorting, paging, goBack, newFolder or deleteList.
 * mTenant is only read here, so it must be assigned before loadDataBySelectDir or goBack runs.
 * Every subscription goes into the inherited mCompositeSubscription.
 */
package com.nd.android.im.filecollection.ui.collection.presenter;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileGetter;
import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntitySourceType;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.presenter.BaseRefreshFileListPresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseCollectionPresenter extends BaseRefreshFileListPresenter<IBaseCollectionPresenter.IView>
        implements IBaseCollectionPresenter {
    /**
     * Directory whose entries are on screen. It is replaced by visit, and by the flatMap steps of
     * loadDataBySelectDir and goBack, which run on the io thread. A null value makes the loading
     * and editing calls throw.
     */
    protected CSBaseDir mCurrentDir;
    /**
     * Resolves a directory id into its entity, for loadDataBySelectDir and for goBack's parent
     * lookup.
     */
    protected ITenant mTenant;

    public BaseCollectionPresenter(IBaseCollectionPresenter.IView view) {
        super(view);
    }

    @Override
    public CSBaseDir getCurrentDir() {
        return mCurrentDir;
    }

    @Override
    public void loadData() {
        // Shows the refresh indicator, then emits a cached page followed by a server page for
        // mCurrentDir.
        mCompositeSubscription.add(getSubscription(loadDataFromLocalAndServer()));
    }

    /**
     * 加载本地数据
     * @return
     */
    private Observable<EntitiesResponse> loadDataFromLocal() {
        // Reads the first page from the local store; the page size comes from the view's
        // getPageLimit.
        return mCurrentDir.getMore(mView.getContext(), generateLoadDataFromLocalGetter(mView.getPageLimit()));
    }

    /**
     * 加载网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadDataFromServer() {
        // Fetches the first page from the server. It is also the whole pipeline used by refresh.
        return mCurrentDir.getMore(mView.getContext(), generateLoadDataFromNetGetter(mView.getPageLimit()));
    }

    /**
     * 首先加载本地数据，然后再加载网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadDataFromLocalAndServer() {
        // concat subscribes to the server source only after the local one completes, so the view
        // gets the cached page first and the server page second. If the local load fails, the
        // server is never queried.
        return Observable.concat(loadDataFromLocal(), loadDataFromServer());
    }

    /**
     * 获取data Subscription
     * @param observable
     * @return
     */
    private Subscription getSubscription(Observable<EntitiesResponse> observable) {
        // Runs synchronously on the caller's thread before subscribing. It is undone only by
        // onCompleted or onError below.
        mView.showRefresh();
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Subscriber<EntitiesResponse>() {
                    @Override
                    public void onCompleted() {
                        mView.hideRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideRefresh();
                        mView.toast(e, R.string.cscollection_loading_failed);
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        // Only a network page can turn paging on: a non-empty page that is not the
                        // end adds the scroll listener. For example, a cached page of 5 entries is
                        // shown with the listener cleared; a following network page of 20 with
                        // isEnd false replaces it and adds the listener.
                        if (entitiesResponse.getSourceType() == EntitySourceType.Network) {
                            if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                                mView.showEmpty();
                                mView.clearOnScrollListener();
                            } else {
                                mView.showData(entitiesResponse.getData());
                                if (entitiesResponse.isEnd()) {
                                    mView.clearOnScrollListener();
                                } else {
                                    mView.addOnScrollListener();
                                }
                            }
                        } else {
                            // A local page always clears the scroll listener, because the server
                            // page that follows in the concat decides whether more data can be
                            // loaded.
                            if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                                mView.showEmpty();
                                mView.clearOnScrollListener();
                            } else {
                                mView.showData(entitiesResponse.getData());
                                mView.clearOnScrollListener();
                            }
                        }
                    }
                });
    }

    @Override
    public void loadDataBySelectDir(long selectDirId) {
        // Resolves the selected id through the tenant. Inside flatMap it switches mCurrentDir and
        // then loads local and server data. A null entity becomes an error, which hides the
        // refresh indicator and shows a toast.
        mCompositeSubscription.add(getSubscription(mTenant.getEntityObservable(selectDirId)
                .flatMap(new Func1<ICSEntity, Observable<EntitiesResponse>>() {
                    @Override
                    public Observable<EntitiesResponse> call(ICSEntity icsEntity) {
                        if (icsEntity == null) {
                            return Observable.error(new Exception("ICSEntity is null~~~"));
                        } else {
                            // The cast assumes the entity is a directory. A ClassCastException
                            // thrown here is routed by RxJava to the subscriber's onError.
                            mCurrentDir = (CSBaseDir) icsEntity;
                            return loadDataFromLocalAndServer();
                        }
                    }
                })));
    }

    @Override
    public void loadDataBySort(String orderType, String sortType) {
        // Requests data only when the order or sort setting differs from the directory's current
        // one; the same pair does nothing. getOrderType and getSortType must not return null.
        if (!mCurrentDir.getOrderType().equals(orderType) || !mCurrentDir.getSortType().equals(sortType)) {
            mCompositeSubscription.add(getSubscription(loadDataBySortFromServer(orderType, sortType)));
        }
    }

    /**
     * 根据排序参数加载网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadDataBySortFromServer(String orderType, String sortType) {
        // sortData takes sortType before orderType, the reverse of this method's parameter order.
        // The getter receives orderType first.
        return mCurrentDir.sortData(sortType, orderType, generateLoadDataBySortFromNetGetter(mView.getPageLimit(), orderType, sortType));
    }

    @Override
    public void loadMoreData(int offset) {
        // Paging uses getMoreSubscription, which never shows or hides the refresh indicator. The
        // offset is passed on as the getter's pageIndex argument.
        mCompositeSubscription.add(getMoreSubscription(loadMoreDataFromServer(offset)));
    }

    /**
     * 加载更多网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadMoreDataFromServer(int offset) {
        return mCurrentDir.getMore(mView.getContext(), generateLoadMoreDataFromNetGetter(mView.getPageLimit(), offset));
    }

    /**
     * 获取more data Subscription
     * @param observable
     * @return
     */
    private Subscription getMoreSubscription(Observable<EntitiesResponse> observable) {
        // Unlike getSubscription, this has no delayError, so an error can overtake queued pages.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page shows a toast and the no-more-data state; it does not
                        // touch the scroll listener.
                        mView.toast(e, R.string.cscollection_loading_failed);
                        mView.showNoMoreData();
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        // An empty page ends paging. A non-empty page is appended, and the
                        // listener stays on only while isEnd is false.
                        if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                            mView.showNoMoreData();
                            mView.clearOnScrollListener();
                        } else {
                            mView.showMoreData(entitiesResponse.getData());
                            if (entitiesResponse.isEnd()) {
                                mView.clearOnScrollListener();
                            } else {
                                mView.addOnScrollListener();
                            }
                        }
                    }
                });
    }

    @Override
    public void refresh() {
        // Skips the local store and reloads the first page from the server only. Successful
        // deletes and finished actions also call it.
        mCompositeSubscription.add(getSubscription(loadDataFromServer()));
    }

    @Override
    public void visit(CSBaseDir dir) {
        // Switches directory synchronously on the caller's thread, then runs the usual
        // local-then-server load.
        mCurrentDir = dir;
        loadData();
    }

    @Override
    public void goBack() {
        // At the root, going back closes the screen. Otherwise the parent id is resolved through
        // the tenant, and the parent becomes mCurrentDir before its data loads.
        if (mCurrentDir.isRoot()) {
            mView.finishActivity();
        } else {
            long parentDirId = mCurrentDir.getParentID();
            mCompositeSubscription.add(getGoBackSubscription(mTenant.getEntityObservable(parentDirId)
                    .flatMap(new Func1<ICSEntity, Observable<EntitiesResponse>>() {
                        @Override
                        public Observable<EntitiesResponse> call(ICSEntity icsEntity) {
                            if (icsEntity == null) {
                                return Observable.error(new Exception("ICSEntity is null~~~"));
                            } else {
                                // Same cast rule as in loadDataBySelectDir. A failure here reaches
                                // getGoBackSubscription's onError, which closes the screen.
                                mCurrentDir = (CSBaseDir) icsEntity;
                                return loadGoBackDataFromLocalOrServer();
                            }
                        }
                    })));
        }
    }

    /**
     * 加载返回数据本地数据
     * @return
     */
    private Observable<EntitiesResponse> loadGoBackDataFromLocal() {
        return mCurrentDir.getMore(mView.getContext(), generateGoBackDataFromLocalGetter(mView.getPageLimit()));
    }

    /**
     * 加载返回数据网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadGoBackDataFromServer() {
        return mCurrentDir.getMore(mView.getContext(), generateGoBackDataFromNetGetter(mView.getPageLimit()));
    }

    /**
     * 加载返回数据本地或网络数据
     * @return
     */
    private Observable<EntitiesResponse> loadGoBackDataFromLocalOrServer() {
        // The server is queried only when the cached page is empty, so at most one page is
        // emitted. For example, a parent with 3 cached entries emits just that page, and no
        // network call is made.
        return loadGoBackDataFromLocal().flatMap(new Func1<EntitiesResponse, Observable<EntitiesResponse>>() {
            @Override
            public Observable<EntitiesResponse> call(EntitiesResponse entitiesResponse) {
                return ParamUtils.isListEmpty(entitiesResponse.getData()) ? loadGoBackDataFromServer() : Observable.just(entitiesResponse);
            }

        });
    }

    /**
     * 获取返回data的Subscription
     * @param observable
     * @return
     */
    private Subscription getGoBackSubscription(Observable<EntitiesResponse> observable) {
        // Same indicator handling as getSubscription. Here, though, a local page may be the only
        // result, so local pages also follow isEnd for paging.
        mView.showRefresh();
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Subscriber<EntitiesResponse>() {
                    @Override
                    public void onCompleted() {
                        mView.hideRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideRefresh();
                        mView.toast(e, R.string.cscollection_loading_failed);
                        // Any failure while stepping back, including a null parent entity, closes
                        // the screen instead of leaving the old list.
                        mView.finishActivity();
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        if (entitiesResponse.getSourceType() == EntitySourceType.Network) {
                            if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                                mView.showEmpty();
                                mView.clearOnScrollListener();
                            } else {
                                mView.showData(entitiesResponse.getData());
                                if (entitiesResponse.isEnd()) {
                                    mView.clearOnScrollListener();
                                } else {
                                    mView.addOnScrollListener();
                                }
                            }
                        } else {
                            // Mirrors the network branch, because this local page is not followed
                            // by a server page.
                            if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                                mView.showEmpty();
                                mView.clearOnScrollListener();
                            } else {
                                mView.showData(entitiesResponse.getData());
                                if (entitiesResponse.isEnd()) {
                                    mView.clearOnScrollListener();
                                } else {
                                    mView.addOnScrollListener();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void newFolder(String name) {
        // Creates the folder under mCurrentDir; doAction refreshes the list once it completes.
        mCompositeSubscription.add(doAction(mCurrentDir.addDir(name)));
    }

    @Override
    public void deleteList(List<ICSEntity> entityList) {
        // The requested count is captured here and later compared with the size of the list the
        // delete emits.
        mCompositeSubscription.add(getDeleteListSubscription(mCurrentDir.delete(entityList), entityList.size()));
    }

    /**
     * 获取批量删除Subscription
     * @param observable
     * @return
     */
    private Subscription getDeleteListSubscription(Observable<List<ICSEntity>> observable, final int totalCount) {
        // The pending dialog is shown before subscribing and is dismissed on completion or error.
        mView.showPending(R.string.cscollection_dealing);
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ICSEntity>>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                    }

                    @Override
                    public void onNext(List<ICSEntity> entities) {
                        // For 4 requested entries: a result of 4 refreshes; 2 shows the
                        // partial-failure toast and then refreshes; 0 shows the failure toast
                        // without refreshing. A null result, or a request of 0 entries, does
                        // nothing.
                        if (entities == null || totalCount == 0) {
                            return;
                        }
                        if (entities.size() == totalCount) {
                            refresh();
                        } else if (entities.size() > 0 && entities.size() < totalCount) {
                            mView.toast(R.string.cscollection_tips_delete_failed_partially);
                            refresh(); // 删除后刷新数据
                        } else if (entities.size() == 0) {
                            mView.toast(R.string.cscollection_tips_delete_failed);
                        }
                    }
                });

    }

    /**
     * 执行动作
     * @param observable
     * @return
     */
    private Subscription doAction(Observable<? extends Object> observable) {
        // Emitted values are ignored. Only successful completion dismisses the dialog and
        // refreshes from the server; an error dismisses it and shows a toast without refreshing.
        mView.showPending(R.string.cscollection_dealing);
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_dealing_failed);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }


    /**
     * 生成根据本地数据获取器
     * @param pageSize
     */
    protected abstract IFileGetter generateLoadDataFromLocalGetter(int pageSize);

    /**
     * 生成加载网络数据获取器
     * @param pageSize
     * @return
     */
    protected abstract IFileGetter generateLoadDataFromNetGetter(int pageSize);

    /**
     * 生成加载更多网络数据获取器
     * @param pageSize
     * @param pageIndex
     * @return
     */
    protected abstract IFileGetter generateLoadMoreDataFromNetGetter(int pageSize, int pageIndex);

    /**
     * 生成根据排序参数加载网络数据获取器
     * @param pageSize
     * @return
     */
    protected abstract IFileGetter generateLoadDataBySortFromNetGetter(int pageSize, String orderType, String sortType);

    /**
     * 生成返回数据的本地数据获取器
     * @param pageSize
     * @return
     */
    protected abstract IFileGetter generateGoBackDataFromLocalGetter(int pageSize);

    /**
     * 生成返回数据的网络数据获取器
     * @param pageSize
     * @return
     */
    protected abstract IFileGetter generateGoBackDataFromNetGetter(int pageSize);
}
