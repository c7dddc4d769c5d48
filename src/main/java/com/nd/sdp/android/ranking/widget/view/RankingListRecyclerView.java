/*
 * A LinearLayout that shows a swipe-to-refresh ranking list and loads it page by page. getRankList
 * saves the current tab, tag, cycle and position, marks a request as busy, works out a starting
 * rank from the rows already loaded, and asks RankingListPresenter for data. mGetListCallBack
 * sends the result to updateView, which stamps style and click data on each item and then
 * replaces, prepends or appends rows depending on mbNeedClear and mbForward. Pull-to-refresh loads
 * earlier ranks unless rank 1 is already shown, while scrolling near the end loads later ranks.
 * Once the view is detached, mbViewDetached stops late results from touching views.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ranking.adapter.RankingListRecycleAdapter;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.eventBus.MenuEvent;
import com.nd.sdp.android.ranking.presenter.RankingListPresenter;
import com.nd.sdp.android.ranking.userInterface.IRankHeadClickCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankOperateCallBack;
import com.nd.sdp.android.ranking.userInterface.IRankViewInterface;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Arrays;
import java.util.List;

/**
 * <p>标题: 加载排行榜列表的View</p>
 */
public class RankingListRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, IRankViewInterface {
    private static final String Tag = "RankingListRecyclerView";
    /**
     * Created when the class is initialized, so it is bound to that thread's looper; the retrieve
     * listener hands it out as the handler its callbacks are posted to.
     */
    private static Handler mHandle = new Handler();
    private Context mContext;
    private RankingScrolledRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private RankingListRecycleAdapter adapter;
    private RecyclerView.LayoutManager manager;
    /**
     * Updated only by onScrolled; the state-change listener reads the last visible row into its
     * own local.
     */
    private int lastVisibleItem = 0;
    private IRankOperateCallBack mOperateCallBack;
    private IRankHeadClickCallBack mHeadClickCallBack;
    /**
     * When true, updateView inserts a non-cache page at index 0 (rows before the current ones);
     * when false, it appends at the end.
     */
    private boolean mbForward = false;
    /**
     * Busy flag: set when a request starts and cleared by updateView or by onFail while attached,
     * so a second request is ignored until then.
     */
    private boolean mbGettingList = false;
    /**
     * Set from bForceRefresh or by getMyRankingData; updateView then clears the adapter before
     * adding rows, scrolls to the top and resets the flag.
     */
    private boolean mbNeedClear = false;
    private boolean mbViewDetached = false;

    /**
     * Query of the last request, saved so scroll-triggered paging can repeat it with a new start
     * rank.
     */
    private String mstrTabCode;
    private String mstrTagCode;
    private String mstrTagCycle;
    private String mstrCmpParam = new String(RankingConstants.sCMP_PARAM);
    private int mCurrPositin = 0;
    private RankingTitleTab mTitleTab;
    private RankingTitleTabTag mRankingTitleTabTag;

    /**
     * Result handler for presenter requests. Failures stop the spinner and free the busy flag only
     * while the view is still attached.
     */
    private StarCallBack<RankingListData> mGetListCallBack = new StarCallBack<RankingListData>() {
        @Override
        public void onSuccess(RankingListData result) {
            updateView(result, false);
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            if (!mbViewDetached) {
                mSwipeRefreshWidget.setRefreshing(false);
                e.printStackTrace();
                mbGettingList = false;
            }
        }
    };
    /**
     * Rows from the cache are applied only when non-empty, while server rows are applied even when
     * empty. Both require a live, non-finishing host activity. Server data goes through the
     * adapter's updateCacheDataView path; cache data goes through the normal paging path.
     */
    private IDataRetrieveListener<RankingListData> listener = new IDataRetrieveListener<RankingListData>() {

        @Override
        public void onCacheDataRetrieve(RankingListData model, boolean expire) {
            Logger.d(Tag, "onCacheDataRetrieve");
            Activity activity = StyleUtils.contextWrapperToActivity(RankingListRecyclerView.this.mContext);
            if (activity != null && !activity.isFinishing() && model != null && model.getData() != null
                    && model.getData().length > 0) {
                updateView(model, false);
            }
        }

        @Override
        public void onServerDataRetrieve(RankingListData model) {
            Logger.d(Tag, "onServerDataRetrieve");
            Activity activity = StyleUtils.contextWrapperToActivity(RankingListRecyclerView.this.mContext);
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
            return mHandle;
        }
    };

    public RankingListRecyclerView(Context context){
        super(context);
        doInit(context);
    }

    public RankingListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    /**
     * Inflates the layout into this view, wires the refresh listener, and attaches a vertical
     * LinearLayoutManager. The visible-position helpers cast to LinearLayoutManager, so that
     * choice must be kept.
     */
    protected void doInit(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ranking_recycle_view, this, true);

