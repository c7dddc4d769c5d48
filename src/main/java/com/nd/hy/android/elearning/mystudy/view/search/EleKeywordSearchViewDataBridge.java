package com.nd.hy.android.elearning.mystudy.view.search;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListView;

import java.util.List;

/**
 * What the keyword search page shows: the keyword, its history, the results and their states.
 */
public interface EleKeywordSearchViewDataBridge {

    FragmentActivity getActivity();

    void setTextWatcher(TextWatcher textWatcher);

    void setSearchActionListener(TextView.OnEditorActionListener listener);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void setOnScrollerListener(AbsListView.OnScrollListener listener);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener);

    void setCleanKeywordHistoryListener(View.OnClickListener listener);

    void setRefreshEnable(boolean enable);

    void showKeyword(String keyword);

    void showKeywordHistoryList(List<SearchKeywordHistory> keywords);

    void hideKeywordHistoryList();

    void hideSoftInput();

    void showLoading();

    void showContent(List data, int totalCount);

    void showEmpty();

    void showLoadFail();

    void showToast(String message);

    void dismissRefresh();

    void searchMore(String channelId);

    int getListLastVisiblePosition();

    int getAdapterCount();

    ListViewLoadMoreUtil getListViewLoadMoreUtil();
}
