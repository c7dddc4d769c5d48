/*
 * Shows the search screen as it looks before any query is typed. It is a RecyclerView backed by
 * one SectionAdapter, and keyword-recommendation and search-history sections are added to it as
 * the presenter reports data. newInstance stores the SearchPortal in the arguments.
 * onActivityCreated reads the portal back, builds a DefaultPresenter, attaches this view and calls
 * loadData, and onDestroy detaches the view again. History clicks, recommendation clicks and list
 * drags that dismiss the keyboard are forwarded to the hosting activity, which must implement
 * DefaultFragmentCallback. The section adapter is created in onCreate, before onCreateView binds
 * it to the list, and that order must hold.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.presenter.DefaultContract;
import com.nd.sdp.android.common.search_widget.presenter.DefaultPresenter;
import com.nd.sdp.android.common.search_widget.section.RecommendAdapter;
import com.nd.sdp.android.common.search_widget.section.SearchHistoryAdapter;
import com.nd.sdp.android.common.search_widget.section.SectionAdapter;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistoryItem;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SuggestItem;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 默认界面
 */
public class DefaultSearchFragment extends Fragment implements DefaultContract.DefaultView {
    /**
     * Shared section adapter. It is created in onCreate so it already exists when initViews
     * attaches it and when presenter callbacks add or remove the "TAG_RECOMMEND_SECTION" and
     * "TAG_HISTORY_SECTION" sections.
     */
    private SectionAdapter adapter;
    /**
     * Hosting activity, set in onAttach and cleared in onDetach. Each listener checks it for null
     * because a click or drag can arrive after detach.
     */
    private DefaultFragmentCallback callback;
    private RecyclerView resultList;
    /**
     * Created in onActivityCreated. onDestroy and the clear-history listener call it without a
     * null check, so they rely on onActivityCreated having run.
     */
    private DefaultContract presenter;
    private View rootView;

