/*
 * Runs the search screen's queries. search() cancels earlier work and pushes the formatted keyword
 * into a subject debounced by 500 ms, and the keyword that survives starts performSearch on the
 * main thread. Each search merges the source's own local search with every provider's results on
 * an io thread, drops empty lists and repeated ids, and streams each item to the view. Only the
 * first remote provider pages: resultCount and seenIds carry its progress from performSearch into
 * later loadMore calls. loadCurrentOrg separately fetches the current organization node for the
 * view.
 */
package com.nd.module_im.search_v2.contract.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.search_v2.contract.SearchContract;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.item.SearchItem;
import com.nd.module_im.search_v2.match.SearchMatchUtils;
import com.nd.module_im.search_v2.searchtype.SearchSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchPresenter implements SearchContract{

    /**
     * Providers from the source's sections. All of them run for a new keyword, but loadMore runs
     * only activeProvider.
     */
    private final ArrayList<SearchProvider> providers;

    /**
     * Raw items returned so far by activeProvider for the current keyword. It is reset to 0 for
     * each keyword and used as the offset of the next page.
     */
    private int resultCount;

    /**
     * 原始文本。用于爬取更多分页功能，在进行第一次搜索时更新
     */
    private String keyword;
    private final SearchSource dataSource;
    private Subscription searchSubscription;
    /**
     * Ids already sent to the view for the current keyword. The set is replaced for each keyword
     * and kept through loadMore, so a later page or a repeated local hit is not shown twice; the
     * first copy to arrive wins.
     */
    HashSet<String> seenIds = new HashSet<>();
    private Subscription orgSubscription;
    /**
     * First provider whose isRemote() is true, or null when there is none; it is the only provider
     * that pages.
     */
    private SearchProvider activeProvider;

    /**
     * Holds the search and loadMore work of the current keyword, so the next search() can cancel
     * both; it is replaced on each search().
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private final PublishSubject<String> querySubject;
    private Subscription querySubscription;
    private final SearchView2 view;
    /**
     * Non-null while a loadCurrentOrg lookup runs; it is cleared on completion or error so the
     * next call can start a new lookup.
     */
    private Subscription userSubscription;

    public SearchPresenter(SearchView2 view, SearchSource source) {
        this.view = view;
        this.dataSource = source;
        querySubject = PublishSubject.create();
        providers = dataSource.getSections();

        // Each local provider sets activeProvider to null and the loop goes on, while the first
        // remote one stops it. With providers [local, remote A, remote B] the result is A.
        for(SearchProvider provider:providers){
            activeProvider = provider.isRemote() ? provider : null;
            if (activeProvider != null) {
                break;
            }
        }

        // Only a keyword left unchanged for 500 ms is searched: typing a, ab, abc quickly searches
        // abc once.
        querySubscription = querySubject.debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        handleQuery(s);
                    }

                    public void handleQuery(String s) {
                        // An empty keyword notifies the view instead of searching, and leaves
                        // keyword, resultCount and seenIds as they were.
                        if (TextUtils.isEmpty(s)) {
                            view.onEmptyKeyword();
                            return;
                        }

                        performSearch(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors here are only logged and reported to CrashReportManager; the view is
                    // not told.
                    public void handleError(Throwable e) {
                        e.printStackTrace();
                        CrashReportManager.postException(e);
                    }
                });
    }

    /**
     * Resets the per-keyword state before subscribing, so offsets start at 0 and later loadMore
     * and retry calls use this keyword.
     */
    private void performSearch(@NonNull String s) {
        view.showLoading();
        resultCount = 0;
        seenIds = new HashSet<>();
        keyword = s;
        searchSubscription = buildSearchObservable(Observable.from(providers), s, 0).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

                .subscribe(new Action1<SearchItem>() {
                    @Override
                    public void call(SearchItem searchItem) {
                        handleResult(searchItem);
                    }

                    public void handleResult(SearchItem item) {
                        view.showResult(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                        e.printStackTrace();
                        view.showError(e);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // More data is reported only when a remote provider exists and filled a
                        // whole page: 20 raw hits give true, 13 give false.
                        view.onSearchComplete(activeProvider != null && resultCount == 20);
                    }
                });


        // Added to whichever composite is current when the debounced keyword arrives, so the next
        // search() cancels it.
        subscriptions.add(searchSubscription);
    }

    /**
     * Cancels every running search and loadMore before the debounce, so results of an older
     * keyword stop arriving even while the new one waits.
     */
    @Override
    public void search(String text) {

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        subscriptions = new CompositeSubscription();

        // Formatting happens before the debounce, so the empty check later sees the formatted
        // text.
        text = SearchMatchUtils.formatKeyword(text);
        querySubject.onNext(text);
    }

    /**
     * Builds one result stream for a query: the source's local search merged with each given
     * provider queried at offset. Remote providers are asked for a page of 20 and local ones for
     * Integer.MAX_VALUE. Null and empty lists are dropped, lists are flattened, and items whose id
     * is already in seenIds are skipped.
     */
    @NonNull
    private Observable<SearchItem> buildSearchObservable(Observable<SearchProvider> providers, final String query, final int offset) {
        return Observable.merge(
                localSearch(query),
                providers.flatMap(new Func1<SearchProvider, Observable<List<? extends SearchItem>>>() {
                    @Override
                    public Observable<List<? extends SearchItem>> call(SearchProvider searchProvider) {
                        return searchProvider(searchProvider);
                    }

                    public Observable<List<? extends SearchItem>> searchProvider(final SearchProvider provider) {
                        return Observable.create(new Observable.OnSubscribe<List<? extends SearchItem>>() {
                            @Override
                            public void call(Subscriber<? super List<? extends SearchItem>> subscriber) {
                                emit(subscriber);
                            }

                            public void emit(Subscriber<? super List<? extends SearchItem>> subscriber) {

                                List<? extends SearchItem> data = null;
                                try {
                                    boolean isRemote = provider.isRemote();
                                    int len = isRemote ? 20 : Integer.MAX_VALUE;
                                    data = provider.search(query, offset, len);
                                    if (isRemote && provider == activeProvider) {
                                        // Counts raw hits of the paged provider before duplicates
                                        // are removed, so the count is also the offset of the next page.
                                        resultCount = data.size() + resultCount;
                                    }

                                    subscriber.onNext(data);
                                } catch (Throwable throwable) {
                                    // A provider failure is only logged, and onCompleted below
                                    // still runs, so one failing provider neither ends the merged
                                    // stream nor reaches the view's error callback.
                                    throwable.printStackTrace();
                                }

                                subscriber.onCompleted();
                            }
                        });
                    }

                }))
                .filter(new Func1<List<? extends SearchItem>, Boolean>() {
                    @Override
                    public Boolean call(List<? extends SearchItem> objects) {
                        return nonEmpty(objects);
                    }

                    public Boolean nonEmpty(List<? extends SearchItem> items) {
                        return items != null && !items.isEmpty();
                    }
                })
                .flatMapIterable(new Func1<List<? extends SearchItem>, Iterable<? extends SearchItem>>() {
                    @Override
                    public Iterable<? extends SearchItem> call(List<? extends SearchItem> searchItems) {
                        return flatten(searchItems);
                    }

                    public Iterable<? extends SearchItem> flatten(List<? extends SearchItem> items) {
                        return items;
                    }
                })
                .filter(new Func1<SearchItem, Boolean>() {
                    @Override
                    public Boolean call(SearchItem searchItem) {
                        return notSeen(searchItem);
                    }

                    // Checks and records the id in one step, so of two items with the same id only
                    // the one emitted first passes.
                    public Boolean notSeen(SearchItem item) {
                        boolean seen = seenIds.contains(item.getId());
                        if (!seen) {
                            seenIds.add(item.getId());
                        }

                        return !seen;
                    }
                });
    }

    /**
     * Wraps the source's own search over the view's context and casts the result to a list of
     * SearchItem. Nothing is caught here, unlike in a provider, so an exception ends the whole
     * merged stream and goes to the subscriber's error handler.
     */
    private Observable<List<? extends SearchItem>> localSearch(final String query) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                emit(subscriber);
            }

            public void emit(Subscriber<? super Object> subscriber) {
                subscriber.onNext(dataSource.search(view.getContext(), query, true));
                subscriber.onCompleted();
            }
        })
                .map(new Func1<Object, List<? extends SearchItem>>() {
                    @Override
                    public List<? extends SearchItem> call(Object o) {
                        return cast(o);
                    }

                    public List<? extends SearchItem> cast(Object o) {
                        return (List<? extends SearchItem>) o;
                    }
                });
    }

    /**
     * Fetches the next page of the current keyword from activeProvider only, starting at
     * resultCount. The local search runs again as well, but its items are already in seenIds and
     * are filtered out.
     */
    @Override
    public void loadMore() {
        final int start = resultCount;
        orgSubscription = buildSearchObservable(Observable.just(activeProvider), keyword, resultCount).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<SearchItem>() {
                    @Override
                    public void call(SearchItem searchItem) {
                        handleResult(searchItem);
                    }

                    public void handleResult(SearchItem item) {
                        view.showResult(item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                        view.showError(e);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Shows the load-more control only when this page added exactly 20 raw
                        // hits: start 20 with resultCount 40 gives true, with 27 gives false.
                        view.showLoadMore(resultCount - start == 20);
                    }
                });
        // Joins the current composite, so a new search() cancels a pending page.
        subscriptions.add(orgSubscription);
    }

    /**
     * Stops the debounced query stream, all work of the current keyword and any running
     * organization lookup.
     */
    @Override
    public void destroy() {
        if (querySubscription != null) {
            querySubscription.unsubscribe();
        }

        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
    }

    /**
     * Re-submits the last searched keyword through search(), so it is debounced again; before any
     * non-empty search keyword is null and nothing happens.
     */
    @Override
    public void retry() {
        if (!TextUtils.isEmpty(keyword)) {
            search(keyword);
        }
    }

    /**
     * Reads the current organization on an io thread and hands it to showOrg on the main thread.
     * When the network and isVOrgAvailable() both hold, the node is reloaded from the adapter by
     * its node id; otherwise the cached node is used.
     */
    @Override
    public void loadCurrentOrg() {
        // A call made while a lookup is still running is ignored.
        if (userSubscription == null) {
            userSubscription = Observable.create(new Observable.OnSubscribe<INode>() {
                @Override
                public void call(Subscriber<? super INode> subscriber) {
                    emit(subscriber);
                }

                public void emit(Subscriber<? super INode> subscriber) {
                    try {
                        INode curOrg = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getCurOrg();
                        if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext()) &&
                                OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable()) {
                            curOrg = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getOrganization(curOrg.getNodeId());
                        }
                        subscriber.onNext(curOrg);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // The error is only logged by the subscriber below, and showOrg is not
                        // called.
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<INode>() {
                        @Override
                        public void onCompleted() {
                            userSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            userSubscription = null;
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(INode curOrg) {
                            showNode(curOrg);
                        }

                        public void showNode(INode curOrg) {
                            view.showOrg(curOrg);
                        }
                    });
        }
    }
}
