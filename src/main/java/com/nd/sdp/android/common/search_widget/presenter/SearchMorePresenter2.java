/*
 * Runs the search for one search source and shows its results in that source's own section.
 * attachView builds the provider from the class and fixes the search mode. Each keyword from
 * keywordObservable passes through the base searchKeyword, which cancels, resets, then calls
 * executeSearch. That search starts at offset 0 under a 10-second timeout and feeds each emitted
 * batch to handleSearchResult. On completion it adds a custom header, turns on paging when the
 * section holds 20 items, and in ALL mode appends a net-search section. loadMore then appends
 * further pages to the same section at the caller's offset. attachView must run first, since
 * searchView, provider and searchMode are all set there.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderCustomViewGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchWidgetHandler;
import com.nd.sdp.android.common.search_widget.util.SchedulerTransformer;
import com.nd.sdp.android.common.search_widget.util.SearchEventTracker;
import com.nd.sdp.android.common.search_widget.util.SearchProviderHelper;
import com.nd.sdp.android.common.search_widget.util.SearchRequestHelper;
import com.nd.sdp.android.common.search_widget.section.ProviderSectionAdapter;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Also serves as the ISearchWidgetHandler passed to a provider's getCustomView, so a provider can
 * call doSearch back with extra parameters.
 */
public class SearchMorePresenter2<T> extends SearchPresenter<T> implements SearchMorePresenter, ISearchWidgetHandler {

    private static final String TAG = "SearchMoreFragmentPrese";

    /**
     * Kept from construction and only instantiated in attachView, so each attach builds a new
     * provider from it.
     */
    private Class<? extends ISearchProvider> providerClass;

    /**
     * Set to true at the start of an ALL-mode search and false for every other mode. After each
     * loadMore page it becomes true when that page brought no items. While true, loadMore only
     * stops the loading indicator, until the next executeSearch sets it again.
     */
    private boolean noMoreData = false;

    /** Whether a search of this source is running: from its start until it ends or is cancelled. */
    private boolean searching;

    /**
     * Created in attachView and released through onDestroy in detachView. Its source code is the
     * key of the section this presenter fills.
     */
    private ISearchProvider<T> provider;

    /**
     * The same object the base class holds as its SearchResultView, here cast to SearchMoreView
     * for paging, progress and callback access.
     */
    private SearchMoreView searchView;

