/*
 * Hosts a two-column staggered ranking list inside a pull-to-refresh layout, paging data through
 * RankingListPresenter. getRankList stores the tab, tag, cycle and position it is given, and later
 * scroll-triggered and pull-triggered loads reuse them. So it must be called with real codes
 * before paging makes sense. Every request goes out with mGetListCallBack, whose success path runs
 * updateView. mbGettingList lets only one request run at a time. mbForward chooses whether new
 * rows go at the front or the end, and mbNeedClear makes the next non-empty response replace the
 * list.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ranking.adapter.RankingRecycleAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RankingRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, IRankViewInterface{

    private Context mContext;
    private RankingScrolledRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RankingRecycleAdapter adapter;
    private RecyclerView.LayoutManager manager;
    /**
     * Field kept for the onScrolled check; onScrollStateChanged uses a local of the same name
     * instead.
     */
    private int lastVisibleItem = 0;

    private static final String Tag = "RankingListRecyclerView";
    /**
     * Set true by pull-to-refresh and false by bottom loads; updateView then inserts at index 0 or
     * appends.
     */
    private boolean mbForward = false;
    private HashMap<String, String> mDataAdapter;
    private IRankOperateCallBack mOperateCallBack; // 操作区域显示回调
    private IRankHeadClickCallBack mHeadClickCallBack;
    /**
     * Cleared only in updateView or in onFail while attached, so it blocks all other requests
     * until a response or failure arrives.
     */
    private boolean mbGettingList = false;
    private boolean mbNeedClear = false; // 是否需要刷新清空RecyclerView
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    /**
     * Nothing shown here sets this back to false, so once detached, updateView and onFail ignore
     * every later result.
     */
    private boolean mbViewDetached = false; // 是否从Window脱落

    private String mstrTabCode;
    private String mstrTagCode;
    private String mstrTagCycle;
    private int mCurrPositin;
    private RankingTitleTab mTitleTab;
    private RankingTitleTabTag mRankingTitleTabTag;

    public RankingRecyclerView(Context context) {
        super(context);
        doInit(context);
    }

    public RankingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    protected void doInit(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ranking_recycle_view, this, true);
        mRecyclerView = (RankingScrolledRecyclerView) findViewById(R.id.ranking_recycler_view);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        adapter = new RankingRecycleAdapter(context);
        // Two vertical spans; the visible-position helpers below rely on this being a
        // StaggeredGridLayoutManager and cast to it.
        manager = new RankingStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        // 滚动时暂停图片加载，并在到达底部时加载更多
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (RecyclerView.SCROLL_STATE_DRAGGING == newState
                        || RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    // Image loading pauses during drag and fling and resumes only at idle, so rows
                    // scrolled past quickly don't each start a download.
                    ImageLoader.getInstance().pause();
                } else if (RecyclerView.SCROLL_STATE_IDLE == newState){
                    ImageLoader.getInstance().resume();
                }

                int iFirstItemPos = getFirstVisiblePosition();
                int lastVisibleItem = getLastVisiblePosition();
                // 看到第一个和最后一个Item并且正在向上拖动
                if (0 == iFirstItemPos && lastVisibleItem == adapter.getItemCount() - 1 && mRecyclerView.getIsMoveUp() && !mbGettingList) {
                    mbForward = false;
                    getRankList(false, 1, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向上滑动时执行刷新策略
                if (!mbGettingList && dy > 0) {
                    lastVisibleItem = getLastVisiblePosition();
                    if (lastVisibleItem >= adapter.getItemCount() - 2) {
                        mbForward = false;
                        getRankList(false, 1, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
                    }
                }
            }
        });
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        int iDirection = 1;
        // An empty list, or one already holding rank 1, is reloaded from the start as a forced
        // refresh (direction 1). Otherwise the earlier ranks are fetched (direction -1) and
        // prepended.
        if (!adapter.getRankingList().isEmpty() && !getContainsRankFirst()) { // 列表非空且不含第一名时向前请求
            iDirection = -1; // 否则只能给前端插数据
        }
        getRankList(1 == iDirection, iDirection, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
        // This is set after the call, but the response is delivered later through the callback, so
        // updateView still sees true and inserts at index 0.
        mbForward = true;
    }

    //判断列表里面是否有第一名
    private boolean getContainsRankFirst() {
        boolean result = false;
        if (!adapter.getRankingList().isEmpty()) {
            try {
                // Reads the rank of the first real row, skipping headers. A rank that isn't a
                // number counts as not first.
                String strRank = adapter.getRankingList().get(adapter.getFirstRealPosition()).getPosition();
                result = Integer.parseInt(strRank) == 1;
            } catch (NumberFormatException e) {
                result = false;
            }
        }
        return result;
    }

    // 缓存数据获取或者正确服务器数据获取成功后刷新界面
    private void updateView(RankingListData result, Boolean isCacheData) {
        if (!mbViewDetached) {
            // 判断和设置数据样式
            if (null != result && null != result.getUserInfo()) {
                // The list-level style type is pushed onto the user info and each row before
                // rendering, so the adapter can style each item by itself.
                result.getUserInfo().setStyleType(result.getStyleType());
            }
            if (null != result && null != result.getData() && result.getData().length > 0) {
                for (RankingItemData data : result.getData()) {
                    data.setStyleType(result.getStyleType());
                }
            }
            // The busy flag and spinner are reset before rendering, even for a null result.
            mbGettingList = false;
            mSwipeRefreshWidget.setRefreshing(false);
            if (null != result) {
                // 刷新头部数据
                addHeadView(result);
                adapter.setEndText(result.getEndText());
                if (null != result.getUserInfo()) {
                    adapter.setCurUid(result.getUserInfo().getUid());
                }
                if (null != result.getData() && result.getData().length > 0) {
                    List<RankingItemData> list = Arrays.asList(result.getData());
                    for (RankingItemData data : list) {
                        data.setClickCmp(result.getClickCmp());
                    }
                    // A forced refresh wipes the old rows only once replacement data exists, then
                    // scrolls to the top and clears the flag.
                    if (mbNeedClear) {
                        adapter.clearData(false);
                    }
                    if (isCacheData) {
                        adapter.updateCacheDataView(list);
                    } else {
                        if (mbForward) {
                            adapter.addDataList(0, list, result.isLastPage(), mbNeedClear);
                        } else {
                            adapter.addDataList(adapter.getRankingList().size(), list, result.isLastPage(), mbNeedClear);
                        }
                    }
                    if (mbNeedClear) {
                        mRecyclerView.smoothScrollToPosition(0);
                        mbNeedClear = false;
                    }
                } else if (mbNeedClear || adapter.getRankingList().isEmpty()){ // 如果ResponseData为空, 且为强制刷新或者RecyclerView原数据为空
                    adapter.notifyDataSetChanged();
                }
            }
            if (null != mOperateCallBack) {
                // An item count equal to the header count means only headers are present, so the
                // callback is told there is no ranking data.
                if (adapter.getHeadCount() == adapter.getItemCount()) {
                    mOperateCallBack.hasRankData(false);
                } else {
                    mOperateCallBack.hasRankData(true);
                }
            }
        }
    }

    private void addHeadView(RankingListData result) {
        if (null != result) {
            adapter.setShowMyRankView(result.getShowMyRank());
            if (result.getShowMyRank()) {
                // With my-rank fixed, the callback shows the user's own rank outside the list;
                // otherwise the adapter shows it as a list header with the click callback
                // attached.
                if (PropertiesUtils.getIsMyRankFix()) {
                    if (null != mOperateCallBack) {
                        mOperateCallBack.showHeader(result, mbNeedClear);
                    }
                } else {
                    if (null != result.getUserInfo()) {
                        adapter.setUserInfo(result.getUserInfo(), result.getStyleType());
                        adapter.setHeadClickListener(mHeadClickCallBack);
                    }
                }
            } else {
                // 如果用户不显示her排名，应该进行相关的隐藏
                if (PropertiesUtils.getIsMyRankFix()) {
                    if (null != mOperateCallBack) {
                        mOperateCallBack.hideHeaderIfNeed();
                    }
                }
            }
        }
    }

    private int getFirstVisiblePosition() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)mRecyclerView.getLayoutManager();
        // Each span reports its own first visible position, and the smallest is taken.
        // getLastVisiblePosition takes the largest of the per-span last positions in the same way.
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
        return getMinPosition(firstPositions);
    }

    private int getLastVisiblePosition() {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)mRecyclerView.getLayoutManager();
        int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
        return getMaxPosition(lastPositions);
    }

    private int getMinPosition(int[] positions) {
        int size = positions.length;
        int minPosition = Integer.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            minPosition = Math.min(minPosition, positions[i]);
        }
        return minPosition;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    /**
     * 设置额外的筛选参数
     */
    @Override
    public void setCmpParam(String strCmpParam) {
        mstrCmpParam = strCmpParam;
    }

    /**
     * 清空RecyclerView数据
     */
    @Override
    public void clearData() {
        adapter.clearData(true);
    }

    /**
     * 获取我的排名数据
     */
    @Override
    public void getMyRankingData() {
        if (!mbGettingList) {
            mbGettingList = true;
            // Reuses the stored codes from the last getRankList and forces the result to replace
            // the list.
            mbNeedClear = true;
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getMyRankingData(1,
                    mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mstrCmpParam, mGetListCallBack);
        }
    }

    /**
     * 获取排行榜数据
     * @param iDirection 1：向后请求；-1：向前请求
     */
    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, String cycle,
                            RankingTitleTab rankingTitleTab, RankingTitleTabTag rankingTitleTabTag, int position) {
        if (!mbGettingList) {
            mCurrPositin = position;
            mbGettingList = true;
            // A forced refresh always starts at rank 1; otherwise the start rank comes from the
            // rows already loaded.
            mbNeedClear = bForceRefresh;
            mstrTabCode = strTabCode;
            mstrTagCode = strTagCode;
            mstrTagCycle = cycle;
            mTitleTab = rankingTitleTab;
            mRankingTitleTabTag = rankingTitleTabTag;
            int startAt = 1;
            if (!bForceRefresh) {
                startAt = getDataStartAt(iDirection);
            }
            mSwipeRefreshWidget.setRefreshing(true);

            RankingListPresenter.getInstance().getRankingListData(
                    mstrTabCode, mstrTagCode, cycle, mTitleTab, rankingTitleTabTag, 1, startAt, iDirection, mstrCmpParam, mGetListCallBack);
        }
    }

    // 获取需要请求的排名开始数
    private int getDataStartAt(int iDirection) {
        // An empty list starts at 1. Otherwise the neighbouring rank is used: first rank 11 going
        // backward gives 10, last rank 20 going forward gives 21. A non-numeric rank leaves 1.
        int iStartAt = 1;
        if (adapter.getRankingList().size() == 0) {
            iStartAt = 1;
        } else {
            try {
                if (-1 == iDirection) {
                    iStartAt = Integer.parseInt(adapter.getRankingList().get(adapter.getFirstRealPosition()).getPosition()) - 1;
                } else {
                    iStartAt = Integer.parseInt(adapter.getRankingList().get(adapter.getLastRealPosition()).getPosition()) + 1;
                }
            }catch (NumberFormatException e) {
            }
        }
        return iStartAt;
    }

    /**
     * 设置领取奖励按钮
     * @param iRewardStatus 领奖状态
     */
    @Override
    public void setRetrieveBtn(int iRewardStatus) {
        // The adapter shows the reward button only when my-rank is not fixed outside the list.
        if (!PropertiesUtils.getIsMyRankFix()) {
            adapter.setRetrieveBtn(true, iRewardStatus);
        }
    }

    /**
     * 回调，用来操作对应区域的显示消影
     */
    @Override
    public void setOperateCallBack(IRankOperateCallBack callBack) {
        mOperateCallBack = callBack;
    }

    /**
     * 除去领奖以外的点击回调，如点赞，点击头像属性等
     */
    @Override
    public void setHeadClickCallBack(IRankHeadClickCallBack callBack) {
        mHeadClickCallBack = callBack;
    }

    private StarCallBack<RankingListData> mGetListCallBack = new StarCallBack<RankingListData>() {
        @Override
        public void onSuccess(RankingListData result) {
            updateView(result, false);
        }

        @Override
        public void onFail(Exception e) {
            // Only the spinner and busy flag are reset; the list and mbNeedClear keep their state.
            super.onFail(e);
            if (!mbViewDetached) {
                mSwipeRefreshWidget.setRefreshing(false);
                e.printStackTrace();
                mbGettingList = false;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        mbViewDetached = true;
        super.onDetachedFromWindow();
    }

    private IDataRetrieveListener<RankingListData> listener = new IDataRetrieveListener<RankingListData>() {
        @Override
        public void onCacheDataRetrieve(RankingListData model, boolean expire) {
            Logger.d(Tag, "onCacheDataRetrieve");
            Activity activity = StyleUtils.contextWrapperToActivity(mContext);
            // Cached data is shown only when the hosting activity is alive and the model has at
            // least one row.
            if (activity != null && !activity.isFinishing() && model != null && model.getData() != null && model.getData().length > 0) {
                updateView(model, false);
            }
        }

        @Override
        public void onServerDataRetrieve(RankingListData model) {
            Logger.d(Tag, "onServerDataRetrieve");
            Activity activity = StyleUtils.contextWrapperToActivity(mContext);
            if (activity != null && !activity.isFinishing() && model != null) {
                updateView(model, true);
            }
        }

        @Override
        public void done() {
            Logger.d(Tag, "done...");
        }

        @Override
        public void onException(Exception e) {
            Logger.d(Tag, "onException...");
            mSwipeRefreshWidget.setRefreshing(false);
        }

        @Override
        public Handler getCallBackLooperHandler() {
            // Callbacks are delivered through one static Handler, bound to the looper of the
            // thread that loaded this class.
            return mHandle;
        }
    };
    private static Handler mHandle = new Handler();
}
