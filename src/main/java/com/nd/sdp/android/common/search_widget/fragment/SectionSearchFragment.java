package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.SearchMorePresenter;
import com.nd.sdp.android.common.search_widget.presenter.SearchMorePresenter2;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of several search sources on one page, a section each: each source's first results
 * (searched locally and on the server, SearchMode.ALL, unless the page gives a mode), whose footer
 * opens that source's own results page.
 */
public class SectionSearchFragment extends SearchFragment2 implements SearchMorePresenter.SearchMoreView {

    private static final String PROGRESS_SECTION = "PROGRESS_SECTION";

    private final List<SearchMorePresenter2<?>> presenters = new ArrayList<>();
    private SearchMoreFragment.SearchMoreFragmentCallback callback2;

    public static SectionSearchFragment newInstance(List<Class<? extends ISearchProvider>> providerClasses,
                                                    SearchMode searchMode, Bundle extraParams) {
        SectionSearchFragment fragment = new SectionSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_PROVIDER_CLASSES", new ArrayList<>(providerClasses));
        args.putSerializable("PARAM_PASSED_SEARCH_MODE", searchMode);
        args.putBundle("PARAM_EXTRA_PARAMS", extraParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SearchMoreFragment.SearchMoreFragmentCallback)) {
            throw new RuntimeException(context.toString() + " must implement ISearchMoreFragmentCallback");
        }
        callback2 = (SearchMoreFragment.SearchMoreFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback2 = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Class<? extends ISearchProvider>> providerClasses =
                (List<Class<? extends ISearchProvider>>) getArguments().getSerializable("PARAM_PROVIDER_CLASSES");
        for (Class<? extends ISearchProvider> providerClass : providerClasses) {
            SearchMorePresenter2<?> presenter = new SearchMorePresenter2<>(providerClass,
                    searchMode == null ? SearchMode.ALL : searchMode, extraParams);
            presenter.attachView(this);
            presenter.observeKeyword();
            presenters.add(presenter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (SearchMorePresenter presenter : presenters) {
            presenter.detachView();
        }
    }

    /**
     * The sources search side by side: one progress row shows, last, while any searches. Showing
     * it moves it below the sections added since.
     */
    @Override
    public void showProgress() {
        if (adapter.getSections().containsKey(PROGRESS_SECTION)) {
            super.hideProgress();
        }
        super.showProgress();
    }

    /** Hidden only once no source is searching any more. */
    @Override
    public void hideProgress() {
        if (adapter.getSections().containsKey(PROGRESS_SECTION)) {
            super.hideProgress();
            for (SearchMorePresenter2<?> presenter : presenters) {
                if (presenter.isSearching()) {
                    super.showProgress();
                    break;
                }
            }
        }
    }

    @Override
    public SearchMoreFragment.SearchMoreFragmentCallback getCallback2() {
        return callback2;
    }

    /** A section shows its source's first results only: nothing loads more on this page. */
    @Override
    public void setLoading(boolean loadingMore) {
    }

    @Override
    public void addScrollListener() {
    }

    @Override
    public void removeScrollListener() {
    }

    /** The search page that opens a source's or several sources' own results page. */
    public interface SectionSearchListener extends SearchFragmentCallback {

        void startSearchInProviders(List<String> providerCodes);

        void startSearchForSingleProvider(String providerCode, SearchMode searchMode);
    }
}