    public DefaultSearchFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Supported way to build the fragment. A null portal is rejected by ParamUtils.checkNotNull,
     * and the portal is stored under "PARAM_SEARCH_PORTAL", the key createPresenter reads back.
     */
    public static DefaultSearchFragment newInstance(SearchPortal searchPortal) {
        ParamUtils.checkNotNull(searchPortal, "search portal not set.");
        DefaultSearchFragment fragment = new DefaultSearchFragment();
        Bundle args = new Bundle();
        args.putParcelable("PARAM_SEARCH_PORTAL", searchPortal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SectionAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_widget_fragment_default, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        resultList = (RecyclerView) root.findViewById(R.id.rv_list);
        resultList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Returns child views to the recycler pool when the RecyclerView is detached from its
        // window.
        layoutManager.setRecycleChildrenOnDetach(true);
        resultList.setLayoutManager(layoutManager);
        // Dragging the list hides the soft keyboard (see touchListener).
        resultList.setOnTouchListener(touchListener);
        // The background of this view is recolored by showEmptyState.
        rootView = root.findViewById(R.id.ll_root);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attachView runs before loadData so the presenter already has a view to push history,
        // portal and empty-state results into.
        presenter = createPresenter();
        presenter.attachView(this);
        presenter.loadData();
    }

    private DefaultContract createPresenter() {
        // Arguments are only set by newInstance, so a fragment built with the bare constructor
        // fails here with a message pointing to it.
        if (getArguments() == null) {
            throw new IllegalStateException("default fragment should pass search portal, please create fragment with newInstance method.");
        }
        SearchPortal portal = getArguments().getParcelable("PARAM_SEARCH_PORTAL");
        return new DefaultPresenter(portal);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot receive the callbacks, rather than silently
        // dropping clicks later.
        if (!(context instanceof DefaultFragmentCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement IDefaultFragmentCallback");
        }
        callback = (DefaultFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("DefaultFragment", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("DefaultFragment", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed fragment.
        presenter.detachView();
        Log.d("DefaultFragment", "onDestroy");
    }

    /**
     * 显示搜索推荐
     *
     * @param recommend 关键词推荐
     */
    private void showRecommend(List<SuggestItem> recommend) {
        // A list that ParamUtils.isListEmpty reports as empty adds no section, so the list stays
        // unchanged.
        if (ParamUtils.isListEmpty(recommend)) {
            return;
        }
        // A new RecommendAdapter wraps the suggestions under the shared header layout. Its click
        // listener forwards the chosen SuggestItem to the host only while the host is attached.
        RecommendAdapter adapter = new RecommendAdapter(R.layout.search_widget_header_section, recommend);
        adapter.setListener(new RecommendAdapter.SuggestListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuggestClick(SuggestItem suggest) {
                if (callback != null) {
                    callback.onRecommendClicked(suggest);
                }
            }
        });
        // Stored under a fixed tag. notifyDataSetChanged redraws everything because adding a
        // section shifts the positions of the others.
        this.adapter.addSection("TAG_RECOMMEND_SECTION", adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        // Only when neither recommendations nor history were added does the root switch to the
        // "over" background color. If any section exists, the call does nothing.
        if (adapter.getSections().size() == 0) {
            rootView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.search_widget_background_over));
        }
    }

    /**
     * Item clicks go to the host. The clear action is handed to the presenter together with the
     * current activity.
     */
    private SearchHistoryAdapter.HistoryListener historyListener = new SearchHistoryAdapter.HistoryListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onHistoryClick(SearchHistoryItem item) {
            if (callback != null) {
                callback.onHistoryClicked(item);
            }
        }

        @Override
        public void onClearHistory() {
            presenter.clearHistory(getActivity());
        }
    };

    @Override
    public void showHistory(List<SearchHistoryItem> history) {
        if (ParamUtils.isListEmpty(history)) {
            return;
        }
        // Uses the same header layout as recommendations plus a history-specific footer layout.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(R.layout.search_widget_header_section, R.layout.search_widget_footer_section_history, history);
        adapter.setListener(historyListener);
        this.adapter.addSection("TAG_HISTORY_SECTION", adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void clearHistory() {
        // Only the history section is removed; recommendations stay in place.
        adapter.removeSection("TAG_HISTORY_SECTION");
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context resolveContext() {
        return getActivity();
    }

    /**
     * Dismisses the keyboard when the list is dragged vertically more than 50 units away from
     * where the finger went down, then asks the host to clear the search.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public float lastTouchY;

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: down at y=100 and a move to y=160 gives 60, which exceeds 50 and
                    // hides the keyboard; a move to y=140 gives 40 and does nothing. lastTouchY
                    // changes only on ACTION_DOWN, so each later move past the threshold in the
                    // same gesture repeats the hide.
                    float scrollDistance = Math.abs(event.getY() - lastTouchY);
                    float threshold = 50;
                    if (scrollDistance > threshold) {
                        FragmentActivity activity = getActivity();
                        View view = activity.getCurrentFocus();
                        // With no focused view nothing happens, so clearSearch fires only when
                        // there was focus to hide the keyboard from.
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            if (callback != null) {
                                callback.clearSearch();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning false lets the RecyclerView still handle the event and scroll normally.
            return false;
        }
    };

    @Override
    public void showPortal(SearchPortal portal) {
        // Recommendations appear only for a non-null portal with a non-zero suggestion type and a
        // non-empty suggestion list; any other portal leaves the screen unchanged.
        if (portal != null && portal.getSuggestionType() != 0) {
            List<SuggestItem> recommends = portal.getSuggestItems();
            if (ParamUtils.isListEmpty(recommends)) {
                return;
            }
            showRecommend(recommends);
        }
    }

    /**
     * 默认主界面回调.
     */
    public interface DefaultFragmentCallback {
        /**
         * 历史记录点击回调
         *
         * @param item 历史记录项
         */
        void onHistoryClicked(SearchHistoryItem item);

        /**
         * 搜索推荐点击回调
         *
         * @param suggest 搜索推荐
         */
        void onRecommendClicked(SuggestItem suggest);

        /**
         * 清空键盘和搜索框
         */
        void clearSearch();
    }
}
