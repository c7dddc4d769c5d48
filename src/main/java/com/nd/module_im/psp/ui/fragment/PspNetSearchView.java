/*
 * Shows recommended official accounts (searchMode 0) or keyword search results (searchMode 1) in a
 * RecyclerView, fetched 20 at a time through a PspSearchPresenter. search() and showNoResult()
 * reset the paging state and ask for a first page; scrolling to the last item asks for the next
 * page in the current mode. Replies come back through onSearchResult and onRecommendResult, which
 * add to the shared results list through appendResults. That list sets offset and reachedEnd,
 * which later page requests use. destroy() must be called to release the presenter.
 */
package com.nd.module_im.psp.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.widget.DividerItemDecoration2;
import com.nd.module_im.psp.ui.list.SearchAdapter;
import com.nd.module_im.psp.ui.chat.PspPresenter;
import com.nd.module_im.psp.ui.chat.impl.PspSearchPresenter;
import com.nd.module_im.psp.ui.view.PspSearchView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.core.utils.NetWorkUtils;

public class PspNetSearchView extends LinearLayout implements PspSearchView {


    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private Context context;
    private TextView emptyText;
    /**
     * The last keyword given to search(); search replies for any other keyword, compared ignoring
     * case, are dropped.
     */
    private String keyword;
    private TextView recommendText;
    private LinearLayout contentLayout;

    /**
     * Created on the first reply and kept across pages; the adapter is given this same list.
     */
    private List<OfficialAccountDetail> results;
    /**
     * True while a fresh keyword search waits for its first reply; onSearchResult ignores
     * non-append replies that come when it is false.
     */
    private boolean searching = false;
    /**
     * Set once a page comes back short or with no more items; it stops scroll paging until
     * search() or showNoResult() resets it.
     */
    private boolean reachedEnd = false;
    /**
     * Start index of the next page, advanced by the size of each full page.
     */
    private int offset = 0;
    private PspPresenter presenter;
    private int searchMode = 0; // 0: recommend 1: search result
    private ProgressBar progressBar;

    public PspNetSearchView(Context context) {
        super(context);
        initView(context);
    }