        mRecyclerView = (RankingScrolledRecyclerView)findViewById(R.id.ranking_recycler_view);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.ranking_swipe_refresh_widget);
        mSwipeRefreshWidget.setOnRefreshListener(this);

        adapter = new RankingListRecycleAdapter(context);
        manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Covers a list short enough to fit one screen. There onScrolled may never report
                // dy > 0, so an upward swipe while showing item 0 through the last item triggers
                // loading the next page.
                int iFirstItemPos = getFirstVisiblePosition();
                int lastVisibleItem = getLastVisiblePosition();
                if (iFirstItemPos == 0 && lastVisibleItem == adapter.getItemCount() - 1) {
                    if (mRecyclerView.getIsMoveUp()) {
                        //第一个可见的positon=0且最后一个可见的positon=adapter.getItemCount() - 1，说明所有数据填满一屏幕
                        //或者已经加载到最后一条数据
                        if (!mbGettingList) {
                            mbForward = false;
                            getRankList(false, 1, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mbGettingList) {
                    //向下滚动
                    if (dy > 0) {
                        lastVisibleItem = getLastVisiblePosition();

                        // Trigger the load next listener once user is 2 items
                        // away from the last item
                        if (lastVisibleItem >= adapter.getItemCount() - 2) {
                                // Trigger the load next listener
                                mbForward = false;
                                getRankList(false, 1, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Direction -1 asks for ranks before the first loaded one. When the list is empty or
        // already contains rank 1, it switches to 1, which also makes it a forced refresh from
        // rank 1.
        int iDirection = -1;    //-1表示向 前方 取数据
        if (!adapter.getRankingList().isEmpty()) {
            if (getContainsRankFirst()) {
                iDirection = 1; //第一名在当前list中时，就是取后面的数据
            }
        } else {
            iDirection = 1;
        }

        getRankList(1 == iDirection, iDirection, mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mRankingTitleTabTag, mCurrPositin);
        // Set after the call; updateView reads it when the result comes in, so a refresh result
        // goes to index 0.
        mbForward = true;
    }

    //判断一下是否包含第一名，如果不包含，就往前取，如果包含，就往后取
    private boolean getContainsRankFirst() {
        boolean containsRankFirst = false;
        if (!adapter.getRankingList().isEmpty()) {
            try {
                String strRank = adapter.getRankingList().get(adapter.getFirstRealPosition()).getPosition();
                containsRankFirst = Integer.parseInt(strRank) == 1;
            } catch (NumberFormatException ex) {

            }
        }
        return containsRankFirst;
    }

    /**
     * isCacheData selects the adapter's cache replace path instead of positional insertion. Every
     * path stops the spinner and frees the busy flag, as long as the view is attached.
     */
    private void updateView(RankingListData model, Boolean isCacheData) {
        if (!mbViewDetached) {
            if (model != null && model.getUserInfo() != null) {
                model.getUserInfo().setStyleType(model.getStyleType());
            }

            // Each item takes the list's style type so the adapter can render it with the matching
            // style.
            if (model != null && model.getData() != null && model.getData().length > 0) {
                for (RankingItemData data : model.getData()) {
                    data.setStyleType(model.getStyleType());
                }
            }

            mSwipeRefreshWidget.setRefreshing(false);
            mbGettingList = false;

            if (model != null) {
                addHeadView(model);
                adapter.setEndText(model.getEndText());
                if (model.getUserInfo() != null) {
                    adapter.setCurUid(model.getUserInfo().getUid());
                }
                if (model.getData() != null && model.getData().length > 0) {
                    List<RankingItemData> list = Arrays.asList(model.getData());
                    for (RankingItemData data : list) {
                        data.setClickCmp(model.getClickCmp());
                    }
                    // Clears before adding so a forced refresh replaces the rows. The false
                    // argument differs from the public clearData, which passes true.
                    if (mbNeedClear) {
                        adapter.clearData(false);
                    }
                    if (isCacheData) {
                        adapter.updateCacheDataView(list);
                    } else {
                        if (mbForward) {
                            adapter.addDataList(0, list, model.isLastPage(), mbNeedClear);
                        } else {
                            // Appends after the current rows, for example at index 40 when 40 rows
                            // are loaded.
                            adapter.addDataList(adapter.getRankingList().size(), list, model.isLastPage(), mbNeedClear);
                        }
                    }
                    if (mbNeedClear) {
                        mRecyclerView.smoothScrollToPosition(0);
                        mbNeedClear = false;
                    }
                } else {
                    // An empty page still redraws after a forced refresh or on an empty list, so
                    // the header and end text appear.
                    if (mbNeedClear || adapter.getRankingList().isEmpty()) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Style type 1 posts a menu event carrying the current tab position.
                if (model.getStyleType() == 1) {
                    EventBus.postEvent("EVENT_BUS_RANK_SHOW_STYLE_MENU", new MenuEvent(mCurrPositin, 17, mContext));
                }
            }

            if (mOperateCallBack != null) {
                // The callback reports no data when every adapter item is a header row.
                if (adapter.getHeadCount() == adapter.getItemCount()) {
                    mOperateCallBack.hasRankData(false);
                } else {
                    mOperateCallBack.hasRankData(true);
                }
            }
        }
    }

    /**
     * Shows the user's own rank either as a fixed header owned by the operate callback (when
     * PropertiesUtils says it is fixed) or as an adapter header row with the head-click callback.
     */
    private void addHeadView(RankingListData result) {
        if (result != null) {
            adapter.setShowMyRankView(result.getShowMyRank());
            if (result.getShowMyRank()) {
                if (PropertiesUtils.getIsMyRankFix()) {
                    if (mOperateCallBack != null) {
                        mOperateCallBack.showHeader(result, mbNeedClear);
                    }
                } else {
                    if (result.getUserInfo() != null) {
                        adapter.setUserInfo(result.getUserInfo(), result.getStyleType());
                        adapter.setHeadClickListener(mHeadClickCallBack);
                    }
                }
            } else {
                if (PropertiesUtils.getIsMyRankFix()) {
                    if (mOperateCallBack != null) {
                        mOperateCallBack.hideHeaderIfNeed();
                    }
                }
            }
        }
    }

    private int getFirstVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    private int getLastVisiblePosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void setCmpParam(String strCmpParam) {
        this.mstrCmpParam = strCmpParam;
    }

    @Override
    public void clearData() {
        adapter.clearData(true);
    }

    @Override
    public void getMyRankingData() {
        // Same busy guard as getRankList. Forcing mbNeedClear means the returned page replaces the
        // current list.
        if (!mbGettingList) {
            mbGettingList = true;
            mbNeedClear = true;
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getMyRankingData(
                    0,
                    mstrTabCode, mstrTagCode, mstrTagCycle, mTitleTab, mstrCmpParam, mGetListCallBack
            );
        }
    }

    @Override
    public void getRankList(boolean bForceRefresh, int iDirection, String strTabCode, String strTagCode, String cycle, RankingTitleTab rankingTitleTab, RankingTitleTabTag rankingTitleTabTag, int position) {
        // When a request is already running, the call is dropped entirely and the saved query is
        // not changed.
        if (!mbGettingList) {
            mCurrPositin = position;
            mbGettingList = true;
            mbNeedClear = bForceRefresh;
            mstrTabCode = strTabCode;
            mstrTagCode = strTagCode;
            mstrTagCycle = cycle;
            mTitleTab = rankingTitleTab;
            mRankingTitleTabTag = rankingTitleTabTag;

            // A forced refresh always starts at rank 1; otherwise the start comes from the loaded
            // rows and the direction.
            int iStartFromPosition = 1;
            if (!bForceRefresh) {
                iStartFromPosition = getDataStartAt(iDirection);
            }
            mSwipeRefreshWidget.setRefreshing(true);
            RankingListPresenter.getInstance().getRankingListData(
                    mstrTabCode,
                    mstrTagCode,
                    cycle,
                    rankingTitleTab,
                    rankingTitleTabTag,
                    0,
                    iStartFromPosition,
                    iDirection,
                    mstrCmpParam,
                    mGetListCallBack
            );
        }
    }

    /**
     * Works out the rank to request next. For example, if the first real row has rank "11" and the
     * direction is -1, it returns 10; if the last real row has rank "30" and the direction is 1,
     * it returns 31. An empty list or a non-numeric rank returns 1.
     */
    private int getDataStartAt(int iDirection) {
        int i = 1;
        if (adapter.getRankingList().size() == 0) {
            i = 1;
        } else {
            try {
                if (-1 == iDirection) {
                    i = Integer.parseInt(adapter.getRankingList().get(adapter.getFirstRealPosition()).getPosition()) - 1;
                } else {
                    i = Integer.parseInt(adapter.getRankingList().get(adapter.getLastRealPosition()).getPosition()) + 1;
                }
            } catch (NumberFormatException ex) {

            }
        }
        return i;
    }

    @Override
    public void setRetrieveBtn(int iRewardStatus) {
        // The retrieve button is shown inside the list only when the user's rank is not a fixed
        // header.
        if (!PropertiesUtils.getIsMyRankFix()) {
            adapter.setRetrieveBtn(true, iRewardStatus);
        }
    }

    @Override
    public void setOperateCallBack(IRankOperateCallBack callBack) {
        mOperateCallBack = callBack;
    }

    @Override
    public void setHeadClickCallBack(IRankHeadClickCallBack callBack) {
        mHeadClickCallBack = callBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before the super call, so any callback that arrives later skips all view updates.
        mbViewDetached = true;
        super.onDetachedFromWindow();
    }
}
