package com.nd.hy.android.elearning.mystudy.view.search;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.base.BundleKey;
import com.nd.hy.android.elearning.mystudy.module.EleSearchItem;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;
import com.nd.hy.android.elearning.mystudy.view.search.adapter.EleSearchListAdapter;
import com.nd.hy.android.elearning.mystudy.view.search.adapter.KeywordSearchAllAdapter;
import com.nd.hy.android.elearning.mystudy.view.search.adapter.KeywordSearchHistoryAdapter;
import com.nd.hy.android.elearning.mystudy.view.search.presenter.KeywordSearchPresenter;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListView;
import com.nd.hy.android.elearning.mystudy.widget.stateview.EleMyStudyCommonStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * My study's keyword search ("search"): the keyword, its history, and the results of my
 * resources, all types grouped (train, open course, exam center), or one type's page by page
 * (search_type, with the keyword search_name). The presenter drives it through the two bridges.
 */
public class EleKeywordSearchActivity extends BaseActivity implements EleKeywordSearchViewDataBridge, EleKeywordSearchDataBridge {

    private static final String SEARCH_ALL = "auxo-train,auxo-open-course,auxo-exam-center";

    private EditText mEtKeyword;
    private View mKeywordHistory;
    private TextView mTvCleanHistory;
    private RecyclerView mRvHistory;
    private RecyclerView mRvAll;
    private SwipeRefreshLayout mSrlResult;
    private ListView mLvResult;
    private EleMyStudyCommonStateView mStateView;
    private ListViewLoadMoreUtil mLoadMoreUtil;
    private KeywordSearchHistoryAdapter mHistoryAdapter;
    private KeywordSearchAllAdapter mAllAdapter;
    private EleSearchListAdapter mChannelAdapter;
    private final List<EleSearchItem> mChannelItems = new ArrayList<>();
    private KeywordSearchPresenter mPresenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EleKeywordSearchActivity.class));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ele_mystudy_activity_keyword_search);
        mEtKeyword = findViewCall(R.id.et_search_keyword);
        mKeywordHistory = findViewCall(R.id.ll_keyword_history);
        mTvCleanHistory = findViewCall(R.id.tv_clean_history);
        mRvHistory = findViewCall(R.id.rv_keyword_history);
        mRvAll = findViewCall(R.id.rv_search_all);
        mSrlResult = findViewCall(R.id.srl_search_result);
        mLvResult = findViewCall(R.id.lv_search_result);
        mStateView = findViewCall(R.id.cmv_search_state);
        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvAll.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreUtil = new ListViewLoadMoreUtil(this, mLvResult);
        mChannelAdapter = new EleSearchListAdapter(this, mChannelItems, getSearchType());
        mLvResult.setAdapter(mChannelAdapter);
        mPresenter = new KeywordSearchPresenter(getSearchType(), this, this);
        // the lazy page delegate may run afterCreate after onStart, which then found no presenter to start
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public String getSearchName() {
        String name = getIntent().getStringExtra(BundleKey.SEARCH_NAME);
        return name == null ? "" : name;
    }

    @Override
    public String getSearchType() {
        String type = getIntent().getStringExtra(BundleKey.SEARCH_TYPE);
        return TextUtils.isEmpty(type) ? SEARCH_ALL : type;
    }

    @Override
    public Subscription requestData(int page, int limit, String keyword, String searchType, Observer<List<EleSearchResult>> observer) {
        return new EleMyStudyServiceManager().getClientApi().getSearchResult(keyword, searchType, page, limit)
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void setTextWatcher(TextWatcher textWatcher) {
        mEtKeyword.addTextChangedListener(textWatcher);
    }

    @Override
    public void setSearchActionListener(TextView.OnEditorActionListener listener) {
        mEtKeyword.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mSrlResult.setOnRefreshListener(listener);
    }

    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener listener) {
        mLvResult.setOnScrollListener(listener);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mLvResult.setOnItemClickListener(listener);
    }

    @Override
    public void setKeywordItemClickListener(SimpleListView.OnItemClickListener listener) {
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setOnItemClickListener(listener);
        }
        if (mAllAdapter != null) {
            mAllAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void setCleanKeywordHistoryListener(View.OnClickListener listener) {
        mTvCleanHistory.setOnClickListener(listener);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mSrlResult.setEnabled(enable);
    }

    @Override
    public void showKeyword(String keyword) {
        mEtKeyword.setText(keyword);
        mEtKeyword.setSelection(mEtKeyword.getText().length());
    }

    @Override
    public void showKeywordHistoryList(List<SearchKeywordHistory> keywords) {
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new KeywordSearchHistoryAdapter(keywords);
            mRvHistory.setAdapter(mHistoryAdapter);
        } else {
            mHistoryAdapter.setData(keywords);
            mHistoryAdapter.notifyDataSetChanged();
        }
        mKeywordHistory.setVisibility(keywords == null || keywords.isEmpty() ? View.GONE : View.VISIBLE);
        mStateView.setVisibility(View.GONE);
    }

    @Override
    public void hideKeywordHistoryList() {
        mKeywordHistory.setVisibility(View.GONE);
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtKeyword.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.showLoading();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showContent(List data, int totalCount) {
        mStateView.setVisibility(View.GONE);
        mKeywordHistory.setVisibility(View.GONE);
        if (SEARCH_ALL.equals(getSearchType())) {
            if (mAllAdapter == null) {
                mAllAdapter = new KeywordSearchAllAdapter((List<EleSearchResult>) data);
                mRvAll.setAdapter(mAllAdapter);
            } else {
                mAllAdapter.setData((List<EleSearchResult>) data);
                mAllAdapter.notifyDataSetChanged();
            }
            mRvAll.setVisibility(View.VISIBLE);
        } else {
            mChannelItems.clear();
            mChannelItems.addAll((List<EleSearchItem>) data);
            mChannelAdapter.notifyDataSetChanged();
            mSrlResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.showEmpty();
    }

    @Override
    public void showLoadFail() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.showLoadFail();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissRefresh() {
        mSrlResult.setRefreshing(false);
    }

    @Override
    public void searchMore(String channelId) {
        Intent intent = new Intent(this, EleKeywordSearchActivity.class);
        intent.putExtra(BundleKey.SEARCH_TYPE, channelId);
        intent.putExtra(BundleKey.SEARCH_NAME, mEtKeyword.getText().toString());
        startActivity(intent);
    }

    @Override
    public int getListLastVisiblePosition() {
        return mLvResult.getLastVisiblePosition();
    }

    @Override
    public int getAdapterCount() {
        return mLvResult.getAdapter() == null ? 0 : mLvResult.getAdapter().getCount();
    }

    @Override
    public ListViewLoadMoreUtil getListViewLoadMoreUtil() {
        return mLoadMoreUtil;
    }
}