    public PspNetSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);
        View root = inflater.inflate(R.layout.im_psp_pspinfo_page, this);
        contentLayout = (LinearLayout) root.findViewById(R.id.ll_psp_content);
        emptyText = (TextView) root.findViewById(R.id.tvNoResult);
        adapter = new SearchAdapter(context);
        recyclerView = (RecyclerView) root.findViewById(R.id.psp_search_result_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Divider spacing follows the user's font level: the scaled size is converted with px2dip
        // and widened by 20.
        int rightMargin = FontPref.getSizeByLevel(context, FontPref.getFontStyle(), 8);
        recyclerView.addItemDecoration(new DividerItemDecoration2(getResources(), 0, DisplayUtil.px2dip(context, rightMargin) + 20));
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) root.findViewById(R.id.pb);
        recommendText = (TextView)root.findViewById(R.id.tv_psp_recommend_view_recommend);
        progressBar.setVisibility(View.GONE);
        recommendText.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            /**
             * 当RecyclerView滑动状态改变了的时候
             * RecyclerView 总共有三种状态
             * RecyclerView.SCROLL_STATE_IDLE：静止状态
             * RecyclerView.SCROLL_STATE_DRAGGING：拖动状态
             * RecyclerView.SCROLL_STATE_SETTLING：滑行状态
             * */
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // No paging while the list is empty or the last page has already arrived.
                        if (adapter == null || adapter.getItemCount() == 0 || reachedEnd) {
                            return;
                        }
                        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        int totalItemCount = adapter.getItemCount();
                        // The last item is on screen when its position plus one equals the count;
                        // for example, with 20 items and index 19 visible, the next page is
                        // requested from offset 20.
                        if (lastVisibleItem + 1 == totalItemCount) {
                            if (searchMode == 0) {
                                requestRecommend(true);
                            } else if (searchMode == 1) {
                                requestSearch(keyword, true);
                            }
                            //加载更多功能的代码
                        }
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING:{
                        // Any drag on the list hides the soft keyboard.
                        ActivityUtil.hideSoftInput(recyclerView.getContext());
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING:{
                        break;
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The presenter is created after every view exists, because it calls back into this view.
        presenter = new PspSearchPresenter(this);
    }

    /**
     * An empty keyword is ignored. Otherwise paging resets, the view enters search mode, and only
     * the progress bar stays visible until the first reply.
     */
    public void search(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            searching = true;
            this.keyword = keyword;
            reachedEnd = false;
            offset = 0;
            searchMode = 1;
            progressBar.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            recommendText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            requestSearch(keyword, false);
        }
    }

    /**
     * Switches to recommend mode: shows the no-record text and the recommend label, hides the
     * content and loads the first recommend page, which shows the content again if it finds
     * accounts.
     */
    public void showNoResult() {
        reachedEnd = false;
        offset = 0;
        searchMode = 0;
        emptyText.setVisibility(View.VISIBLE);
        recommendText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_no_record_title ));
        requestRecommend(false);
    }

    /**
     * A first page always starts at offset 0; the page size of 20 matches the full-page test in
     * appendResults.
     */
    private void requestSearch(String keyword, boolean append) {
        if (!TextUtils.isEmpty(keyword)) {
            if (!append) {
                offset = 0;
            }
            presenter.search(keyword, offset, 20, append);
        }
    }

    private void requestRecommend(boolean append) {
        if (!append) {
            offset = 0;
        }
        // Asks for 20 recommended accounts starting at the current offset.
        presenter.loadRecommend(offset, 20, append);
    }

    @Override
    public void onSearchResult(String searchKeyword, ResultGetPspInfoList result, boolean append) {

        // With no network, the no-result text is shown and the method returns before the keyword
        // check and before the progress bar or searching flag change.
        if(!NetWorkUtils.isNetworkAvaiable(context.getApplicationContext())){
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_search_no_result, keyword ));
            contentLayout.setVisibility(View.GONE);
            return;
        }

        // Drops a reply for an older keyword: after searching "ab" and then "abc", the reply for
        // "ab" is ignored, while a reply for "ABC" would be accepted.
        if (!keyword.equalsIgnoreCase(searchKeyword)) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        // First pages are handled only while searching is true, which is cleared after the first
        // reply; append pages are handled when they bring a result, so a failed next page keeps
        // the list shown.
        if (searching || (append && null != result)) {
            if( null != result && null != result.getItems()){
                List<OfficialAccountDetail> accounts = result.getItems();
                // Search replies pass hasMore as true, so the page size alone decides paging: 20
                // items move the offset on by 20, while 7 items mark the end.
                appendResults(append, accounts, true);
                if (results.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    recommendText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A reply with no accounts and no earlier results shows the no-result text,
                    // filled in with the keyword.
                    emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_search_no_result, keyword ));
                    emptyText.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }else {
                emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_search_no_result, keyword ));
                emptyText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }

            searching = false;
        }
    }



    @Override
    public void onRecommendResult(ResultGetRecommendPspList result, boolean append) {
        if(!NetWorkUtils.isNetworkAvaiable(context.getApplicationContext())) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_no_record_title));
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if (null != result && null != result.getItems()) {
            List<OfficialAccountDetail> accounts = result.getItems();
            // Recommend paging needs a full page and a hasMore of 1; 20 items with hasMore 0 still
            // mark the end.
            appendResults(append, accounts, 1 == result.getHasMore() ? true : false);
            if (results.size() > 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The recommend label is shown together with the list whenever there are results.
                recommendText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_no_record_title));
                emptyText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }else {
            emptyText.setText(context.getApplicationContext().getString(R.string.im_psp_no_record_title));
            emptyText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountUpdated(final OfficialAccountDetail account) {
        if (account != null) {
            // The callback is posted to the UI thread of the activity behind this view's context;
            // the account is added to the adapter only in recommend mode, so search results are
            // not changed.
            StyleUtils.contextThemeWrapperToActivity(getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (searchMode == 0) {
                        adapter.addAccount(account);
                    }
                }
            });
        }
    }

    private void appendResults(boolean append, List<OfficialAccountDetail> accounts, boolean hasMore) {
        // For example, at offset 20 a full page of 20 with more to come moves the offset to 40;
        // any shorter page sets reachedEnd and leaves the offset as it is.
        if (accounts.size() >= 20 && hasMore) {
            offset += accounts.size();
        } else {
            reachedEnd = true;
        }
        // The first reply creates the list even when append is set; after that, a non-append reply
        // replaces the earlier results.
        if (results == null) {
            results = new ArrayList<>();
        } else if (!append) {
            results.clear();
        }
        results.addAll(accounts);
        // The adapter receives the current mode with the items, so it shows them as
        // recommendations or as search hits.
        adapter.setItems(results, searchMode);
        adapter.notifyDataSetChanged();
    }

    public void destroy() {
        if (presenter != null) {
            // After release the presenter's debounce pipeline is gone, so this view can no longer
            // search.
            presenter.release();
        }
    }

    /**
     * Makes onSearchResult ignore a first-page reply that is still on its way.
     */
    public void resetSearching() {
        searching = false;
    }
}
