/*
 * Holds the shared state and keyword flow for search result screens, and leaves the keyword
 * source, the search itself and net results to subclasses. attachView checks the view and starts
 * watching network state. observeKeyword drops empty keywords, debounces for 100 ms and stores
 * each keyword before calling searchKeyword. searchKeyword always cancels, resets, then executes,
 * in that order. detachView clears all subscriptions and cancels the current search. The remaining
 * helpers create providers by reflection, look up sections by source code, add a net-search
 * section and work out how many items a section shows.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.common.search_widget.util.SchedulerTransformer;
import com.nd.sdp.android.common.search_widget.section.NetSearchAdapter;
import com.nd.sdp.android.common.search_widget.section.ProviderSectionAdapter;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class SearchPresenter<T> implements SearchResultContract {

    private static final String TAG = "ContentValues";

    protected String keyword;

    protected SearchMode searchMode;

    /**
     * Holds only the latest search, replaced by each executeSearch and kept apart from the
     * composite so cancelSearch can stop just that one.
     */
    protected Subscription searchSubscription;

    /**
     * Never null after construction. Search conditions return this same instance as their extra
     * params.
     */
    protected Bundle extras;

    private SearchResultContract.SearchResultView view;

    /**
     * clear() in detachView unsubscribes and removes every entry but leaves the composite usable,
     * so a later attach can add to it again.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * May be null, in which case subclasses fall back to the provider's own mode.
     */
    protected SearchMode initialMode;

    public SearchPresenter(SearchMode initialMode, Bundle extras) {
        this.initialMode = initialMode;
        this.extras = extras == null ? new Bundle() : extras;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 取消之前的搜索操作
     */
    @DebugLog
    protected void cancelSearch() {
        // Unsubscribing stops a running search so its late results do not land in a view that has
        // just been reset. Unsubscribing an already stopped subscription has no further effect.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    /**
     * 绑定View，该方法里要检查view是正确类型
     */
    @Override
    public void attachView(BaseContract.PresenterCallback view) {
        ParamUtils.checkNotNull(view, "view == null");
        this.view = ParamUtils.checkInstanceOf(view,
                SearchResultContract.SearchResultView.class, "view type error.");
        // Needs the view field set on the line above, since the network monitor is taken from it.
        observeNetState();
    }

    private void observeNetState() {
        subscriptions.add(
                // 监听网络变化，联网且为网络搜索模式时重置搜索界面：
                view.getNetworkMonitor().netStateChanges()
                        .subscribe(new Action1<Object>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Object o) {
                                onNetState((Boolean) o);
                            }

                            private void onNetState(Boolean netOn) {
                                // Acts only when the network comes back while in NET mode. It
                                // shows the result area and clears the sections; it does not start
                                // a new search.
                                if (netOn && SearchMode.NET == searchMode) {
                                    view.showResult();
                                    resetSearchView();
                                }
                            }

                        })
        );
    }

    @Override
    public void detachView() {
        // Stops the keyword and network streams first, then the current search.
        subscriptions.clear();
        cancelSearch();
    }

    protected ISearchProvider<T> checkProvider(ISearchProvider<T> provider) {
        // Rejects providers with an empty source code, since that code is the key for their
        // section.
        if (TextUtils.isEmpty(provider.getSearchSourceCode())) {
            throw new IllegalStateException("provider source code empty.");
        }
        return provider;
    }

    protected ISearchProvider<T> createProvider(final Class<? extends ISearchProvider> providerClass) {
        try {
            // Needs an accessible no-argument constructor. Either reflection failure is logged and
            // ends in an IllegalStateException that names the class.
            return checkProvider((ISearchProvider<T>) providerClass.newInstance());
        } catch (IllegalAccessException e) {
            Log.w(TAG, "newSearchProvider failed.", e);
        } catch (InstantiationException e) {
            Log.w(TAG, "newSearchProvider failed.", e);
        }
        throw new IllegalStateException(providerClass.toString() + " can not create.");
    }

    @Override
    public void observeKeyword() {
        // Empty strings are filtered out before the debounce, so they neither reach the search nor
        // restart the 100 ms window. For example, "a" then "ab" typed within 100 ms search only
        // "ab".
        subscriptions.add(
                keywordObservable()
                        .filter(new Func1<String, Boolean>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Boolean call(String s) {
                                return !TextUtils.isEmpty(s);
                            }
                        })
                        // 防抖：
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .compose(SchedulerTransformer.<String>applySchedulers())
                        .subscribe(new Action1<String>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(String keyword) {
                                onKeywordUpdated(keyword);
                            }

                            private void onKeywordUpdated(String keyword) {
                                android.util.Log.d(TAG, "keyword updated " + keyword);
                                // Stored before searching so that loadMore and doSearch reuse the
                                // latest keyword.
                                SearchPresenter.this.keyword = keyword;
                                view.showResult();
                                // 使用新的关键字执行搜索操作：
                                searchKeyword(SearchPresenter.this.keyword);
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                onKeywordError(throwable);
                            }

                            private void onKeywordError(Throwable throwable) {
                                // An error ends the keyword stream, and nothing here subscribes
                                // again.
                                Log.w(TAG, "get search keyword failed.", throwable);
                            }
                        }));
    }

    protected abstract Observable<String> keywordObservable();


    /**
     * Cancelling comes first so an old search cannot write into the view after the reset.
     */
    protected void searchKeyword(String keyword) {
        // 首先取消之前的操作：
        cancelSearch();

        // 重置界面到初始状态：
        resetSearchView();

        // 执行搜索：
        executeSearch(searchMode, keyword);
    }

    protected abstract void executeSearch(SearchMode searchMode, String keyword);

    protected abstract void showNetResult(List<String> strings);

    protected ProviderSectionAdapter<T> getSection(String key) {
        // The unchecked cast assumes every section stored under a provider's code was added as a
        // ProviderSectionAdapter.
        return (ProviderSectionAdapter<T>) view.getAdapter().getSection(key);
    }

    protected Bundle getExtras() {
        return extras;
    }

    /**
     * 搜索各节前重置搜索界面：
     */
    protected void resetSearchView() {
        // Clears the background, header views and all sections, then redraws, so each search
        // starts from an empty list.
        view.setResultBackground(R.color.search_widget_background);

        view.removeHeaderViews();

        view.getAdapter().clearSections();

        view.refresh();
    }

    /**
     * 添加网络搜索分节部分：
     *
     * @param keywords 有结果的搜索器的代号
     * @param strings  搜索器在界面上显示的名称
     * @param keyword  搜索关键字
     */
    protected void addNetSection(final List<String> keywords, List<String> strings, final String keyword) {
        // Adds nothing unless both lists and the keyword are non-empty.
        if (ParamUtils.isListEmpty(keywords) || ParamUtils.isListEmpty(strings) || TextUtils.isEmpty(keyword)) {
            return;
        }
        NetSearchAdapter netSearchAdapter = new NetSearchAdapter(keywords,
                strings, keyword, R.layout.search_widget_header_section);
        netSearchAdapter.setListener(new NetSearchAdapter.ProvidersListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProvidersClick(View view, List<String> providerCodes) {
                // Passes the list captured when the section was built, not the list given to the
                // click.
                showNetResult(keywords);
            }
        });
        netSearchAdapter.setHeaderVisible(false);
        // Added under a fixed tag, separate from provider codes, with its header hidden. Progress
        // is hidden once it is in place.
        view.addSection("NET_SEARCH_SECTION_TAG", netSearchAdapter);
        view.refresh();
        view.hideProgress();
    }

    /**
     * Checks the three config interfaces in order, and the first match supplies the count. A
     * result of 0, or a provider with none of them, becomes 3; for example, a config returning 5
     * gives 5.
     */
    protected int getSectionItemCount(final ISearchProvider provider) {
        int defaultItemCount = 0;
        if (provider instanceof ISearchProviderConfig) {
            defaultItemCount = ((ISearchProviderConfig) provider).getDefaultSectionItemCount();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) {
            defaultItemCount = ((com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) provider)
                    .getDefaultSectionItemCount();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            defaultItemCount = ((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider)
                    .getDefaultSectionItemCount();
        }
        defaultItemCount = defaultItemCount == 0 ? 3 : defaultItemCount;
        return defaultItemCount;
    }
}
