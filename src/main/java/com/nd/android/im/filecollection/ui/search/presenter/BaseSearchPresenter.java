/*
 * Runs file searches against the tenant's root directory and pushes the results into the search
 * view, for first pages and further pages, by name and by type. Each method builds an
 * IFileSearcher through a subclass hook, runs the search on the IO scheduler, handles callbacks on
 * the Android main thread and adds the subscription to the inherited composite. Every result
 * callback follows one rule: an empty page shows the empty or no-more state and removes the scroll
 * listener. A non-empty page is shown, and the listener stays only while the response is not the
 * end.
 */
package com.nd.android.im.filecollection.ui.search.presenter;

import com.nd.android.im.filecollection.sdk.basicService.EntitiesResponse;
import com.nd.android.im.filecollection.sdk.basicService.IFileSearcher;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.tenant.ITenant;
import com.nd.android.im.filecollection.ui.base.presenter.BaseFileListPresenter;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseSearchPresenter extends BaseFileListPresenter<IBaseSearchPresenter.IView> implements IBaseSearchPresenter {

    /**
     * Holds only the latest name search, so a new name query can cancel one still running and the
     * older results cannot overwrite the new ones. Type and load-more requests are not tracked
     * this way.
     */
    protected Subscription mSearchSubscription;
    /**
     * Never assigned in this class; a subclass must set it before any search, since every search
     * method dereferences it.
     */
    protected ITenant mTenant;

    public BaseSearchPresenter(IBaseSearchPresenter.IView view) {
        super(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void searchByName(String fileName) {
        // Cancels only when an earlier name search exists and is still live; the first call finds
        // null and skips this.
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }

        mSearchSubscription = mTenant.getRootDir()
                .search(mView.getContext(), generateSearchByNameGetter(mView.getPageLimit(), fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Name search shows no pending indicator, so an error only raises a toast
                        // and the current list stays as it was.
                        mView.toast(e, R.string.cscollection_loading_failed);
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                            //加载完成并且无数据显示empty
                            mView.showEmptyFromName();
                            // With nothing found there is nothing to page, so the listener that
                            // triggers load-more is removed.
                            mView.clearOnScrollListener();
                        } else {
                            //显示数据，判断是否显示更多item
                            mView.showDataFromName(entitiesResponse.getData());
                            // isEnd marks the last page; otherwise the listener is installed so
                            // that scrolling to the bottom can request the next page.
                            if (entitiesResponse.isEnd()) {
                                mView.clearOnScrollListener();
                            } else {
                                mView.addOnScrollListener();
                            }
                        }
                    }


                });

        // The tracked subscription is also kept in the composite, so it is released together with
        // the presenter's other requests.
        this.mCompositeSubscription.add(mSearchSubscription);
    }

    @Override
    public void searchByType(String type) {
        // Only the type search shows a pending indicator. onCompleted and onError both dismiss it,
        // so it closes whichever way the request ends. Type searches are not cancelled, so two
        // overlapping ones both deliver results.
        mView.showPending(R.string.cscollection_loading);
        mCompositeSubscription.add(mTenant.getRootDir()
                .search(mView.getContext(), generateSearchByTypeGetter(mView.getPageLimit(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.dismissPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissPending();
                        mView.toast(e, R.string.cscollection_loading_failed);
                    }

                    @Override
                    public void onNext(EntitiesResponse familyEntitiesResponse) {

                        if (ParamUtils.isListEmpty(familyEntitiesResponse.getData())) {
                            //加载完成并且无数据显示empty
                            mView.showEmptyFromType();
                            mView.clearOnScrollListener();
                        } else {
                            //显示数据，判断是否显示更多item
                            mView.showDataFromType(familyEntitiesResponse.getData());
                            if (familyEntitiesResponse.isEnd()) {
                                mView.clearOnScrollListener();
                            } else {
                                mView.addOnScrollListener();
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadMoreDataByName(long lastCreateTime, String fileName) {
        // Name paging passes lastCreateTime as its cursor instead of an offset. The name is passed
        // again so that the next page matches the same query.
        mCompositeSubscription.add(mTenant.getRootDir()
                .search(mView.getContext(), generateMoreSearchByNameGetter(mView.getPageLimit(), lastCreateTime, fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e, R.string.cscollection_loading_failed);
                        // On failure the view switches to the no-more state, but the scroll
                        // listener is not removed here.
                        mView.showNoMoreData();
                    }

                    @Override
                    public void onNext(EntitiesResponse entitiesResponse) {
                        if (ParamUtils.isListEmpty(entitiesResponse.getData())) {
                            // An empty follow-up page means the previous page was the last one
                            // with data.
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
                }));
    }

    @Override
    public void loadMoreDataByType(int offset, String type) {
        // Type paging uses a numeric offset supplied by the caller instead of a time cursor.
        mCompositeSubscription.add(mTenant.getRootDir()
                .search(mView.getContext(), generateMoreSearchByTypeGetter(mView.getPageLimit(), offset, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntitiesResponse>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.toast(e, R.string.cscollection_loading_failed);
                        // As with name paging, an error shows the no-more state and leaves the
                        // scroll listener in place.
                        mView.showNoMoreData();
                    }

                    @Override
                    public void onNext(EntitiesResponse familyEntitiesResponse) {
                        if (ParamUtils.isListEmpty(familyEntitiesResponse.getData())) {
                            mView.showNoMoreData();
                            mView.clearOnScrollListener();
                        } else {
                            mView.showMoreData(familyEntitiesResponse.getData());
                            if (familyEntitiesResponse.isEnd()) {
                                mView.clearOnScrollListener();
                            } else {
                                mView.addOnScrollListener();
                            }
                        }

                    }
                }));
    }

    // 抽象接口，生成 searchByName getter
    protected abstract IFileSearcher generateSearchByNameGetter(int limit, String filename);

    // 抽象接口，生成 searchByName getter
    protected abstract IFileSearcher generateMoreSearchByNameGetter(int limit, long lastCreateTime, String filename);

    // 抽象接口，生成 searchByType getter
    protected abstract IFileSearcher generateSearchByTypeGetter(int limit, String type);

    // 抽象接口，生成 searchByType getter
    protected abstract IFileSearcher generateMoreSearchByTypeGetter(int limit, int offset, String type);
}
