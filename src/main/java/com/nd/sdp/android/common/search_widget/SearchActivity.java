/*
 * Hosts the aggregated search screen, opened through an Intent that carries a portal code,
 * provider codes, a keyword and the class of an ISearchPortalGetter. While reading extras the
 * activity instantiates that getter from its class, and onCreate asks it for a SearchPortal on an
 * IO thread. Once a portal arrives, its provider codes are mapped through SearchManager to
 * provider classes, and a default, single-provider or multi-section fragment is shown. The
 * action-bar SearchView pushes typed text into queryChangeSubject and submitted text into
 * keywordSubject, records history through the portal, and finishes the activity when collapsed.
 * Fragment callbacks that drill into particular providers relaunch this activity with
 * InnerSearchPortalGetter and the same portal code.
 */
package com.nd.sdp.android.common.search_widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.util.SchedulerTransformer;
import com.nd.sdp.android.common.search_widget.util.SearchRequestHelper;
import com.nd.sdp.android.common.search_widget.fragment.DefaultSearchFragment;
import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;
import com.nd.sdp.android.common.search_widget.fragment.SectionSearchFragment;
import com.nd.sdp.android.common.search_widget.provider.ISearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.InnerSearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.ServerSearchPortalGetter;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryItem;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryResult;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SuggestItem;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SearchActivity extends BaseSearchActivity implements DefaultSearchFragment.DefaultFragmentCallback,
        SearchMoreFragment.SearchMoreFragmentCallback, SectionSearchFragment.SectionSearchListener {

    /**
     * Portal code read from PARAM_SEARCH_PORTAL_CODE in readIntentExtras; launchInner copies it
     * into the next Intent so the relaunched screen keeps the same portal.
     */
    private String searchPortalCode;

    private SearchView searchView;

    /**
     * Relays every focus change of the SearchView; observeLoading hands this subject to the
     * fragments, so they receive focus events (true/false), not loading states.
     */
    private PublishSubject<Boolean> focusSubject = PublishSubject.create();

    /**
     * Created from the class stored under PARAM_PROVIDER_CODES_GETTER; stays null if that extra is
     * absent or instantiation fails, and then onCreate skips loading the portal.
     */
    private ISearchPortalGetter searchPortalGetter;

    /**
     * Both callbacks return false, so the SearchView still runs its own default handling after
     * them.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Trimming means input made only of spaces counts as empty and falls through to the
            // default-keyword path instead of being searched or recorded.
            query = query.trim();
            if (TextUtils.isEmpty(query)) {
                // 如果搜索关键字为空，且配置了默认搜索关键字。使用默认搜索关键字
                fillDefaultQuery();
            } else {
                recordSearchHistory(query);
                // Pushes the submitted keyword to subscribers of keywordSubject; clearing focus
                // afterwards also emits false through focusSubject.
                keywordSubject.onNext(query);
                searchView.clearFocus();
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            newText = newText.trim();
            // Every keystroke is emitted trimmed, so "abc " and "abc" reach subscribers as the
            // same text.
            queryChangeSubject.onNext(newText);
            return false;
        }
    };

    /**
     * Forwards focus changes into focusSubject rather than acting on them here.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focusSubject.onNext(hasFocus);
        }
    };

    /**
     * The search item is expanded as soon as the menu is created, so collapsing it (for example
     * with the action-view back arrow) is treated as leaving the screen.
     */
    private MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            Log.d("SearchActivity", "search view expand");
            return false;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            Log.d("SearchActivity", "search view collapse");
            finish();
            return false;
        }
    };

    public SearchActivity() {
    }

    /**
     * 以应用门户页面来源启动搜索界面
     *
     * @param context               上下文
     * @param searchPortalCode      搜索门户code
     * @param defaultProviderCodes  默认的搜索源code列表
     * @param defaultQuery          默认的搜索关键字
     * @param extras                搜索所需要的额外参数
     */
    public static void start(Context context,
                             String searchPortalCode,
                             List<String> defaultProviderCodes,
                             String defaultQuery,
                             Bundle extras) {
        // Extras written here are read back by readIntentExtras in this class and in the base
        // activity.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("PARAM_SEARCH_PORTAL_CODE", searchPortalCode);
        // Only an ArrayList can be put into the intent; any other List type is copied into a new
        // ArrayList first.
        if (defaultProviderCodes instanceof ArrayList) {
            // The same list object is placed in the Intent when it already is an ArrayList; a null
            // list adds no provider-codes extra at all.
            intent.putStringArrayListExtra("PARAM_DEFAULT_PROVIDER_CODES", (ArrayList<String>) defaultProviderCodes);
        } else if (defaultProviderCodes != null) {
            intent.putStringArrayListExtra("PARAM_DEFAULT_PROVIDER_CODES", new ArrayList<>(defaultProviderCodes));
        }
        intent.putExtra("PARAM_SEARCH_KEYWORD", defaultQuery);
        // 采用 ServerSearchPortalGetter 获取搜索门户配置
        intent.putExtra("PARAM_PROVIDER_CODES_GETTER", ServerSearchPortalGetter.class);
        if (extras != null) {
            intent.putExtra("PARAM_SEARCH_EXTRA_PARAMS", extras);
        }
        context.startActivity(intent);
    }

    /**
     * 启动指定搜索源拉起聚合搜索界面。
     *
     * @param context       上下文
     * @param defaultProviderCodes  默认的搜索源code列表
     * @param defaultQuery  默认搜索关键字，内部启动时，必须指定默认搜索关键字。
     */
    public static void startInner(Context context,
                                  List<String> defaultProviderCodes,
                                  String defaultQuery) {
        // Launches nothing when there are no provider codes or no keyword, because an inner launch
        // needs both to start a search right away.
        if (defaultProviderCodes == null
                || defaultProviderCodes.isEmpty()
                || TextUtils.isEmpty(defaultQuery)) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("PARAM_SEARCH_KEYWORD", defaultQuery);
        // Inner launches store codes under PARAM_PASSED_PROVIDER_CODES, which
        // InnerSearchPortalGetter reads instead of the portal-default key used by start.
        if (defaultProviderCodes instanceof ArrayList) {
            intent.putStringArrayListExtra("PARAM_PASSED_PROVIDER_CODES", (ArrayList<String>) defaultProviderCodes);
        } else {
            intent.putStringArrayListExtra("PARAM_PASSED_PROVIDER_CODES", new ArrayList<>(defaultProviderCodes));
        }
        // 内部聚合搜索界面对应的 SearchPortalProvider 为 InnerSearchPortalGetter
        intent.putExtra("PARAM_PROVIDER_CODES_GETTER", InnerSearchPortalGetter.class);
        context.startActivity(intent);
    }

    /**
     * Relaunch used by the fragment callbacks; unlike startInner it also passes the current portal
     * code and the chosen SearchMode to the new screen.
     */
    private void launchInner(Context context,
                             List<String> defaultProviderCodes,
                             SearchMode searchMode,
                             String defaultQuery) {
        if (defaultProviderCodes == null || defaultProviderCodes.isEmpty() || TextUtils.isEmpty(defaultQuery)) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("PARAM_SEARCH_KEYWORD", defaultQuery);
        // 此处保留门户配置项
        intent.putExtra("PARAM_SEARCH_PORTAL_CODE", searchPortalCode);
        intent.putExtra("PARAM_SEARCH_MODE", searchMode);
        // Codes are put in the Intent only when the caller passed an ArrayList; every caller in
        // this class builds one except onHistoryUpdated, which forwards the fragment's list.
        if (defaultProviderCodes instanceof ArrayList) {
            intent.putStringArrayListExtra("PARAM_PASSED_PROVIDER_CODES", (ArrayList<String>) defaultProviderCodes);
        }
        intent.putExtra("PARAM_PROVIDER_CODES_GETTER", InnerSearchPortalGetter.class);
        context.startActivity(intent);
    }

    private void fillDefaultQuery() {
        // The default keyword is used only for a loaded portal whose search type is non-zero and
        // that also has a hint keyword, the same condition updateQueryHint uses to show the hint.
        if (searchPortal == null
                || searchPortal.getSearchType() == 0
                || TextUtils.isEmpty(searchPortal.getHintKeyword())) {
            return;
        }
        // Example: with hint "news" and default keyword "today", submitting blank text puts
        // "today" in the box and searches for it.
        String defaultStr = searchPortal.getDefaultKeyword();
        if (!TextUtils.isEmpty(defaultStr)) {
            setQueryAndSearch(defaultStr);
            searchView.clearFocus();
        }
    }

    /**
     * Sets the text without submitting (false), so onQueryTextSubmit does not run and the keyword
     * is not recorded in history; the search goes straight through performSearch.
     */
    private void setQueryAndSearch(String defaultStr) {
        searchView.setQuery(defaultStr, false);
        performSearch(defaultStr);
    }


    /**
     * Skipped while the portal has not loaded yet, so keywords submitted before the portal arrives
     * are not saved to history.
     */
    private void recordSearchHistory(String newQuery) {
        if (TextUtils.isEmpty(newQuery) || searchPortal == null) {
            return;
        }
        SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
        searchHistoryItem.setTimestamp(System.currentTimeMillis());
        searchHistoryItem.setKeyword(newQuery);
        // The portal performs the append; its Observable is switched to the schedulers set by
        // SchedulerTransformer, failures are only logged, and the result value is ignored.
        Subscription subscription = searchPortal.appendSearchHistory(this, SearchRequestHelper.getInstance(),
                searchHistoryItem)
                .compose(SchedulerTransformer.<SearchHistoryResult>applySchedulers())
                .subscribe(
                        new Action1<SearchHistoryResult>() {
                            @Override
                            public void call(SearchHistoryResult searchHistoryResult) {

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.w("SearchActivity", "append search history failed.", throwable);
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                Log.d("SearchActivity", "history updated");
                            }
                        }
                );
        // Kept in the shared subscriptions container together with the activity's other Rx work.
        subscriptions.add(subscription);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // The base class reads its own extras first; this activity then adds the portal code and
        // builds the getter, so both exist before onCreate continues.
        searchPortalCode = getIntent().getStringExtra("PARAM_SEARCH_PORTAL_CODE");
        createProviderGetter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a getter nothing is loaded, and the screen keeps only the search box set up by
        // the options menu.
        if (searchPortalGetter == null) {
            Log.w("SearchActivity", "mProviderCodesGetter == null");
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // A launch with no extras cannot describe a portal, so the request is not made.
        if (bundle == null || bundle.isEmpty()) {
            Log.w("SearchActivity", "开启搜索界面需要传参，请使用 SearchActivity#start 的方式启动聚合搜索");
            return;
        }
        // The getter builds the portal from the Intent extras on an IO thread, and the result is
        // applied on the main thread, where fragments and views may be touched.
        Subscription subscription = searchPortalGetter.getSearchPortal(bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchPortal>() {
                    @Override
                    public void call(SearchPortal searchPortal) {
                        // 空值时不再启动后续的搜索结果页面
                        if (searchPortal == null) {
                            return;
                        }
                        // Stored in the inherited field that fillDefaultQuery, recordSearchHistory
                        // and updateQueryHint read.
                        SearchActivity.this.searchPortal = searchPortal;
                        applySearchPortal();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    private void createProviderGetter() {
        // The extra holds a Class object (Class is Serializable), which is instantiated
        // reflectively through its no-argument constructor.
        Class clazz = (Class) getIntent().getSerializableExtra("PARAM_PROVIDER_CODES_GETTER");
        if (clazz != null) {
            try {
                // A class that does not implement ISearchPortalGetter would throw
                // ClassCastException here, which these catch clauses do not handle.
                searchPortalGetter = (ISearchPortalGetter) clazz.newInstance();
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Called once per loaded portal: it wires instant search for server portals, shows the first
     * fragment, then sets the hint.
     */
    private void applySearchPortal() {
        // Only portal-launched screens switch between the default page and results as the query
        // text changes; inner launches always show results.
        if (searchPortalGetter instanceof ServerSearchPortalGetter) {
            subscribeInstantSearch();
        }
        // The first fragment is picked from the current query text, so a query already in the box
        // skips the default page.
        showResultFragment(searchPortal.getProviderCodes(), searchMode, extras);
        // 放入消息队列中延后执行，更新 searchView 的提示文字
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateQueryHint();
            }
        });

    }

    /**
     * Rebuilds the result fragment only when the query moves between empty and non-empty, not on
     * every character.
     */
    private void subscribeInstantSearch() {
        // A one-element list acts as a mutable flag the anonymous subscriber can change; TRUE
        // means the default (empty-query) page is showing.
        final List<Boolean> flags = new ArrayList<>();
        flags.add(0, Boolean.TRUE);
        Subscription subscription = currentQueryObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Example: typing "a" while the flag is TRUE shows the result fragment and
                        // sets it false; typing "ab" then changes nothing.
                        if (flags.get(0) && !TextUtils.isEmpty(s)) {
                            showResultFragment(searchPortal.getProviderCodes(), searchMode, extras);
                            flags.set(0, false);
                        }
                        // Clearing the text while results show sets the flag back to TRUE;
                        // showResultFragment then sees empty text and restores the default page.
                        if (!flags.get(0) && TextUtils.isEmpty(s)) {
                            showResultFragment(searchPortal.getProviderCodes(), searchMode, extras);
                            flags.set(0, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("SearchActivity", "get instant search string failed.", throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Reached both from setupSearchView and from applySearchPortal, because either the portal or
     * the SearchView may be ready first.
     */
    private void updateQueryHint() {
        if (searchView == null) {
            return;
        }
        String bottomText = searchPortal.getHintKeyword();
        // Example: a hint keyword "news" on a portal with non-zero search type shows the prefix
        // string followed by "news".
        if (searchPortal.getSearchType() != 0
                && !TextUtils.isEmpty(bottomText)) {
            String hint = getString(R.string.search_widget_search_hint_prefix) + bottomText;
            searchView.setQueryHint(hint);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_widget_search_activity_menu, menu);

        setupSearchView(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The SearchView only exists after the menu is inflated, so listeners, hint and default query
     * are applied here rather than in onCreate.
     */
    private void setupSearchView(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanding right away shows the search field open; onMenuItemActionCollapse later relies
        // on this to know when the user leaves.
        MenuItemCompat.expandActionView(searchItem);
        MenuItemCompat.setOnActionExpandListener(searchItem, actionExpandListener);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnQueryTextFocusChangeListener(focusChangeListener);
        // If the portal loaded before the menu was built, the hint is set now, because the earlier
        // updateQueryHint call returned on a null SearchView.
        if (searchPortal != null) {
            updateQueryHint();
        }
        // A keyword passed at launch is filled in and searched once, and focus is cleared so the
        // keyboard does not stay open.
        if (!TextUtils.isEmpty(defaultQuery)) {
            setQueryAndSearch(defaultQuery);
            searchView.clearFocus();
        }
    }

    /**
     * Turns provider codes into registered provider classes and chooses the fragment from how many
     * match and whether the query is empty.
     */
    private void showResultFragment(List<String> providerCodes, SearchMode searchMode, Bundle bundle) {
        List<Class<? extends ISearchProvider>> providerClassList = new ArrayList<>();
        if (providerCodes != null) {
            for (String providerCode : providerCodes) {
                // Codes with no class in SearchManager's map are skipped, so a portal listing
                // three codes with one unregistered yields two classes.
                Class<? extends ISearchProvider> providerClass = SearchManager.INSTANCE.getSearchProviderMap().get(providerCode);
                if (providerClass != null) {
                    providerClassList.add(providerClass);
                }
            }
        }
        // When no code matches a registered class, only a toast is shown and the current fragment
        // stays.
        if (ParamUtils.isListEmpty(providerClassList)) {
            Toast.makeText(this, R.string.search_widget_no_providers, Toast.LENGTH_SHORT).show();
        } else {
            String currentQueryText = currentQueryText();
            // Server portals with an empty query show the default page and emit "" on
            // keywordSubject first; inner launches never reach this branch.
            if (searchPortalGetter instanceof ServerSearchPortalGetter
                    && TextUtils.isEmpty(currentQueryText)) {
                keywordSubject.onNext("");
                showFragment(DefaultSearchFragment.newInstance(searchPortal), "TAG_DEFAULT_FRAGMENT");
            } else if (providerClassList.size() == 1) {
                // Exactly one provider opens the single-provider page; two or more open the
                // sectioned page.
                showFragment(SearchMoreFragment.newInstance(providerClassList.get(0), searchMode, bundle), "TAG_MORE_FRAGMENT");
            } else {
                showFragment(SectionSearchFragment.newInstance(providerClassList, searchMode, bundle), "TAG_SECTION_FRAGMENT");
            }
        }
    }

    /**
     * Returns "" before the menu has created the SearchView, which showResultFragment then treats
     * as an empty query.
     */
    private String currentQueryText() {
        if (searchView == null) {
            return "";
        }
        return searchView.getQuery() == null ? "" : searchView.getQuery().toString();
    }

    @Override
    public Observable<Boolean> observeLoading() {
        return focusSubject;
    }

    @Override
    public void startSearchInProviders(List<String> providerCodes) {
        // The four drill-down callbacks read the query text from searchView, so they assume the
        // options menu has already been created.
        launchInner(this, providerCodes, SearchMode.NET, searchView.getQuery().toString());
    }

    @Override
    public void startSearchForSingleProvider(String providerCode, SearchMode searchMode) {
        List<String> providerCodes = new ArrayList<>();
        providerCodes.add(providerCode);
        launchInner(this, providerCodes, searchMode, searchView.getQuery().toString());
    }

    @Override
    public void onSearchSubmitted(String providerCode, SearchMode searchMode) {
        List<String> providerCodes = new ArrayList<>();
        providerCodes.add(providerCode);
        launchInner(this, providerCodes, searchMode, searchView.getQuery().toString());
    }

    @Override
    public void onHistoryUpdated(List<String> providerCodes) {
        launchInner(this, providerCodes, SearchMode.NET, searchView.getQuery().toString());
    }

    @Override
    public void clearSearch() {
        searchView.clearFocus();
    }

    @Override
    public void onRecommendClicked(SuggestItem suggestItem) {
        if (suggestItem != null) {
            String targetUrl = suggestItem.getTargetUrl();
            if (!TextUtils.isEmpty(targetUrl) && AppFactory.instance().urlAvailable(targetUrl)) {
                AppFactory.instance().goPage(this, targetUrl);
            } else {
                String queryText = suggestItem.getQueryText();
                if (!TextUtils.isEmpty(queryText)) {
                    setQueryAndSearch(queryText);
                    searchView.clearFocus();
                }
            }
        }
    }

    @Override
    public void onHistoryClicked(SearchHistoryItem historyItem) {
        if (historyItem == null || TextUtils.isEmpty(historyItem.getKeyword())) {
            return;
        }
        String queryText = historyItem.getKeyword();
        if (!TextUtils.isEmpty(queryText)) {
            setQueryAndSearch(queryText);
            searchView.clearFocus();
        }
    }
}
