/*
 * Shows a vertically scrolling list of goods for one tag, fetched from the store goods service in
 * pages of 20. Scrolling to the last item requests the page at the bottom offset, and scrolling to
 * the first item requests the page before the top offset. getLatestGoodsList resets both offsets
 * and starts over. Each request runs through CommandDispatcher as a ContextCommand whose callback
 * merges the page into GoodsSummaryAdapter, moves the offsets, clears the loading flags and tells
 * an optional OnRefreshListener when a first-page load ends. The offsets and flags are shared
 * between the scroll listeners and the callbacks, and a set flag stops its listener from starting
 * another request in that direction.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper;
import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.CommandDispatcher;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.NewStoreGoodsDetailActivity;
import com.nd.android.store.view.adapter.GoodsSummaryAdapter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class GoodsListFragment extends Fragment {
    private static final int PAGE_SIZE = 20;
    /**
     * Becomes true after a page with items arrives and false after a failed first-page load, so
     * initGetData fetches again only while nothing has been shown.
     */
    private boolean mIsInitGetData ;//是否初始化过数据

    private static final String ARG_TAG_ID = "tagId";
    /** 最上面offset */
    private int mPreOffset;
    /** 最下面的offset */
    private int mMoreOffset;
    private boolean mIsLoadingPre;
    private boolean mIsLoadingMore;
    private GoodsSummaryAdapter mStoreGoodsAdapter;
    private boolean mIsDataEnd;
    private String mVersion;
    private long mTagId;
    private OnRefreshListener mOnRefreshListener;
    private RecyclerViewExt mRefreshListView;
    private LinearLayout mLlemptyView;

    public GoodsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the tag in the arguments bundle, which onCreateView reads back, so the fragment must
     * be built here for getArguments to be non-null.
     */
    public static GoodsListFragment getInstance(long tagId) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TAG_ID, tagId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained onto getInstance.
     */
    public GoodsListFragment setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_category_pager_item, container, false);
        mRefreshListView = (RecyclerViewExt) view.findViewById(R.id.rv_comments_list);
        mLlemptyView = (LinearLayout)view.findViewById(R.id.ll_empty_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshListView.setLayoutManager(linearLayoutManager);
        mRefreshListView.setOnFirstItemVisibleListener(new RecyclerViewExt.OnFirstItemVisibleListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFirstItemVisible() {

                // A top offset of 0 means the first shown item is the start of the list, so there
                // is nothing earlier to fetch. For example, a top offset of 40 requests offset 20.
                if (mPreOffset <= 0 || mIsLoadingPre) {
                    return;
                }

                mIsLoadingPre = true;
                getGoodsList(mPreOffset - PAGE_SIZE, true);
            }
        });

        mRefreshListView.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLastItemVisible() {
                if (mIsLoadingMore) {
                    return;
                }

                // Once the service has reported the last page, the listener only shows the
                // finished footer and sends no request.
                if (mIsDataEnd) {
                    mStoreGoodsAdapter.setFinishFooterView();
                    return;
                }

                mIsLoadingMore = true;
                getGoodsList(mMoreOffset, false);
            }
        });
        mTagId = getArguments().getLong(ARG_TAG_ID);

        mStoreGoodsAdapter = new GoodsSummaryAdapter(getActivity());
        mStoreGoodsAdapter.setSelectListener(new GoodsSummaryAdapter.GoodsSelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSelect(String goodsId) {
                gotoCommodityDetailActivity(goodsId);
            }
        });
        mRefreshListView.setAdapter(mStoreGoodsAdapter);
        // Runs last because handleResult touches the adapter and both views. Because onCreateView
        // runs again whenever the view is recreated, the guard in initGetData stops a reload after
        // a successful first fetch.
        initGetData();
        return view;
    }
    /**
     * 跳转到商品详情
     *
     * @param goodsId
     */
    private void gotoCommodityDetailActivity(String goodsId) {
        NewStoreGoodsDetailActivity.start(getActivity(), goodsId);
    }
    /**
     * Replaces the adapter's items, while addData appends after them.
     */
    public void setData(List<GoodsSummaryInfo> items) {
        mStoreGoodsAdapter.setItems(items);
    }

    public void addData(List<GoodsSummaryInfo> items) {
        mStoreGoodsAdapter.appendItems(items);
    }

    /**
     * False from the moment a request starts until either callback runs. initGetData checks it so
     * that it does not start a second first-page fetch.
     */
    private boolean mNoLoading=true;
    public void getGoodsList(final int offset, final boolean isPreLoad){
        mNoLoading=false;
        // The loading footer is shown only for bottom loads. It is removed again by finishRefresh
        // or finishLoadingMore.
        if (!isPreLoad) {
            mStoreGoodsAdapter.addDefaultFooterView();
        }

        ContextCommand task = new ContextCommand(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return loadGoodsSummaries();
            }

            public GoodsSummaryList loadGoodsSummaries() throws Exception {
                // Backpack item type data is prepared before every page request, inside perform.
                BackpackServiceHelper.prepareItemTypeData(GoodsListFragment.this.getActivity(), null);
                return ServiceFactory.INSTANCE.getGoodsService().getGoodsSummaryListByTag(mTagId, offset, PAGE_SIZE);
            }
        };

        ActivityCallback<GoodsSummaryList> callback = new ActivityCallback<GoodsSummaryList>(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(GoodsSummaryList summaryList) {
                mNoLoading = true;
                final int mOffset = mMoreOffset;
                if (summaryList != null) {
                    mIsDataEnd = summaryList.isEnd();
                    List<GoodsSummaryInfo> items = summaryList.getItems();
                    if (items != null && items.size() != 0) {
                        mLlemptyView.setVisibility(View.GONE);
                        mRefreshListView.setVisibility(View.VISIBLE);
                        mIsInitGetData = true;//成功获取数据
                        //数据版本变化
                        if (!TextUtils.isEmpty(mVersion) && (TextUtils.isEmpty(mVersion) || !mVersion.equals(summaryList.getVersionID()))) {
                            if (!isPreLoad) {
                                mPreOffset += mStoreGoodsAdapter.getDataCount();
                            }
                            mStoreGoodsAdapter.clearItems();
                            setData(items);
                        } else {
                            // An earlier page goes before the shown items. Bottom offset 0
                            // means this is the first page, so it replaces whatever the adapter
                            // holds; later pages are appended.
                            if (isPreLoad) {
                                mStoreGoodsAdapter.prependItems(items);
                            } else if (mMoreOffset == 0) {
                                setData(items);
                            } else {
                                addData(items);
                            }
                        }
                        // The version is stored only after a page with items, so empty replies
                        // leave it unchanged.
                        mVersion = summaryList.getVersionID();
                        if (isPreLoad) {
                            // Both offsets move by PAGE_SIZE, not by the number of items returned.
                            mPreOffset -= PAGE_SIZE;
                        } else {
                            mMoreOffset += PAGE_SIZE;
                        }
                    }else if (mMoreOffset == 0) {
                        mLlemptyView.setVisibility(View.VISIBLE);
                        mRefreshListView.setVisibility(View.GONE);
                    }
                }

                if (isPreLoad) {
                    finishLoadingPre();
                } else {
                    if (mOffset == 0) {
                        finishRefresh();
                    } else {
                        finishLoadingMore();
                    }
                }
            }

            @Override
            public void handleError(Exception e) {
                mNoLoading = true;
                if (isPreLoad) {
                    finishLoadingPre();
                } else {
                    // mMoreOffset was not advanced on failure, so 0 still marks a failed
                    // first-page load. Clearing mIsInitGetData lets initGetData try again.
                    if (mMoreOffset == 0) {
                        finishRefresh();
                        mIsInitGetData = false;
                    } else {
                        finishLoadingMore();
                    }
                }
                ToastUtil2.showToast(R.string.store_network_unavailable);
                Logger.e(GoodsListFragment.class, e.getMessage());
            }
        };
        CommandDispatcher.execute(getActivity(), task, callback, true);

    }
    //加载数据,数据未获取到过或第一次进入，加载数据
    public void initGetData(){
        // Fetches the first page only when no page with items has arrived and no request is
        // pending.
        if (!mIsInitGetData&&mNoLoading) {
            getGoodsList(0, false);
        }
    }
    //重新获取最新的
    public void getLatestGoodsList(){
        mVersion = "";
        mIsDataEnd = false;
        mPreOffset = 0;
        mIsLoadingPre = false;
        mMoreOffset = 0;
        mIsLoadingMore = false;
        getGoodsList(0, false);
    }
    /**
     * Ends a first-page bottom load, whether it succeeded or failed. It removes the footer and
     * notifies the listener when one is set.
     */
    private void finishRefresh() {
        mStoreGoodsAdapter.removeDefaultFooterView();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.refreshComplete();
        }
    }

    /**
     * Clears the flag so that onLastItemVisible can request the next page.
     */
    private void finishLoadingMore() {
        mIsLoadingMore = false;
        mStoreGoodsAdapter.removeDefaultFooterView();
    }

    private void finishLoadingPre() {
        mIsLoadingPre = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released together with the fragment, so setData, addData and
        // refreshListData must not be called after onDestroy. It exists only once onCreateView has run.
        if (mStoreGoodsAdapter != null) {
            mStoreGoodsAdapter.onDestroy();
        }
    }

    /**
     * refreshComplete is called from finishRefresh, after a request that started at bottom offset
     * 0 has succeeded or failed.
     */
    public interface OnRefreshListener {
        void refreshComplete();
    }

    /**
     * 刷新列表显示
     */
    public void refreshListData() {
        // The adapter exists only after onCreateView, so calling this earlier does nothing.
        if (mStoreGoodsAdapter != null) {
            mStoreGoodsAdapter.notifyDataSetChanged();
        }
    }
}
