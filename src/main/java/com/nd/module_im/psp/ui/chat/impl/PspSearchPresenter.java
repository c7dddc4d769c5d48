/*
 * Runs official-account keyword searches and recommendation loads for a PspSearchView and hands
 * each reply back to it. Calls to search() go into a subject that waits for 500 ms without a new
 * request, so only the last request of a burst reaches the network. Each network call, search or
 * recommend, runs on an IO thread, and its reply arrives on the main thread as a result or as a
 * toast plus a null result. The presenter also listens for follow and unfollow events and forwards
 * the changed account to the view. release() must be called to remove that listener and cancel all
 * pending work.
 */
package com.nd.module_im.psp.ui.chat.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.psp.ui.chat.PspPresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import com.nd.module_im.psp.ui.view.PspSearchView;

public class PspSearchPresenter implements PspPresenter {

    /**
     * Carries each search request from search() into the debounced pipeline set up in the
     * constructor.
     */
    private final PublishSubject<SearchRequest> searchSubject = PublishSubject.create();
    private PspSearchView view;
    /**
     * Holds the debounce subscription and every search and recommend request, so clearing it in
     * release() cancels all of them at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IOAStatusObserver statusObserver;

    public PspSearchPresenter(PspSearchView view) {
        this.view = view;

        // With debounce, requests for "a", "ab" and "abc" sent 200 ms apart produce one search,
        // for "abc", 500 ms after the last one; page requests with append set are debounced the
        // same way. An error in this pipeline is only sent to the crash reporter.
        subscriptions.add(searchSubject.debounce(500, TimeUnit.MILLISECONDS).subscribe(new Action1<SearchRequest>() {
            @Override
            public void call(SearchRequest request) {
                doSearch(request);
            }

            private void doSearch(final SearchRequest request) {
                // The network subscription joins the composite so that release() can cancel a
                // search still in flight.
                subscriptions.add(searchAccounts(request));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                CrashReportManager.postException(throwable);
            }
        }));
        // Registration happens here, so every presenter must later be released or its observer
        // stays registered.
        registerStatusObserver();
    }

    /**
     * Does the blocking keyword search on Schedulers.io() and delivers on the main thread; the
     * request's keyword and append flag are passed back with the reply so the view can drop
     * replies for an older keyword.
     */
    private Subscription searchAccounts(final SearchRequest request) {
        return Observable.create(new Observable.OnSubscribe<ResultGetPspInfoList>() {
            @Override
            public void call(Subscriber<? super ResultGetPspInfoList> subscriber) {
                subscribeSearch(subscriber);
            }

            private void subscribeSearch(Subscriber<? super ResultGetPspInfoList> subscriber) {
                try {
                    ResultGetPspInfoList result = MyOfficialAccounts.INSTANCE.searchPublicSrvByKeyword(request.keyword, request.offset, request.count);
                    // A null result or null item list counts as a failure with no message, so the
                    // view still receives a null result.
                    if (result == null || result.getItems() == null) {
                        subscriber.onError(new Throwable());
                    } else {
                        subscriber.onNext(result);
                    }
                } catch (ResourceException e) {
                    // The display message is built from the application context; if it is empty,
                    // the generic search-error string is used instead.
                    Context context = AppFactory.instance().getApfConfig().getContext();
                    String error = ExceptionUtils.getDisplayMessage(context, e);
                    if (TextUtils.isEmpty(error)) {
                        error = view.getContext().getString(R.string.im_psp_search_error);
                    }
                    subscriber.onError(new Throwable(error));
                    Logger.e(PspSearchPresenter.this.getClass(), "startSearch exception");
                } finally {
                    // The completion sent here follows both the success and the error branch; the
                    // subscriber's onCompleted is empty, so it changes nothing on screen.
                    subscriber.onCompleted();
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(view.getContext(), e.getMessage());
                        // On failure the view still gets a call, with a null result, so it can
                        // leave its loading state.
                        view.onSearchResult(request.keyword, null, request.append);
                    }

                    @Override
                    public void onNext(Object o) {
                        showResult((ResultGetPspInfoList) o);
                    }


                    private void showResult(ResultGetPspInfoList result) {
                        view.onSearchResult(request.keyword, result, request.append);
                    }

                });
    }

    /**
     * Only queues the request; the search starts after 500 ms pass with no newer request.
     */
    @Override
    public void search(String keyword, int offset, int count, boolean append) {
        searchSubject.onNext(new SearchRequest(keyword, offset, count, append));
    }

    @Override
    public void release() {
        OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
        subscriptions.clear();
    }

    /**
     * Unlike search(), recommendation requests go straight to the network without debounce; the
     * same error-message fallback and search-error string are used.
     */
    @Override
    public void loadRecommend(final int offset, final int count, final boolean append) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ResultGetRecommendPspList>() {

            @Override
            public void call(Subscriber<? super ResultGetRecommendPspList> subscriber) {
                subscribeRecommend(subscriber);
            }

            private void subscribeRecommend(Subscriber<? super ResultGetRecommendPspList> subscriber) {
                try {
                    ResultGetRecommendPspList result = MyOfficialAccounts.INSTANCE.getRecommendPspList(offset, count);
                    if (result == null || result.getItems() == null) {
                        subscriber.onError(new Throwable());
                    } else {
                        subscriber.onNext(result);
                    }
                } catch (ResourceException e) {
                    Context context = AppFactory.instance().getApfConfig().getContext();
                    String error = ExceptionUtils.getDisplayMessage(context, e);
                    if (TextUtils.isEmpty(error)) {
                        error = view.getContext().getString(R.string.im_psp_search_error);
                    }
                    subscriber.onError(new Throwable(error));
                    Logger.e(PspSearchPresenter.this.getClass(), "startSearch exception");
                } finally {
                    subscriber.onCompleted();
                }
            }


        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(view.getContext(), e.getMessage());
                        // A failed recommend page is always reported with append false, whatever
                        // the request asked for.
                        view.onRecommendResult(null, false);
                    }

                    @Override
                    public void onNext(Object o) {
                        showRecommend((ResultGetRecommendPspList) o);
                    }


                    private void showRecommend(ResultGetRecommendPspList result) {
                        view.onRecommendResult(result, append);
                    }

                });
        subscriptions.add(subscription);
    }

    /**
     * Only the subscribe and unsubscribe events do anything: they set the account's follow flag
     * before passing it on, and a null view or null account is ignored.
     */
    private void registerStatusObserver() {
        statusObserver = new IOAStatusObserver() {
            @Override
            public void onOfficialAccountCanceled(long convId) {
                // empty
            }

            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail account) {
                if (view != null && account != null) {
                    account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                    view.onAccountUpdated(account);
                }
            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail account) {
                if (view != null && account != null) {
                    account.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                    view.onAccountUpdated(account);
                }
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail account) {
                // empty
            }

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail account) {
                // empty
            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail account) {
                // empty
            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail account) {
                // empty
            }
        };
        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
    }

    /**
     * Keeps the search parameters together as they pass through the debounce, so the reply can
     * echo the keyword and append flag.
     */
    private static class SearchRequest {
        public String keyword;
        public int offset;
        public int count;
        public boolean append;

        public SearchRequest(String keyword, int offset, int count, boolean append) {
            this.keyword = keyword;
            this.offset = offset;
            this.count = count;
            this.append = append;
        }

    }

}
