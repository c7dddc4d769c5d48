/*
 * Runs a keyword search screen. It registers itself as the text, IME-action, scroll, refresh and
 * click listener on a view bridge, asks a data bridge for result pages, and pushes content, empty
 * or failure states back to the view. A search starts from the IME search action, a tapped history
 * keyword, or the preset search name in init; searchHandler cancels any running request, resets
 * mPage to 0 and calls requsetSearch, whose observer fills mDatas. For the combined type the
 * observer keeps every result group with a positive count; for any other type it takes the first
 * group's items and uses that group's count as mDataTotalCount. Keyword history is loaded, saved,
 * cleared and deleted through SearchStore, and onStart and onStop must bracket visibility so
 * EventBus events arrive and a request cut off by onStop is repeated.
 */
package com.nd.hy.android.elearning.mystudy.view.search.presenter;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.mystudy.module.EleSearchItem;
import com.nd.hy.android.elearning.mystudy.module.EleSearchResult;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.store.SearchStore;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.util.policy.base.MethodProtocol;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchDataBridge;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchViewDataBridge;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class KeywordSearchPresenter
        implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        SimpleListView.OnItemClickListener, EventReceiver {
    /**
     * Zero-based page index passed to requestData. searchHandler and onRefresh reset it to 0,
     * onScroll raises it before asking for the next page, and responseOnNext and responseOnError
     * read it to choose between replacing and appending, or between the fail view and the footer.
     */
    private int mPage = 0;
    /**
     * Page size: 5 for the combined type string, which init raises to 10 for any other search
     * type.
     */
    private int mLimit = 5;
    /**
     * Raw list, because responseOnNext stores whatever the active filter returns: EleSearchResult
     * groups for the combined type and EleSearchItem rows otherwise, while onItemClick casts
     * entries to EleSearchItem.
     */
    private List mDatas = new ArrayList();
    private String mKeyword; //搜索关键词
    private List<SearchKeywordHistory> mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
    private String mSearchType;
    private EleKeywordSearchViewDataBridge mViewBridge;
    private EleKeywordSearchDataBridge mDataBridge;
    private Subscription mSubscription;
    /**
     * Set only by the channel observer from the first group's count; responseOnNext compares it
     * with mDatas.size() and onScroll compares it with the last visible position.
     */
    private int mDataTotalCount;
    /**
     * Lets afterTextChanged send the input analytics event once per presenter, on the first edit
     * only.
     */
    private boolean isFirstInput = true;
    /**
     * Set by onStop only when it cancelled a live subscription, so onStart repeats the request
     * with the same keyword and mPage.
     */
    private boolean mSearchStopped;

    /**
     * init runs inside the constructor, so both bridges must already accept listeners and supply
     * the search type and name.
     */
    public KeywordSearchPresenter(String searchType, EleKeywordSearchViewDataBridge viewBridge, EleKeywordSearchDataBridge dataBridge) {
        this.mSearchType = searchType;
        this.mViewBridge = viewBridge;
        this.mDataBridge = dataBridge;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        mViewBridge.setTextWatcher(this);
        // Reads the constructor's searchType, while init and requsetSearch test
        // mDataBridge.getSearchType(); the page size follows the first value and the observer
        // choice follows the second.
        if (!mSearchType.contentEquals("auxo-train,auxo-open-course,auxo-exam-center")) {
            mLimit = 10;
        }
        mViewBridge.setSearchActionListener(this);
        mViewBridge.setOnRefreshListener(this);
        mViewBridge.setOnScrollerListener(this);
        mViewBridge.setOnItemClickListener(this);
        // Clearing hides the history list and replaces the local copy at once, so a later empty
        // keyword shows no entries even before the store finishes; the store's result and errors
        // are ignored.
        mViewBridge.setCleanKeywordHistoryListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mViewBridge.hideKeywordHistoryList();
                mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
                CloudAtlasUtil.eventSearchClear(mViewBridge.getActivity());
                SearchStore.get().cleanSearchHistory().subscribe(new Action1<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });
        // History is loaded only when no preset search name was given.
        if (TextUtils.isEmpty(mDataBridge.getSearchName())) {
            loadSearchKeywordHistory();
        }

        // For a non-combined type the preset name is shown and searched at once; if that name is
        // empty, searchHandler shows the history list instead of requesting.
        if (!mDataBridge.getSearchType().contentEquals("auxo-train,auxo-open-course,auxo-exam-center")) {
            mViewBridge.showKeyword(mDataBridge.getSearchName());
            mViewBridge.hideSoftInput();
            searchHandler(mDataBridge.getSearchName());
        }

        // Pull-to-refresh starts disabled; only a failed first page turns it on, in
        // responseOnError.
        mViewBridge.setRefreshEnable(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any scroll away from the top row disables pull-to-refresh again.
        if (firstVisibleItem != 0) {
            mViewBridge.setRefreshEnable(false);
        }

        //加载更多
        if (mViewBridge.getListLastVisiblePosition() == -1 || mDatas == null) {
            return;
        }
        // Once the last visible position reaches the total count, the footer is set to NO_MORE_DATE
        // and no page is requested. With the combined search, mDataTotalCount is never set and
        // stays 0, so this branch always returns there.
        if (mViewBridge.getListLastVisiblePosition() + 1 >= mDataTotalCount) {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            return;
        }

        // Paging starts only when the last adapter row is visible and the load-more footer is in
        // LOAD_IDLE, which responseOnNext sets after a page that still leaves items. Setting
        // LOADING first stops later scroll callbacks from requesting the same page twice.
        if (mViewBridge.getListLastVisiblePosition() >= mViewBridge.getAdapterCount() - 1 && mViewBridge.getListViewLoadMoreUtil().getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
            mPage++;
            requsetSearch();
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes responseOnNext replace mDatas instead of appending to it.
        mPage = 0;
        requsetSearch();
    }


    /**
     * Observer for the combined type. A null list is ignored and the loading view stays; an empty
     * list shows the empty view; otherwise groups with no hits are dropped. mDataTotalCount is not
     * updated, so when it is 0 responseOnNext always sets the footer to NO_MORE_DATE.
     */
    private Observer getSearchObserver() {
        return new Observer<List<EleSearchResult>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(List<EleSearchResult> result) {
                if (result != null) {
                    if (result.isEmpty()) {
                        dataEmptyHandler();
                    } else {
                        responseOnNext(filterResult(result));
                    }
                }
            }
        };
    }

    /**
     * Observer for single-channel searches: the total is read from the first group before
     * filtering, so later scroll paging and the footer state compare against the full count rather
     * than the page size.
     */
    private Observer getChannelObserver() {
        return new Observer<List<EleSearchResult>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                responseOnCompleted();
            }

            @Override
            public void onError(Throwable e) {
                responseOnError(e);
            }

            @Override
            public void onNext(List<EleSearchResult> result) {
                if (result != null) {
                    if (result.isEmpty()) {
                        dataEmptyHandler();
                    } else {
                        mDataTotalCount = getTotalCount(result);
                        responseOnNext(filterChannelResult(result));
                    }
                }
            }
        };
    }

    /**
     * Count of the first group, for example 25; returns 0 when the list is empty, or its first
     * element or that element's result item is null. A null getCount() is not guarded.
     */
    private int getTotalCount(List<EleSearchResult> result) {
        if (result.size() > 0 && result.get(0) != null && result.get(0).getEleSearchResultItem() != null) {
            return result.get(0).getEleSearchResultItem().getCount().intValue();
        } else {
            return 0;
        }
    }

    /**
     * Keeps non-null groups whose count is above 0, in their original order; counts [3, 0, 7]
     * yield two groups.
     */
    private List<EleSearchResult> filterResult(List<EleSearchResult> list) {
        List<EleSearchResult> data = new ArrayList<EleSearchResult>();
        for (int i = 0; i < list.size(); i++) {
            EleSearchResult item = list.get(i);
            if (item != null && item.getEleSearchResultItem() != null && item.getEleSearchResultItem().getCount().intValue() > 0) {
                data.add(item);
            }
        }

        return data;
    }

    /**
     * Looks only at the first group, so the caller must pass a non-empty list. A first group with
     * count 0 gives an empty list, which responseOnNext shows as the empty view on page 0.
     */
    private List<EleSearchItem> filterChannelResult(List<EleSearchResult> list) {
        List<EleSearchItem> data = new ArrayList<EleSearchItem>();
        EleSearchResult item = list.get(0);
        if (item != null && item.getEleSearchResultItem() != null && item.getEleSearchResultItem().getCount().intValue() > 0) {
            data = item.getEleSearchResultItem().getItems();
        }

        return data;
    }


    /**
     * Page 0 replaces the list and later pages append to it. With a total of 25 and a limit of 10,
     * after pages 0 to 2 mDatas holds 25 items and the footer goes to NO_MORE_DATE. An empty later
     * page leaves the existing items shown.
     */
    private void responseOnNext(List resultDatas) {
        // An empty later page leaves the current rows in place and only the first page switches to
        // the empty view.
        if (resultDatas.size() == 0) {
            if (mPage == 0) {
                mViewBridge.showEmpty();
            }
            mViewBridge.setRefreshEnable(false);
        } else {
            if (mPage == 0) {
                mDatas = resultDatas;
            } else {
                mDatas.addAll(resultDatas);
            }
            mViewBridge.showContent(mDatas, mDataTotalCount);
            mViewBridge.setRefreshEnable(false);
            // With a total of 25 and limit 10, after pages 0 and 1 the size is 20, which is below
            // 25, so the footer goes to LOAD_IDLE and onScroll may request page 2.
            if (mDatas.size() >= mDataTotalCount) {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else {
                mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            }
        }
    }

    /**
     * Completion only stops the refresh spinner; the loading view is replaced earlier by
     * showContent, showEmpty or showLoadFail.
     */
    private void responseOnCompleted() {
        mViewBridge.dismissRefresh();
    }

    /**
     * A failure on the first page shows the fail view and allows a pull to retry. A failure on a
     * later page only sets the footer to LOAD_FAIL; mPage stays advanced, so a retry asks for the
     * same page again.
     */
    private void responseOnError(Throwable e) {
        e.printStackTrace();
        if (mPage == 0) {
            mViewBridge.showLoadFail();
            mViewBridge.showToast(e.getMessage());
            mViewBridge.dismissRefresh();
            mViewBridge.setRefreshEnable(true);
        } else {
            mViewBridge.getListViewLoadMoreUtil().setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
        }
    }

    public int getLimit() {
        return mLimit;
    }

    /**
     * Retries with the current keyword and mPage unchanged, so a failed later page is asked for
     * again, not page 0.
     */
    public void onRetryRequest() {
        requsetSearch();
    }

    /**
     * Trims the keyword, percent-encodes it with Uri.encode and picks the observer by the data
     * bridge's type. The returned subscription is kept so searchHandler and onStop can cancel it.
     * A keyword made only of spaces trims to empty, and no request is sent.
     */
    public void requsetSearch() {
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeyword = mKeyword.trim();
            if (!TextUtils.isEmpty(mKeyword)) {
                String keyWord = Uri.encode(mKeyword);
                mSubscription = mDataBridge.requestData(mPage, mLimit, keyWord, mSearchType, this.mDataBridge.getSearchType().contentEquals("auxo-train,auxo-open-course,auxo-exam-center") ? getSearchObserver() : getChannelObserver());
            }
        } else {
            mViewBridge.dismissRefresh();
        }
    }

    /**
     * The clicked position is used directly as the index into mDatas, so rows must line up with
     * list entries one to one.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        EleSearchItem item = (EleSearchItem) mDatas.get(position);
        openSearchItemPage(item);
    }


    /**
     * The history query is delivered on the main thread. On failure an empty list is shown
     * instead. Either way the presenter becomes the keyword item listener, which routes taps to
     * onItemClick(View, int).
     */
    private void loadSearchKeywordHistory() {
        SearchStore.get().QuerySearchKeyWord().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SearchKeywordHistory>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(List<SearchKeywordHistory> keywords) {
                mHistoryKeywords = keywords;
                mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable e) {
                e.printStackTrace();
                mHistoryKeywords = new ArrayList<SearchKeywordHistory>();
                mViewBridge.showKeywordHistoryList(mHistoryKeywords);
                mViewBridge.setKeywordItemClickListener(KeywordSearchPresenter.this);
            }
        });
    }

    /**
     * Fire-and-forget save; neither the result nor an error changes presenter state.
     */
    private void saveSearchKeyword(String keyword) {
        SearchStore.get().saveSearchKey(keyword).subscribe(new Action1<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Boolean aBoolean) {
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * A tapped history entry starts a new search and is saved again; an out-of-range position or a
     * failing call is caught and printed.
     */
    @Override
    public void onItemClick(View view, int pos) {
        try {
            mKeyword = mHistoryKeywords.get(pos).getKeyword();
            mViewBridge.showKeyword(mKeyword);
            searchHandler(mKeyword);
            saveSearchKeyword(mKeyword);
            mViewBridge.hideSoftInput();
            CloudAtlasUtil.eventSearchRecord(mViewBridge.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only IME_ACTION_SEARCH starts a search, yet true is returned for every action, so the editor
     * treats all of them as consumed. Empty text makes searchHandler show the history, and nothing
     * is saved.
     */
    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_SEARCH == action) {
            mKeyword = textView.getText().toString().trim();
            searchHandler(mKeyword);
            if (!TextUtils.isEmpty(mKeyword)) {
                saveSearchKeyword(mKeyword);
            }
            mViewBridge.hideSoftInput();
            CloudAtlasUtil.eventSearchConfirm(mViewBridge.getActivity());
        }
        return true;
    }

    /**
     * Cancelling the running subscription first stops a stale response for an older keyword from
     * replacing the new results.
     */
    private void searchHandler(String keyword) {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (!TextUtils.isEmpty(keyword)) {
            mKeyword = keyword;
            mPage = 0;
            requestSearchAndShowLoading();
        } else {
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
        }
    }

    private void requestSearchAndShowLoading() {
        // The request is issued before the loading view is shown; a synchronous response would
        // then be covered by the loading view.
        requsetSearch();
        mViewBridge.showLoading();
        mViewBridge.hideKeywordHistoryList();

    }

    private void dataEmptyHandler() {
        mViewBridge.showEmpty();
        mViewBridge.setRefreshEnable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isFirstInput) {
            isFirstInput = false;
            CloudAtlasUtil.eventSearchInput(mViewBridge.getActivity());
        }
    }


    /**
     * The entry is removed locally and the list redrawn before the store delete runs, so the
     * screen updates whatever the store returns; a bad position throws and is caught.
     */
    private void delKeywordHistory(int position) {
        try {
            String delKeyword = mHistoryKeywords.get(position).getKeyword();
            mHistoryKeywords.remove(position);
            mViewBridge.showKeywordHistoryList(mHistoryKeywords);
            SearchStore.get().delectItemSearchHistory(delKeyword).subscribe(new Action1<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Boolean aBoolean) {
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onStart() {
        // Registers for deleting a history row, opening a result item and showing more results for
        // a channel; onStop unregisters, so these events are handled only while started.
        EventBus.registerReceiver(this, "event_del_item_keyword", "event_open_search_item", "event_search_more");
        if (mSearchStopped) {
            mSearchStopped = false;
            requsetSearch();
        }
        // Unlike init, this uses equals, so a null search type also counts as non-combined and
        // hides the keyboard.
        if (!"auxo-train,auxo-open-course,auxo-exam-center".equals(mDataBridge.getSearchType())) {
            mViewBridge.hideSoftInput();
        }
    }

    /**
     * mSearchStopped is set only when a request was still running, so a finished search is not
     * repeated on the next onStart.
     */
    public void onStop() {
        EventBus.unregisterReceiver(this);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSearchStopped = true;
        }
    }


    @Override
    public void onEvent(String s, Object o) {
        // Event payloads are cast to Integer, EleSearchItem or String; a wrong type or a null
        // Integer throws and is only printed.
        if ("event_del_item_keyword".equals(s)) {
            try {
                final int position = ((Integer) o).intValue();
                delKeywordHistory(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("event_open_search_item".equals(s)) {
            try {
                EleSearchItem openItem = (EleSearchItem) o;
                openSearchItemPage(openItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("event_search_more".equals(s)) {
            try {
                String channelId = (String) o;
                mViewBridge.searchMore(channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each of the three custom types, a non-empty component URI is used as a prefix with the
     * item id appended, and goPage opens it; with no URI the module is called directly with the
     * id. An unknown type does nothing, and a null type throws in the switch and is caught.
     */
    private void openSearchItemPage(EleSearchItem item) {
        try {
            switch (item.getCustomType()) {
                case "auxo-open-course":
                    MethodProtocol courseStudyMothod = ModuleCallFactory.getMyStudyFacade().getCourseStudy(false);
                    String courseUri = courseStudyMothod.getCmpUri();
                    if (TextUtils.isEmpty(courseUri)) {
                        courseStudyMothod.doAPICallWithActivity(mViewBridge.getActivity(), item.getId());
                    } else {
                        EleAppFactory.getInstance().goPage(mViewBridge.getActivity(), courseUri + item.getId());
                    }
                    break;
                case "auxo-train":
                    MethodProtocol trainCertificationMethod = ModuleCallFactory.getMyStudyFacade().getTrainCertification();
                    String trainUri = trainCertificationMethod.getCmpUri();
                    if (TextUtils.isEmpty(trainUri)) {
                        trainCertificationMethod.doAPICallWithActivity(mViewBridge.getActivity(), item.getId(), item.getName());
                    } else {
                        EleAppFactory.getInstance().goPage(mViewBridge.getActivity(), trainUri + item.getId());
                    }
                    break;
                case "auxo-exam-center":
                    MethodProtocol examReadyMethod = ModuleCallFactory.getMyStudyFacade().getExamReady();
                    String examUri = examReadyMethod.getCmpUri();
                    if (TextUtils.isEmpty(examUri)) {
                        examReadyMethod.doAPICall(item.getId());
                    } else {
                        EleAppFactory.getInstance().goPage(mViewBridge.getActivity(), examUri + item.getId());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
