/*
 * Searches groups by name and loads recommended groups for a view, paging both by start and size.
 * New-keyword searches go through a subject debounced for 500 ms, so only the last keyword of a
 * burst of input is searched, while append requests for further pages run at once. Each new search
 * or recommendation load cancels the previous one of its kind before subscribing, so only the
 * latest request reaches the view. Results are fetched on the io scheduler and delivered on the
 * main thread. release unsubscribes the composite that holds all of these, including the debounce
 * pipeline, and drops it.
 */
package com.nd.module_im.group.presenter.impl;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.group.presenter.ISearchGroupPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 搜索群组presenter实现
 *
 */
public class SearchGroupPresenterImpl implements ISearchGroupPresenter {

    /**
     * Every non-append search request is pushed here; the constructor's debounced subscription is
     * its only consumer.
     */
    private final PublishSubject<SearchGroupParam> mSearchSubject = PublishSubject.create();
    private ISearchGroupView mView;
    private CompositeSubscription compositeSubscription;
    /**
     * The latest search, kept so the next search can cancel it before it delivers stale results.
     */
    private Subscription searchGroupSubscription;
    /**
     * The latest recommendation load, kept for the same cancel-before-replace step as the search.
     */
    private Subscription recommendGroupSubscription;

    public SearchGroupPresenterImpl(ISearchGroupView view) {
        this.mView = view;
        compositeSubscription = new CompositeSubscription();

        // With a 500 ms debounce, typing "a", "ab" and "abc" with gaps under 500 ms emits only
        // "abc", 500 ms after the last keystroke; the earlier keywords are never searched.
        Subscription subscription = mSearchSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<SearchGroupParam>() {
                    @Override
                    public void call(SearchGroupParam param) {
                        if (param != null) {
                            startSearchGroupAsync(param.key, param.start , param.size,param.append);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends this subscription, so later keywords would no longer reach
                        // the search; the error is only reported, not shown in the view.
                        CrashReportManager.postException(throwable);
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * 搜索
     *
     * @param keyword 待搜索的关键字
     */
    @Override
    public void searchGroupByKey(String keyword,int start,int size,boolean append) {
        // Paging requests are distinct user actions, so they skip the debounce, which would
        // otherwise drop them if they came in quick succession.
        if (append) {
            //追加结果时直接发送请求，不走debounce
            startSearchGroupAsync(keyword,start,size,append);
        } else {
            //走debounce
            mSearchSubject.onNext(new SearchGroupParam(keyword,start , size,append));
        }
    }

    /**
     * 获取推荐群
     */
    @Override
    public void getRecommendGroups(int start,int size, final boolean append) {
        Observable<List<Group>> searchGroupObservable = getRecommendGroupObservable(start,size);

        // Cancels the previous recommendation load so an older page cannot arrive after a newer
        // request.
        if (recommendGroupSubscription != null) {
            recommendGroupSubscription.unsubscribe();
        }
        recommendGroupSubscription = searchGroupObservable.subscribe(new Subscriber<List<Group>>() {

            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onGetRecommendComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onGetRecommendError(e);
                }
            }

            @Override
            public void onNext(List<Group> groupList) {
                if (mView != null) {
                    mView.onGetRecommendResult(groupList,append);
                }
            }

        });
        // The cancelled subscription stays in the composite; each call adds its new one so release
        // can still cancel it.
        compositeSubscription.add(recommendGroupSubscription);
    }

    /**
     * Synchronized because it is called both from the debounce timer's thread and directly from
     * searchGroupByKey, and cancelling and replacing searchGroupSubscription must happen as one
     * step.
     */
    private synchronized void startSearchGroupAsync(String key,int start,int size,final boolean append) {
        Observable<List<Group>> searchGroupObservable = getSearchGroupObservable(key,start,size);

        if (searchGroupSubscription != null) {
            searchGroupSubscription.unsubscribe();
        }
        searchGroupSubscription = searchGroupObservable.subscribe(new Subscriber<List<Group>>() {

            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onSearchComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onSearchError(e);
                }
                if (e != null) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onNext(List<Group> groupList) {
                // append tells the view whether to add this page to the current list or replace
                // it.
                if (mView != null) {
                    mView.onSearchResult(groupList,append);
                }
            }

        });
        compositeSubscription.add(searchGroupSubscription);
    }

    private Observable<List<Group>> getSearchGroupObservable(final String pKeyWord,final int pStart,final int pSize) {

        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    List<Group> groups = _IMManager.instance.getMyGroups().
                            searchGroup(GroupSearchType.GroupSearchByName, pKeyWord, pStart, pSize);

                    // A null result from the SDK is turned into an error carrying the localized
                    // not-found message, so the view sees it through onSearchError.
                    if (groups == null) {
                        subscriber.onError(
                                new Throwable(
                                        AppFactory.instance().getApplicationContext()
                                                .getString(R.string.im_chat_group_not_found_by_keyword)));
                    } else {
                        subscriber.onNext(groups);
                    }
                } catch (ResourceException | DbException e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same structure as the name search, but calls getRecomGroup and reuses the keyword not-found
     * message when the result is null.
     */
    private Observable<List<Group>> getRecommendGroupObservable(final int pStart,final int pSize) {
        return Observable.create(new Observable.OnSubscribe<List<Group>>() {
            @Override
            public void call(Subscriber<? super List<Group>> subscriber) {
                try {
                    List<Group> groups = _IMManager.instance.getMyGroups().getRecomGroup(pStart, pSize);
                    if (groups == null) {
                        subscriber.onError(
                                new Throwable(
                                        AppFactory.instance().getApplicationContext()
                                                .getString(R.string.im_chat_group_not_found_by_keyword)));
                    } else {
                        subscriber.onNext(groups);
                    }
                } catch (ResourceException e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void release() {
        if (compositeSubscription != null) {
            // Nulling the composite after unsubscribing makes a second call to release do nothing.
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    /**
     * Bundles the four search arguments so a single subject item carries all of them through the
     * debounce.
     */
    private static class SearchGroupParam {
        String key;
        int start;
        int size;
        boolean append;

        public SearchGroupParam(String key,int start,int size, boolean append) {
            this.key = key;
            this.start = start;
            this.size = size;
            this.append = append;
        }
    }
}
