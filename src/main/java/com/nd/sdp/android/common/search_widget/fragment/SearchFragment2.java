/*
 * Shows search results in a RecyclerView whose SectionAdapter holds one StatefulSectionAdapter per
 * result section plus a trailing progress row. It implements SearchResultContract.SearchResultView
 * so a presenter can drive it. onCreate reads the search mode and extra params from the arguments,
 * and onCreateView builds the adapter and views, so view methods work only after that. The
 * header-view methods do nothing here and are overridden by SearchMoreFragment. The host activity
 * must implement SearchFragmentCallback, and connectivity changes are offered as an Observable
 * backed by a broadcast receiver that is registered only while someone is subscribed.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.SearchResultContract;
import com.nd.sdp.android.common.search_widget.section.ProgressAdapter;
import com.nd.sdp.android.common.search_widget.section.SectionAdapter;
import com.nd.sdp.android.common.search_widget.section.StatefulSectionAdapter;
import com.nd.sdp.imapp.fix.Hack;

import hugo.weaving.DebugLog;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class SearchFragment2 extends Fragment implements SearchResultContract.SearchResultView {
    protected SearchMode searchMode;
    protected Bundle extraParams;
    protected RecyclerView resultList;
    /**
     * Created in initViews, so it is null until onCreateView runs. The progress section is kept as
     * its last section.
     */
    protected SectionAdapter adapter;
    protected LinearLayoutManager layoutManager;
    private SearchFragmentCallback callback;
    protected RelativeLayout emptyContainer;
    protected TextView noResultText;

    public SearchFragment2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    protected void readArguments() {
        // Requires arguments set by a factory such as SearchMoreFragment.newInstance; either value
        // is null when its key was not stored.
        extraParams = getArguments().getBundle("PARAM_EXTRA_PARAMS");
        searchMode = (SearchMode) getArguments().getSerializable("PARAM_PASSED_SEARCH_MODE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_widget_fragment_search, container, false);
        initViews(root);
        return root;
    }

    protected void initViews(View root) {
        resultList = (RecyclerView) root.findViewById(R.id.rv_search_list);
        adapter = new SectionAdapter();
        resultList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setRecycleChildrenOnDetach(true);
        resultList.setLayoutManager(layoutManager);
        // Dragging the list hides the keyboard and calls the onKeyboardHidden hook.
        resultList.setOnTouchListener(touchListener);
        emptyContainer = (RelativeLayout) root.findViewById(R.id.empty_container);
        noResultText = (TextView) root.findViewById(R.id.tv_no_result_mark);
    }

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();
    }

    @DebugLog
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SearchFragmentCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement ISearchFragmentCallback");
        }
        callback = (SearchFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Same 50-unit drag rule as the default screen. After hiding the keyboard, it calls the
     * overridable onKeyboardHidden instead of the host directly.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float lastTouchY;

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
                    // Example: down at y=300 and a move to y=240 gives 60, which exceeds 50 and
                    // hides the keyboard; a move to y=260 gives 40 and is ignored.
                    float scrollDistance = Math.abs(event.getY() - lastTouchY);
                    float threshold = 50;
                    if (scrollDistance > threshold) {
                        FragmentActivity activity = getActivity();
                        View view = activity.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            onKeyboardHidden();
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves scrolling to the RecyclerView.
            return false;
        }
    };

    /**
     * 处理键盘消失事件
     */
    protected void onKeyboardHidden() {

    }

    @Override
    public Context resolveContext() {
        // getContext returns null while the fragment is not attached.
        return getContext();
    }

    /**
     * 获取回调接口
     */
    @Override
    public SearchFragmentCallback getCallback() {
        return callback;
    }

    @DebugLog
    @Override
    public void showProgress() {
        // Appends a progress section after all result sections. notifyItemInserted at
        // getItemCount() - 1 treats that section as one row at the end; with 10 result rows the
        // count becomes 11 and position 10 is announced.
        ProgressAdapter progressAdapter = new ProgressAdapter();
        adapter.addSection("PROGRESS_SECTION", progressAdapter);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    @Override
    public void setResultBackground(int resId) {
        // resId must be a color resource; ContextCompat resolves it against the current context.
        resultList.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
    }

    @DebugLog
    @Override
    public void hideProgress() {
        // Removes the progress entry straight from the sections collection returned by
        // getSections.
        adapter.getSections().remove("PROGRESS_SECTION");
        // Assumes the progress section holds exactly one row at the end; after removal the old
        // last index equals getItemCount().
        adapter.notifyItemRemoved(adapter.getItemCount());
    }

    @Override
    public void showNoResult(String query) {
        // The progress section counts toward this size, so the no-result view appears only when no
        // section of any kind is present; otherwise the list is shown.
        if (adapter.getSections().size() == 0) {
            resultList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // The query is substituted into the no-result string resource with String.format.
            String noresultTip = String.format(getResources().getString(R.string.search_widget_no_result), query);
            noResultText.setText(noresultTip);
        } else {
            showResult();
        }
    }

    @Override
    public void showResult() {
        emptyContainer.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Full redraw, for changes whose exact positions are not reported.
        adapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    public boolean isDestroyed() {
        // Treated as gone when there is no activity, or the fragment is being removed or is
        // detached.
        return getActivity() == null || isRemoving() || isDetached();
    }

    @Override
    public SearchResultContract.NetworkMonitor getNetworkMonitor() {
        // Each call returns a new monitor. Each subscription registers its own receiver, so two
        // subscribers mean two receivers.
        return new SearchResultContract.NetworkMonitor() {
            @Override
            public Observable<Boolean> netStateChanges() {
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {
                        // The receiver is registered on the application context, but getContext
                        // must be non-null when the subscription starts.
                        final Context context = getContext().getApplicationContext();
                        final BroadcastReceiver receiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context c, Intent intent) {
                                // Emits true when EXTRA_NO_CONNECTIVITY is false or absent, and
                                // false when the broadcast reports no connectivity.
                                subscriber.onNext(!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                            }
                        };
                        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        // Unregisters the receiver when the subscriber unsubscribes, tying the
                        // receiver's lifetime to the subscription.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                context.unregisterReceiver(receiver);
                            }
                        }));
                    }
                });
            }
        };
    }

    public void notifyRangeChanged(int position, int length) {
        adapter.notifyItemRangeChanged(position, length);
    }

    @Override
    public SectionAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void addSection(String sectionName, StatefulSectionAdapter statefulSectionAdapter) {
        // Switches to the item background once results arrive. Progress is removed before the
        // section is added and re-added after it, so the loading row always stays last.
        setResultBackground(R.color.search_widget_item_background);
        hideProgress();
        adapter.addSection(sectionName, statefulSectionAdapter);
        showProgress();
    }

    @Override
    public void addHeaderView(View view) {
        // override it in more fragment
    }

    @Override
    public boolean hasHeaderView() {
        // override it in more fragment
        return false;
    }

    @Override
    public void removeHeaderViews() {
        // override it in more fragment
    }

    /**
     * Host contract: streams of results, loading state and query, plus a request to clear the
     * search.
     */
    public interface SearchFragmentCallback {
        Observable<String> observeResults();

        Observable<Boolean> observeLoading();

        Observable<String> observeQuery();

        void clearSearch();
    }
}
