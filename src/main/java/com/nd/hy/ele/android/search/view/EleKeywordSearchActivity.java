package com.nd.hy.ele.android.search.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.ele.android.search.EleSearchAppHelper;
import com.nd.hy.ele.android.search.module.EleSearchItem;
import com.nd.hy.ele.android.search.module.EleSearchResult;
import com.nd.hy.ele.android.search.module.EleSearchResultItem;
import com.nd.hy.ele.android.search.module.SearchKeywordHistory;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.util.AppFactoryConfWrapper;
import com.nd.hy.ele.android.search.util.ListViewLoadMoreUtil;
import com.nd.hy.ele.android.search.util.TextUtil;
import com.nd.hy.ele.android.search.view.adapter.EleSearchListAdapter;
import com.nd.hy.ele.android.search.view.adapter.KeywordSearchAllAdapter;
import com.nd.hy.ele.android.search.view.adapter.KeywordSearchHistoryAdapter;
import com.nd.hy.ele.android.search.view.widget.SimpleListView;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 关键字检索: the keyword typed is searched on the channel's server (getSearchResult, the types of
 * the component's search_type), and each type's first results are listed (KeywordSearchAllAdapter);
 * a type's "more" opens this page on that type alone (search_type, with the keyword search_name),
 * its list loaded page by page as it scrolls. A found row opens its page. The user's keywords are
 * kept on the device, the latest first, and listed before a search.
 */