    public SearchMorePresenter2(Class<? extends ISearchProvider> providerClass,
                                SearchMode initialMode, Bundle extras) {
        super(initialMode, extras);
        // Fails at construction on a null class, rather than later in attachView where the class
        // is first used.
        this.providerClass = ParamUtils.checkNotNull(providerClass, "providerClass null");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fetches one more page for the current keyword, passing offset and count to the provider
     * unchanged. The subscription joins the shared composite, so detachView clears it, but
     * cancelSearch does not touch it.
     */
    @Override
    public void loadMore(final int offset, final int count) {
        if (noMoreData) {
            // 没有更多数据了：
            Log.d(TAG, "no more data.");
            searchView.setLoading(false);
            return;
        }

        Log.d(TAG, "loadMore offset " + offset + ", count " + count);

        // Collects every batch of this page so completion and error can tell whether the page
        // produced anything. For example, batches of 5 and then 0 items leave size 5, so
        // noMoreData stays false.
        final List<T> results = new ArrayList<>();

        subscriptions.add(Observable.just(keyword)
                .filter(new Func1<String, Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Boolean call(String s) {
                        // An empty keyword emits nothing and the chain simply completes. The
                        // completion handler then sees no results and sets noMoreData, so further
                        // loadMore calls stop at once.
                        return !TextUtils.isEmpty(s);
                    }
                })
                // 转换成搜索接口的参数：
                .map(new Func1<String, ISearchCondition>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ISearchCondition call(final String s) {
                        return new ISearchCondition() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public String getKeyword() {
                                return s;
                            }

                            @Override
                            public SearchMode getSearchMode() {
                                // Reads the presenter's mode field when the provider asks. Unlike
                                // the first page, ALL is not mapped to LOCAL here.
                                return searchMode;
                            }

                            @Override
                            public int getOffset() {
                                return offset;
                            }

                            @Override
                            public int getCount() {
                                return count;
                            }

                            @Override
                            public Bundle getExtraParams() {
                                // Returns the shared extras bundle, so parameters merged in by
                                // doSearch also reach later pages.
                                return getExtras();
                            }
                        };
                    }
                })
                .flatMap(new Func1<ISearchCondition, Observable<List<T>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<T>> call(ISearchCondition searchCondition) {
                        // 执行搜索：
                        return searchProvider(provider, searchCondition);
                    }

                })
                .compose(SchedulerTransformer.<List<T>>applySchedulers())
                .subscribe(new Action1<List<T>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<T> results) {
                        // Runs on the scheduler chosen by SchedulerTransformer, which also updates
                        // the section and view.
                        onResult(results);
                    }

                    private void onResult(List<T> ts) {
                        // An empty or null batch is ignored, so it changes neither the section nor
                        // the list used for the no-more check.
                        if (ts == null || ts.isEmpty()) {
                            return;
                        }
                        // The section for this source must already exist from the first search,
                        // since its items list is appended to directly.
                        Log.d(TAG, "load more onNext " + provider.getSearchSourceCode()
                                + " got data " + ts.size());

                        // 处理搜索结果：
                        results.addAll(ts);
                        // 添加到创建好的分节里面：
                        getSection(provider.getSearchSourceCode()).getItems().addAll(ts);
                        // 通知界面加载数据：
                        searchView.notifyItemRangeInserted(offset, ts.size());
                    }

                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        searchView.setLoading(false);
                        // Errors are treated like completion. If earlier batches of this page
                        // arrived (say 3 items), noMoreData stays false and the next scroll tries
                        // again.
                        noMoreData = results.size() == 0;
                        Log.d(TAG, "load more exception, has more ? " + !noMoreData);
                    }

                }, new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        searchView.setLoading(false);
                        // A page that completes with zero items marks the end. Only a new
                        // executeSearch clears that mark.
                        noMoreData = results.size() == 0;
                        Log.d(TAG, "load more complete, has more ? " + !noMoreData);
                    }

                }));
    }

    /**
     * 搜索各节前重置搜索界面：
     */
    @Override
    protected void resetSearchView() {
        super.resetSearchView();

        // Drops paging while sections are cleared. updateLoadMore adds it back only after a
        // completed search fills the section to 20 items.
        searchView.removeScrollListener();
    }

    @Override
    protected Observable<String> keywordObservable() {
        // Picks the stream keywords come from. observeResults is used when either the initial mode
        // or the provider's mode is NET; otherwise it is observeQuery. For example, with no
        // initial mode and a LOCAL provider, observeQuery is used.
        return Observable.just(provider)
                .flatMap(new Func1<ISearchProvider<T>, Observable<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<String> call(ISearchProvider<T> provider) {
                        // 适配网络搜索初始进来的模式
                        return SearchMode.NET == initialMode || SearchMode.NET == provider.getSearchMode() ?
                                searchView.getCallback2().observeResults()
                                : searchView.getCallback2().observeQuery();
                    }

                });

    }

    /**
     * 执行指定提供器的搜索操作：
     *
     * @param provider        提供器
     * @param searchCondition 搜索条件
     * @return 异步搜索结果
     */
    private Observable<List<T>> searchProvider(final ISearchProvider<T> provider,
                                               final ISearchCondition searchCondition) {
        // Wraps the provider's own search with tracking. Start is reported when the search is
        // subscribed, and completion is reported with the keyword. An error skips the completion
        // report.
        return Observable.just(provider)
                .flatMap(new Func1<ISearchProvider<T>, Observable<List<T>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<T>> call(final ISearchProvider<T> provider) {

                        return provider.getSearchObservable(searchCondition)
                                .doOnSubscribe(new Action0() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call() {
                                        SearchEventTracker.onSearchStart(provider.getSearchSourceCode());
                                    }
                                })
                                .doOnCompleted(new Action0() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void call() {
                                        SearchEventTracker.onSearchCompleted(provider.getSearchSourceCode(),
                                                searchCondition.getKeyword());
                                    }
                                });

                    }

                });
    }

    @Override
    protected void cancelSearch() {
        // Clears the flag here as well, because an unsubscribed pipeline never reaches the onError
        // or onCompleted handlers that would otherwise reset it.
        super.cancelSearch();
        searching = false;
    }

    /** Whether a search of this source is running. */
    public boolean isSearching() {
        return searching;
    }

    @Override
    public void attachView(BaseContract.PresenterCallback view) {
        // The base attach already checks for SearchResultView and starts watching network state.
        // This class needs the narrower SearchMoreView as well.
        super.attachView(view);

        ParamUtils.checkNotNull(view, "view == null");
        ParamUtils.checkInstanceOf(view, SearchMoreView.class, "view type error.");

        this.searchView = (SearchMoreView) view;

        // 创建所需的搜索器：
        Log.i(TAG, "new search provider " + providerClass);
        // createProvider throws IllegalStateException when the class cannot be instantiated or has
        // an empty source code. The mode set next uses the initial mode when one was given, and
        // otherwise the provider's own mode.
        this.provider = createProvider(providerClass);

        // 确定搜索模式：
        this.searchMode = initialMode == null ? provider.getSearchMode() : initialMode;
    }

    @Override
    protected void executeSearch(final SearchMode searchMode, final String keyword) {
        // With an empty keyword or no mode, it returns before setting searching or showing
        // progress, so the view stays as the reset left it.
        if (TextUtils.isEmpty(keyword) || searchMode == null) {
            return;
        }
        Log.d(TAG, "doSearch provider " + provider.getSearchSourceCode()
                + ", search mode " + searchMode.getDesc() + ", keyword " + keyword);

        // 指示搜索开始：
        searching = true;
        searchView.showProgress();

        // In ALL mode only a short preview per section is shown, so paging is disabled from the
        // start.
        noMoreData = SearchMode.ALL == searchMode;

        // Stored so the next cancelSearch can stop it. A 10-second timeout is applied to the whole
        // search, and on expiry a TimeoutException goes to the error handler.
        searchSubscription = Observable.just(keyword)
                // 转换成搜索接口的参数：
                .map(new Func1<String, ISearchCondition>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public ISearchCondition call(final String s) {
                        return new ISearchCondition() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public String getKeyword() {
                                return s;
                            }

                            // In ALL mode the provider is queried in LOCAL mode; otherwise the
                            // mode passed to executeSearch is used.
                            @Override
                            public SearchMode getSearchMode() {
                                // 如果是在全部模式里面搜索，使用LOCAL模式，否则使用传入的模式：
                                return SearchMode.ALL == SearchMorePresenter2.this.searchMode ?
                                        SearchMode.LOCAL : searchMode;
                            }

                            @Override
                            public int getOffset() {
                                // The first page always starts at 0, and loadMore continues from
                                // the offsets the view supplies.
                                return 0;
                            }

                            @Override
                            public int getCount() {
                                // In ALL mode it asks for the section size plus 4. For a provider
                                // with no config that is 3 + 4 = 7, enough for handleSearchResult
                                // to see that there are more than 3. In other modes it asks for
                                // 20, the same threshold updateLoadMore uses to turn paging on.
                                return SearchMode.ALL == SearchMorePresenter2.this.searchMode ?
                                        (getSectionItemCount(provider) + 4) : 20;
                            }

                            @Override
                            public Bundle getExtraParams() {
                                return getExtras();
                            }
                        };
                    }
                })
                .flatMap(new Func1<ISearchCondition, Observable<List<T>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<T>> call(ISearchCondition searchCondition) {
                        // 执行搜索：
                        return searchProvider(provider, searchCondition);
                    }

                })
                .timeout(10 * 1000, TimeUnit.MILLISECONDS)
                .compose(SchedulerTransformer.<List<T>>applySchedulers())
                .subscribe(new Action1<List<T>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<T> results) {
                        // A search may emit several batches, and each one is merged into the
                        // section as it arrives.
                        onSearchResult(results);
                    }

                    private void onSearchResult(List<T> ts) {
                        // 将搜索结果逐步展示到界面：
                        handleSearchResult(ts, provider);
                    }

                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    private void onError(Throwable throwable) {
                        // Every error, including a timeout, ends the search the same way: the flag
                        // is cleared, progress is hidden and showNoResult is called with the
                        // keyword.
                        Log.w(TAG, provider.getSearchSourceCode() + " onError", throwable);
                        if (throwable instanceof TimeoutException) {
                            Logger.e(TAG, provider.getSearchSourceCode() + " provider timeout");
                        }

                        // 指示搜索结束：
                        searching = false;
                        searchView.hideProgress();

                        searchView.showNoResult(keyword);
                    }

                }, new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        onCompleted();
                    }

                    private void onCompleted() {
                        // Runs in a fixed order. The custom view goes first because it needs the
                        // filled section. Then come the flags and progress, paging, the ALL-mode
                        // net section, and finally showNoResult.
                        Log.d(TAG, provider.getSearchSourceCode() + " onCompleted");
                        // 加载自定义视图：
                        loadCustomView(searchView.getContext());
                        // 指示搜索结束：
                        searching = false;
                        searchView.hideProgress();

                        // 判断是否添加底部“加载更多”视图：
                        updateLoadMore(provider);

                        if (SearchMode.ALL == SearchMorePresenter2.this.searchMode) {
                            List<String> keywords = new ArrayList<>();
                            // 有结果的搜索器的代号列表：
                            List<String> providerCodes = new ArrayList<>();
                            // The net section receives one-entry lists: the display name, cast to
                            // String, and the source code of this provider.
                            String code = (String) SearchProviderHelper.getDisplayName(searchView.getContext(),
                                    provider);
                            //  搜索器的代号：
                            String providerCode = provider.getSearchSourceCode();
                            keywords.add(code);
                            providerCodes.add(providerCode);
                            // The codes list goes in as the first argument and the display names
                            // as the second. addNetSection does nothing if either list or the
                            // keyword is empty.
                            addNetSection(providerCodes, keywords, keyword);

                        }

                        searchView.showNoResult(keyword);
                    }

                });
    }

    @Override
    protected void showNetResult(List<String> results) {
        // Forwards the list to the callback only when one is set. The net-section click calls this
        // with the provider codes.
        if (searchView.getCallback2() != null) {
            searchView.getCallback2().onHistoryUpdated(results);
        }
    }

    /**
     * Paging turns on only when the section holds at least 20 items. For example, 20 items add the
     * scroll listener and 19 do not. In ALL mode the section is trimmed to the per-section count,
     * so paging turns on only when that count is 20 or more.
     */
    private void updateLoadMore(ISearchProvider provider) {
        ProviderSectionAdapter<T> providerSectionAdapter = this.getSection(provider.getSearchSourceCode());

        if (providerSectionAdapter != null && !ParamUtils.isListEmpty(providerSectionAdapter.getItems())
                && providerSectionAdapter.getItems().size() >= 20) {
            // 结果达到20条时显示底部“加载更多”：
            searchView.addScrollListener();
        }
    }

    /**
     * 处理某一搜索器的搜索结果，并给予界面展示：
     *
     * @param ts       搜索结果
     * @param provider 搜索器
     */
    private void handleSearchResult(List<T> ts, ISearchProvider<T> provider) {
        // Merges one batch into this provider's section. A null or empty batch, or a null
        // provider, changes nothing.
        if (ts == null || ts.isEmpty() || provider == null) {
            return;
        }
        Log.d(TAG, "search onNext " + provider.getSearchSourceCode() + " got data " + ts.size());

        // In ALL mode the section shows at most getSectionItemCount items, and a footer shows
        // whenever more arrived.
        if (SearchMode.ALL == searchMode) {
            // 如果是全部模式，则只做每个分节数量个展示，并带上“更多”：
            ProviderSectionAdapter<T> sectionAdapter = this.getSection(provider.getSearchSourceCode());
            if (sectionAdapter == null) {
                // Checked on the full batch before trimming. With a count of 3 and a batch of 5,
                // hasMore is true and only the first 3 are shown.
                boolean hasMore = ts.size() > getSectionItemCount(provider);
                // 获取搜索结果前面固定数目：
                List<T> datas = SearchRequestHelper.take(ts,
                        getSectionItemCount(provider));
                // 添加到分节：
                ProviderSectionAdapter<T> newSectionAdapter =
                        new ProviderSectionAdapter<>(provider, datas);
                // Clicking the footer asks the callback to open a LOCAL search for this provider's
                // code.
                newSectionAdapter.setFooterListener(new ProviderSectionAdapter.FooterListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFooterClick(View view, final String providerCode) {
                        // 点击底部“更多”，进入本地搜索界面：
                        if (searchView.getCallback2() != null) {
                            searchView.getCallback2().onSearchSubmitted(providerCode, SearchMode.LOCAL);
                        }
                    }
                });
                newSectionAdapter.setShowFooterAction(hasMore);
                searchView.addSection(provider.getSearchSourceCode(), newSectionAdapter);
                searchView.refresh();
            } else {
                // Later batches are merged, checked, then trimmed back. For example, 3 shown plus
                // 4 new gives 7, which is more than 3, so the footer shows and the section returns
                // to 3 items.
                sectionAdapter.getItems().addAll(ts);
                boolean hasMore = sectionAdapter.getItems().size() > getSectionItemCount(provider);
                // 获取搜索结果前面固定数目：
                List<T> datas = SearchRequestHelper.take(sectionAdapter.getItems(),
                        getSectionItemCount(provider));
                // 添加到分节：
                sectionAdapter.getItems().clear();
                sectionAdapter.getItems().addAll(datas);
                sectionAdapter.setShowFooterAction(hasMore);
                searchView.refresh();
            }
        } else {
            ProviderSectionAdapter<T> sectionAdapter =
                    this.getSection(provider.getSearchSourceCode());
            // In other modes a new section has no header and keeps every item, which suits a
            // single-source list.
            if (sectionAdapter == null) {
                ProviderSectionAdapter<T> newSectionAdapter =
                        new ProviderSectionAdapter<>(provider, ts);
                newSectionAdapter.setHeaderVisible(false);
                searchView.addSection(provider.getSearchSourceCode(), newSectionAdapter);
                searchView.refresh();
            } else {
                // Only the new range is announced. For example, 20 existing items and 10 new ones
                // insert at position 20 with a count of 10.
                int previous = sectionAdapter.getItems().size();
                sectionAdapter.getItems().addAll(ts);
                searchView.notifyItemRangeInserted(previous, ts.size());
            }
        }
    }

    /**
     * 搜索完成后加载提供器的自定义视图：
     *
     * @param activity 当前的Context
     */
    private void loadCustomView(Context activity) {
        // Skips the header if the view is destroyed, there is no context, or the section is
        // missing or empty. Only providers implementing ISearchProviderCustomViewGetter supply
        // one, and they get the current keyword and this presenter as the handler.
        if (this.searchView.isDestroyed() || activity == null) {
            return;
        }

        ProviderSectionAdapter<T> sectionAdapter = getSection(this.provider.getSearchSourceCode());
        if (sectionAdapter == null || sectionAdapter.getItems() == null
                || sectionAdapter.getItems().isEmpty()) {
            // 过滤分节不存在的情况：
            return;
        }

        if (provider instanceof ISearchProviderCustomViewGetter) {
            // 获取显示在顶部的自定义View：
            View customView = ((ISearchProviderCustomViewGetter) provider)
                    .getCustomView(activity, this.keyword, this);

            // 显示自定义View：
            this.searchView.addHeaderView(customView);
        }
    }

    @Override
    public void detachView() {
        // The base clears subscriptions and cancels the search before the provider is destroyed,
        // so no pipeline still running uses it afterwards.
        super.detachView();

        this.provider.onDestroy();
    }

    @Override
    public void doSearch(Bundle extraParams) {
        // Merges the new parameters into the shared bundle, then reruns the stored keyword through
        // the full cancel, reset and execute sequence.
        this.extras.putAll(extraParams);

        searchKeyword(this.keyword);
    }
}
