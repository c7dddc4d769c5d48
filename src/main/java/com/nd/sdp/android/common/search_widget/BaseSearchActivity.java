package com.nd.sdp.android.common.search_widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * A search page: a toolbar over the results fragment it shows, the keyword given to it (intent
 * extra PARAM_SEARCH_KEYWORD), its search mode and extra parameters, the keywords searched
 * (observeResults) and the query as it is typed (observeQuery), which its fragments search.
 */
public abstract class BaseSearchActivity extends AppCompatActivity implements SearchMoreFragment.SearchMoreFragmentCallback {

    protected SearchPortal searchPortal;
    protected SearchMode searchMode;
    protected Bundle extras;
    protected String defaultQuery;
    protected Toolbar mToolbar;
    protected final BehaviorSubject<String> keywordSubject = BehaviorSubject.create();
    protected final BehaviorSubject<String> queryChangeSubject = BehaviorSubject.create();
    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    protected final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setContentView(R.layout.search_widget_activity_search);
        initView();
    }

    protected void readIntentExtras() {
        defaultQuery = getIntent().getStringExtra("PARAM_SEARCH_KEYWORD");
        searchMode = (SearchMode) getIntent().getSerializableExtra("PARAM_SEARCH_MODE");
        extras = getIntent().getBundleExtra("PARAM_SEARCH_EXTRA_PARAMS");
    }

    protected void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    /** Drops the codes of search sources that are not registered. */
    protected void handleProviderCodes(List<String> providerCodes) {
        Iterator<String> iterator = providerCodes.iterator();
        while (iterator.hasNext()) {
            Class<? extends ISearchProvider> providerClass =
                    SearchManager.INSTANCE.getSearchProviderMap().get(iterator.next());
            if (providerClass == null) {
                iterator.remove();
            }
        }
    }

    /** Searches keyword, as if it were typed and submitted. */
    protected void initKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            queryChangeSubject.onNext(keyword.trim());
            performSearch(keyword);
        }
    }

    protected void performSearch(String query) {
        keywordSubject.onNext(query == null ? "" : query.trim());
    }

    protected Observable<String> currentQueryObservable() {
        return queryChangeSubject.asObservable();
    }

    protected void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_container, fragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public Observable<String> observeResults() {
        return keywordSubject.asObservable();
    }

    @Override
    public Observable<String> observeQuery() {
        return queryChangeSubject.asObservable();
    }

    @Override
    public Observable<Boolean> observeLoading() {
        return Observable.empty();
    }

    @Override
    public void clearSearch() {
    }

    /** Shows one search source's results on this page. */
    @Override
    public void onSearchSubmitted(String providerCode, SearchMode searchMode) {
        Class<? extends ISearchProvider> providerClass = SearchManager.INSTANCE.getSearchProviderMap().get(providerCode);
        if (providerClass != null) {
            showFragment(SearchMoreFragment.newInstance(providerClass, searchMode, extras), "TAG_MORE_FRAGMENT");
        }
    }

    /** Shows the first of these search sources' results on the server on this page. */
    @Override
    public void onHistoryUpdated(List<String> providerCodes) {
        if (providerCodes != null && !providerCodes.isEmpty()) {
            onSearchSubmitted(providerCodes.get(0), SearchMode.NET);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