public class EleKeywordSearchActivity extends AppCompatActivity
        implements EventReceiver<Object>, SimpleListView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 5;
    private static final String SEARCH_TYPE = "search_type";
    private static final String SEARCH_NAME = "search_name";

    private KeywordSearchAllAdapter mAllAdapter;
    private Subscription mSubscription;
    private EditText mEtKeyword;
    private String mKeyword;
    private String mSearchType;
    private List<SearchKeywordHistory> mHistories;
    private KeywordSearchHistoryAdapter mHistoryAdapter;
    private final List<EleSearchItem> mTypeItems = new ArrayList<>();
    private EleSearchListAdapter mTypeAdapter;
    private ListViewLoadMoreUtil mLoadMoreUtil;
    private int mPage;

    public static void start(Context context, String evChannelName) {
        EleSearchAppHelper.getInstance().setEvChannelName(evChannelName);
        context.startActivity(new Intent(context, EleKeywordSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_search_activity_keyword_search);
        RecyclerView rvAll = (RecyclerView) findViewById(R.id.rv_search_all);
        rvAll.setLayoutManager(new LinearLayoutManager(this));
        mAllAdapter = new KeywordSearchAllAdapter(new ArrayList<EleSearchResult>());
        rvAll.setAdapter(mAllAdapter);
        mEtKeyword = (EditText) findViewById(R.id.et_search_keyword);
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(mEtKeyword.getText().toString().trim());
                return true;
            }
        });
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.rv_keyword_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        try {
            mHistories = ObjectMapperUtils.getMapperInstance().readValue(getHistory().getString(UCManagerUtil.getUserId(), "[]"),
                    ObjectMapperUtils.constructParametricType(ArrayList.class, SearchKeywordHistory.class));
        } catch (IOException e) {
            mHistories = new ArrayList<>();
        }
        mHistoryAdapter = new KeywordSearchHistoryAdapter(mHistories);
        mHistoryAdapter.setOnItemClickListener(this);
        rvHistory.setAdapter(mHistoryAdapter);
        mSearchType = getIntent().getStringExtra(SEARCH_TYPE);
        if (mSearchType != null) {
            rvAll.setVisibility(View.GONE);
            ListView lvType = (ListView) findViewById(R.id.lv_search_result);
            lvType.setVisibility(View.VISIBLE);
            mLoadMoreUtil = new ListViewLoadMoreUtil(this, lvType, PAGE_SIZE);
            mTypeAdapter = new EleSearchListAdapter(this, mTypeItems, mSearchType);
            lvType.setAdapter(mTypeAdapter);
            lvType.setOnScrollListener(this);
            lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the footer of the load-more util is a row too, past the found items
                    if (position < mTypeItems.size()) {
                        openSearchItemPage(mTypeItems.get(position));
                    }
                }
            });
            mEtKeyword.setText(getIntent().getStringExtra(SEARCH_NAME));
            search(mEtKeyword.getText().toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A tapped row, a type's "more" and a keyword's delete reach the page while it is started.
        EventBus.registerReceiver(this, "event_open_search_item", "event_search_more", "event_del_item_keyword");
    }

    @Override
    protected void onStop() {
        EventBus.unregisterReceiver(this);
        super.onStop();
    }

    @Override
    public void onEvent(String eventName, Object data) {
        if ("event_open_search_item".equals(eventName)) {
            openSearchItemPage((EleSearchItem) data);
        } else if ("event_search_more".equals(eventName)) {
            startActivity(new Intent(this, EleKeywordSearchActivity.class).putExtra(SEARCH_TYPE, (String) data).putExtra(SEARCH_NAME, mKeyword));
        } else if ("event_del_item_keyword".equals(eventName)) {
            mHistories.remove(((Integer) data).intValue());
            mHistoryAdapter.notifyItemRemoved((Integer) data);
            keepHistory();
        }
    }

    /** A tapped keyword of the history is searched again. */
    @Override
    public void onItemClick(View view, int position) {
        String keyword = mHistories.get(position).getKeyword();
        mEtKeyword.setText(keyword);
        search(keyword);
    }

    private void openSearchItemPage(EleSearchItem item) {
        String uri = null;
        switch (item.getCustomType()) {
            case "auxo-open-course":
                uri = "cmp://" + AppFactoryConfWrapper.get().getCourseDomain() + "?courseId=";
                break;
            case "auxo-train":
                uri = "cmp://com.nd.elearning.train/etraincert?trainId=";
                break;
            case "auxo-exam-center":
                uri = "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=";
                break;
        }
        if (uri != null) {
            AppFactory.instance().goPage(this, uri + item.getId());
        }
    }

    private void search(String keyword) {
        if (TextUtil.isEmpty(keyword)) {
            return;
        }
        mKeyword = keyword;
        for (int i = mHistories.size() - 1; i >= 0; i--) {
            if (keyword.equals(mHistories.get(i).getKeyword())) {
                mHistories.remove(i);
            }
        }
        SearchKeywordHistory history = new SearchKeywordHistory();
        history.setKeyword(keyword);
        mHistories.add(0, history);
        mHistoryAdapter.notifyDataSetChanged();
        keepHistory();
        findViewById(R.id.rv_keyword_history).setVisibility(View.GONE);
        if (mLoadMoreUtil != null) {
            mLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
        }
        request(0);
    }

    private void request(final int page) {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = new EleSearchServiceManager().getClientApi()
                .getSearchResult(mKeyword, mSearchType == null ? AppFactoryConfWrapper.get().getSearchType() : mSearchType, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EleSearchResult>>() {
                    @Override
                    public void call(List<EleSearchResult> results) {
                        if (mSearchType == null) {
                            mAllAdapter.setData(results);
                            mAllAdapter.notifyDataSetChanged();
                        } else {
                            showTypePage(page, results.get(0).getEleSearchResultItem());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mLoadMoreUtil != null) {
                            mLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
                        }
                        Toast.makeText(EleKeywordSearchActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The type's page of results, after those before it; the footer tells whether more follow. */
    private void showTypePage(int page, EleSearchResultItem result) {
        mPage = page;
        if (page == 0) {
            mTypeItems.clear();
        }
        mTypeItems.addAll(result.getItems());
        mTypeAdapter.notifyDataSetChanged();
        mLoadMoreUtil.setBottomState(mTypeItems.size() >= result.getCount()
                ? ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE : ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The list's end in view loads the next page (once: the footer loads until it comes). */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount
                && mLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
            mLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
            request(mPage + 1);
        }
    }

    /** The keywords the user searched, kept on the device under the user's id. */
    private SharedPreferences getHistory() {
        return getSharedPreferences("ele_search_keyword_history", MODE_PRIVATE);
    }

    private void keepHistory() {
        try {
            getHistory().edit().putString(UCManagerUtil.getUserId(), ObjectMapperUtils.getMapperInstance().writeValueAsString(mHistories)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
