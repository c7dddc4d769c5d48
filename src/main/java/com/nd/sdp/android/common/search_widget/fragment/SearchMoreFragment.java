/*
 * Shows the "more" results page for one provider by extending SearchFragment2. It adds a header
 * container inflated from a ViewStub, paging on scroll, and a second host callback. newInstance
 * stores the provider class, search mode and extra params. onActivityCreated builds a
 * SearchMorePresenter2 from them, attaches this view and starts observeKeyword, and onDestroy
 * detaches it. The presenter controls paging through addScrollListener, removeScrollListener and
 * setLoading, which stop the scroll listener from asking for another page while one is pending.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.SearchMorePresenter;
import com.nd.sdp.android.common.search_widget.presenter.SearchMorePresenter2;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchMoreFragment extends SearchFragment2 implements SearchMorePresenter.SearchMoreView {

    /**
     * Created in onActivityCreated. onDestroy and the scroll listener use it without a null check.
     */
    private SearchMorePresenter loader;
    private LinearLayout headerContainer;
    private SearchMoreFragmentCallback callback2;

    public SearchMoreFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only providerClass is null-checked. searchMode and extraParams may be null and are read back
     * by readArguments.
     */
    public static SearchMoreFragment newInstance(Class<? extends ISearchProvider> providerClass, SearchMode searchMode, Bundle extraParams) {
        ParamUtils.checkNotNull(providerClass, "providerClass null.");
        SearchMoreFragment searchFragment = new SearchMoreFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_PROVIDER_CLASS", providerClass);
        args.putSerializable("PARAM_PASSED_SEARCH_MODE", searchMode);
        args.putBundle("PARAM_EXTRA_PARAMS", extraParams);
        searchFragment.setArguments(args);
        return searchFragment;
    }


    @Override
    protected void initViews(View root) {
        super.initViews(root);
        ViewStub headerContainerStub = (ViewStub) root.findViewById(R.id.stub_custom_view_container);
        // A ViewStub inflates once. initViews runs on each fresh root, so each new layout has its
        // own stub.
        headerContainer = (LinearLayout) headerContainerStub.inflate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach already requires SearchFragmentCallback, so the host must implement this
        // subinterface as well.
        if (!(context instanceof SearchMoreFragmentCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement ISearchMoreFragmentCallback");
        }
        callback2 = (SearchMoreFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback2 = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.detachView();
        Log.d("SearchMoreFragment", "onDestroy");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = createLoader();
        loader.attachView(this);
        loader.observeKeyword();
    }

    private SearchMorePresenter createLoader() {
        if (getArguments() == null) {
            throw new IllegalStateException("search more fragment should pass param, please create fragment with newInstance method.");
        }
        // The provider class travels as a Serializable and is cast back without a type check.
        Class<? extends ISearchProvider> providerClass = (Class<? extends ISearchProvider>) getArguments().getSerializable("PARAM_PROVIDER_CLASS");
        return new SearchMorePresenter2<>(providerClass, searchMode, extraParams);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Loading starts when the last visible position plus 5 reaches the item count.
            // Example: with 30 items and the last visible item at 24, 29 is less than 30, so
            // nothing happens; at 25, 30 reaches 30 and loadMore(29, 20) is called.
            int count = layoutManager.getItemCount();
            int position = layoutManager.findLastVisibleItemPosition();
            if (!loadingMore) {
                position = position + 5;
                if (count <= position) {
                    Log.d("SearchMoreFragment", "start load more.");
                    // Set before the request so later scroll events do not fire it again until the
                    // presenter calls setLoading(false).
                    loadingMore = true;
                    loader.loadMore(count - 1, 20);
                }
            }
        }
    };

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        // Forwards the keyboard dismissal to the host's clearSearch.
        callback2.clearSearch();
    }

    @Override
    public SearchMoreFragmentCallback getCallback2() {
        return callback2;
    }

    @Override
    public void setLoading(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * True from a load-more trigger until the presenter resets it through setLoading.
     */
    private boolean loadingMore;

    @Override
    public void addScrollListener() {
        resultList.addOnScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener() {
        resultList.removeOnScrollListener(scrollListener);
    }

    @Override
    public void addHeaderView(View view) {
        // Null views are ignored.
        if (view != null) {
            headerContainer.addView(view);
        }
    }

    @Override
    public boolean hasHeaderView() {
        // Any child in the container counts as a header.
        return headerContainer.getChildCount() > 0;
    }

    @Override
    public void removeHeaderViews() {
        headerContainer.removeAllViews();
    }

    /**
     * Adds query-submission and history-update notifications to the base host contract.
     */
    public interface SearchMoreFragmentCallback extends SearchFragmentCallback {
        void onSearchSubmitted(String query, SearchMode searchMode);

        void onHistoryUpdated(List<String> histories);
    }

}
