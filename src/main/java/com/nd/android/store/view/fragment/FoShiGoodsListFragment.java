/*
 * Shows goods for one tag in a two-column grid and fetches them from the goods service 20 at a
 * time. Scroll listeners call getGoodsList: reaching the last item asks for the next page at
 * mMoreOffset, and reaching the first item asks for the page before mPreOffset. Each fetch runs
 * through CommandDispatcher. Its callback merges the items into GoodsListAdapter, moves the
 * offsets, records the server version id and clears the loading flags. initGetData loads the first
 * page once, and getLatestGoodsList resets all paging state and reloads from offset 0.
 */
package com.nd.android.store.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.CommandDispatcher;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.adapter.GoodsListAdapter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class FoShiGoodsListFragment extends Fragment {
    /**
     * Both offsets step by this amount, and it is also the page size sent to the service.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerViewExt mRefreshListView;
    private GoodsListAdapter mStoreGoodsAdapter;
    private int mPreOffset;
    /**
     * Offset of the next forward page; 0 means no page has been loaded yet, and the callback
     * treats that as a first load or refresh.
     */
    private int mMoreOffset;
    /**
     * Version id of the last non-empty page; while empty, an incoming page never triggers the
     * replace branch.
     */
    private String mVersion;
    /**
     * False while a fetch is in flight, so initGetData does not start a second first-page request.
     */
    private boolean mNoLoading = true;
    /**
     * Set once a non-empty page arrives and cleared when the first page fails, which lets
     * initGetData try again.
     */
    private boolean mIsInitGetData;
    private OnItemClickListener mItemClickListener;
    private boolean mIsLoadingMore;
    private boolean mIsLoadingPre;
    private boolean mIsDataEnd;
    private long mTagId;
    private LinearLayout mLlemptyView;
    private OnRefreshListener mOnRefreshListener;

    public FoShiGoodsListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * onCreateView reads the tag id from these arguments, so the fragment must be created here or
     * getArguments returns nothing to read.
     */
    public static FoShiGoodsListFragment getInstance(long tagId) {
        FoShiGoodsListFragment fragment = new FoShiGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FoShiGoodsListFragment setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.store_category_pager_item, container, false);
        mRefreshListView = (RecyclerViewExt) view.findViewById(R.id.rv_comments_list);
        // The empty view's second child is cast to TextView and given the no-data text, so the
        // layout must keep that child order.
        mLlemptyView = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        ((TextView) mLlemptyView.getChildAt(1)).setText(R.string.store_foshi_has_not_data);

        mRefreshListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRefreshListView.setHasFixedSize(true);

        mRefreshListView.setOnFirstItemVisibleListener(new RecyclerViewExt.OnFirstItemVisibleListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFirstItemVisible() {
                // Fires only when earlier goods exist on the server; the flag blocks repeat
                // requests while one is pending.
                if (mPreOffset > 0 && !mIsLoadingPre) {
                    mIsLoadingPre = true;
                    getGoodsList(mPreOffset - PAGE_SIZE, true);
                }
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
                // Once the server has reported the end, the footer switches to its finished state
                // and no request is sent.
                if (!mIsLoadingMore) {
                    if(mIsDataEnd){
                        mStoreGoodsAdapter.setFinishFooterView();
                    }else {
                        mIsLoadingMore = true;
                        getGoodsList(mMoreOffset, false);
                    }
                }
            }
        });

        // Read before initGetData because the fetch builds its request from mTagId.
        mTagId = getArguments().getLong("tagId");
        mStoreGoodsAdapter = new GoodsListAdapter(getActivity());
        mStoreGoodsAdapter.setClickListener(new GoodsListAdapter.OnGoodsClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGoodsClick(String goodsId) {
                if (mItemClickListener != null) {
                    mItemClickListener.onClick(goodsId);
                }
            }
        });
        mRefreshListView.setAdapter(mStoreGoodsAdapter);

        initGetData();

        return view;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Replaces every shown item with the given list.
     */
    public void setData(List<GoodsSummaryInfo> info) {
        mStoreGoodsAdapter.setGoods(info);
    }

    /**
     * Appends after the shown items.
     */
    public void addData(List<GoodsSummaryInfo> list) {
        mStoreGoodsAdapter.addGoods(list);
    }

    /**
     * loadPre picks the direction: true fetches the page before the shown goods, false fetches the
     * next one. Only forward loads add a loading footer. perform() runs the service call, and its
     * result reaches handleResult, or handleError on an exception.
     */
    public void getGoodsList(final int offset, final boolean loadPre) {
        mNoLoading = false;
        if (!loadPre) {
            mStoreGoodsAdapter.addDefaultFooterView();
        }
        CommandDispatcher.dispatch(getActivity(), new ContextCommand(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object perform() throws Exception {
                return fetchSummaryList();
            }

            public GoodsSummaryList fetchSummaryList() throws Exception {
                return ServiceFactory.INSTANCE.getGoodsService().getFoShiGoodsSummaryListByTag(mTagId, offset, PAGE_SIZE);
            }
        }, new ActivityCallback<GoodsSummaryList>(getActivity()) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void handleResult(GoodsSummaryList result) {
                mNoLoading = true;
                // Kept before the offsets move so completion uses the offset the request started
                // from: 0 ends a refresh, anything else ends a load-more.
                int oldMoreOffset = mMoreOffset;
                if (result != null) {
                    mIsDataEnd = result.isEnd();
                    List<GoodsSummaryInfo> itemList = result.getItems();
                    // An empty page leaves the offsets unchanged.
                    if (itemList != null && itemList.size() != 0) {
                        mLlemptyView.setVisibility(View.GONE);
                        mRefreshListView.setVisibility(View.VISIBLE);

                        mIsInitGetData = true;
                        // A known version that changed on the server: replace the shown goods
                        if (!TextUtils.isEmpty(mVersion) && !mVersion.equals(result.getVersionID())) {
                            if (!loadPre) {
                                // On a forward load the goods being dropped are added to
                                // mPreOffset so they can be fetched again by scrolling up.
                                mPreOffset += mStoreGoodsAdapter.getGoodsCount();
                            }
                            mStoreGoodsAdapter.clearGoods();
                            setData(itemList);
                        } else {
                            // An earlier page goes before the shown goods. With offset 0 this is
                            // the first page or a refresh, so it replaces any goods shown instead
                            // of appending.
                            if (loadPre) {
                                mStoreGoodsAdapter.prependGoods(itemList);
                            } else if (mMoreOffset == 0) {
                                setData(itemList);
                            } else {
                                addData(itemList);
                            }
                        }
                        // Version and offsets change only after a non-empty page, so a retry after
                        // an empty or failed page asks for the same offset.
                        mVersion = result.getVersionID();
                        if (loadPre) {
                            mPreOffset -= PAGE_SIZE;
                        } else {
                            mMoreOffset += PAGE_SIZE;
                        }
                    } else if (mMoreOffset == 0) {
                        mLlemptyView.setVisibility(View.VISIBLE);
                        mRefreshListView.setVisibility(View.GONE);
                    }
                }
                if (loadPre) {
                    finishLoadingPre();
                } else {
                    if (oldMoreOffset == 0) {
                        finishRefresh();
                    } else {
                        finishLoadingMore();
                    }
                }
            }

            @Override
            public void handleError(Exception ex) {
                mNoLoading = true;
                if (loadPre) {
                    finishLoadingPre();
                } else {
                    // mMoreOffset did not move on failure, so 0 here still means the first page
                    // failed.
                    if (mMoreOffset == 0) {
                        finishRefresh();
                        mIsInitGetData = false;
                    } else {
                        finishLoadingMore();
                    }
                }
                // Every failure shows the network toast and logs the message, in either direction.
                ToastUtil2.showToast(R.string.store_network_unavailable);
                Logger.e(FoShiGoodsListFragment.class, ex.getMessage());
            }
        }, true);
    }

    public void initGetData() {
        // Runs only before any successful load and while no fetch is running.
        if (!mIsInitGetData && mNoLoading) {
            getGoodsList(0, false);
        }
    }

    /**
     * Clearing mVersion and mMoreOffset makes the next page take the setData path and replace all
     * shown goods, while mIsDataEnd false lets paging resume. Loading flags are reset so scrolling
     * works again after the reload.
     */
    public void getLatestGoodsList() {
        mVersion = "";

        mIsDataEnd = false;

        mPreOffset = 0;
        mIsLoadingPre = false;

        mMoreOffset = 0;
        mIsLoadingMore = false;

        getGoodsList(0, false);

    }

    /**
     * Removes the footer and tells the listener that the refresh ended, whether it succeeded or
     * failed.
     */
    private void finishRefresh() {
        mStoreGoodsAdapter.removeDefaultFooterView();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.refreshComplete();
        }
    }

    private void finishLoadingMore() {
        mIsLoadingMore = false;
        mStoreGoodsAdapter.removeDefaultFooterView();
    }

    /**
     * Only the flag is cleared because backward loads never add a footer.
     */
    private void finishLoadingPre() {
        mIsLoadingPre = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after onCreateView, so a fragment destroyed before its view was
        // built skips this.
        if (mStoreGoodsAdapter != null) {
            mStoreGoodsAdapter.onDestroy();
        }
    }

    /**
     * Redraws the current items without fetching.
     */
    public void refreshListData() {
        if (mStoreGoodsAdapter != null) {
            mStoreGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gets the id of the tapped goods from the adapter's click callback.
     */
    public interface OnItemClickListener {
        void onClick(String goodsId);
    }

    /**
     * Called when a first-page load or refresh ends, on success or error.
     */
    public interface OnRefreshListener {
        void refreshComplete();
    }
}
