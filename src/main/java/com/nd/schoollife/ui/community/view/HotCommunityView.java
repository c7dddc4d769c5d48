/*
 * Shows a pull-to-refresh list of hot forum sections, fetched page by page, and replaces it with a
 * no-data panel when the list is empty. The constructor inflates the layout and starts the first
 * load at once; the caller embeds the view returned by getHotView. Pull-down, pull-up and a tap on
 * the no-data panel all go through startTask, which runs a ForumSectionTask with this object as
 * its listener. The result comes back in processOnPostExecute, which feeds the adapter, ends the
 * matching spinner and switches between list and panel. The counter mPage is shared by all three
 * paths.
 */
package com.nd.schoollife.ui.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.adapter.HotCommunityAdapter;
import com.nd.schoollife.ui.community.section.ForumSectionTask;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 热门社区
 */
public class HotCommunityView implements View.OnClickListener, PostExecuteListener,
        CustomPullToRefreshListView.PullToActionListener {
    /**
     * Page size sent with every request and also given to the adapter's page info.
     */
    private static final int GET_HOT_COMMUNITY_SIZE = 20;

    private CustomPullToRefreshListView mMainListView;
    private View mRootView;
    private HotCommunityAdapter mAdapter;
    private Context mContext;
    private RelativeLayout mNoDataRL;
    /**
     * Snapshot of the adapter's section list, refreshed by each hasData call.
     */
    private List<ForumSectionInfo> mData;

    /**
     * Zero-based request page counter. It is reset on init or refresh and incremented after every
     * request, and stepped back when a load-more request fails.
     */
    private int mPage = 0;
    private int mSize = GET_HOT_COMMUNITY_SIZE;

    public HotCommunityView(Context context) {
        mContext = context;
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public View getHotView() {
        return mRootView;
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.forum_square_hot_community_view, null);
        View v = mRootView;
        ((TextView) (v.findViewById(R.id.tv_community_nodata))).setText(R.string.forum_str_square_community_nohot);
        mNoDataRL = (RelativeLayout) v.findViewById(R.id.rl_community_nodata);
        mNoDataRL.setOnClickListener(this);
        mMainListView = (CustomPullToRefreshListView) v.findViewById(R.id.lv_community_square);
        // BOTH enables pull-down refresh and pull-up load-more, which reach onPullDownToRefresh
        // and onPullUpToLoadMore through the listener set next.
        mMainListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mMainListView.setPullToActionListerner(this);
        mMainListView.getRefreshableView().setCacheColorHint(
                mContext.getResources().getColor(R.color.forum_cor_common_transparent));
        mAdapter = new HotCommunityAdapter(mContext, new GhostPageInfo(GET_HOT_COMMUNITY_SIZE));
        mMainListView.setAdapter(mAdapter);
        // Loading starts from the constructor, so creating this object already issues a request.
        startTask(CallStyle.CALL_STYLE_INIT);
    }

    /** 根据不同请求方式开始不同任务 */
    private void startTask(CallStyle calltype) {
        int page = 1;
        // This object is the task's listener, so the result arrives in processOnPostExecute.
        ForumSectionTask task = new ForumSectionTask(mContext, 4110, calltype, this);
        if (calltype == CallStyle.CALL_STYLE_INIT || calltype == CallStyle.CALL_STYLE_REFLASH) {
            page = 1;
        } else if (calltype == CallStyle.CALL_STYLE_LOADMORE) {
            page = mAdapter.getPageInfo().nextPage();
        }
        LogUtil2.verbose(HotCommunityView.class.getSimpleName(), "page=" + page);
        if (calltype == CallStyle.CALL_STYLE_INIT || calltype == CallStyle.CALL_STYLE_REFLASH) {
            // Init and refresh restart from page 0; load-more keeps the current count.
            mPage = 0;
        }
        // Sends mPage and mSize as strings, then advances the counter. Init sends "0","20" and
        // leaves mPage at 1; the next load-more sends "1","20" and leaves it at 2.
        task.executeTask(new String[] { String.valueOf(mPage), String.valueOf(mSize) });
        mPage++;

    }

    /**
     * True only when the adapter holds a non-empty list; the call also stores that list in mData.
     */
    protected boolean hasData() {
        boolean bRet = false;
        mData = mAdapter.getSectionList();
        if ((this.mData != null) && !this.mData.isEmpty()) {
            bRet = true;
        } 
        return bRet;

    }

    /** 按有无数据切换列表与无数据界面 */
    private void showView(boolean isHasData) {
        if (isHasData) {
            mMainListView.setVisibility(View.VISIBLE);
            mNoDataRL.setVisibility(View.GONE);
        } else {
            mMainListView.setVisibility(View.GONE);
            mNoDataRL.setVisibility(View.VISIBLE);
        }
    }

    /** 点击无数据时不显示无数据界面 */
    @Override
    public void onClick(View v) {
        // Retries from the first page. The list is shown before the result arrives, and showView
        // settles the final state when it does.
        if (v.getId() == R.id.rl_community_nodata) {
            mNoDataRL.setVisibility(View.GONE);
            mMainListView.setVisibility(View.VISIBLE);
            startTask(CallStyle.CALL_STYLE_INIT);
        }
    }

    @Override
    public void processOnPostExecute(int where, CallStyle callstyle, Object result) {
        // Any result that is not a ForumSectionList, including null, takes the error branch.
        if ((result != null) && (result instanceof ForumSectionList)) {
            ForumSectionList mCommunityInfo = (ForumSectionList) result;
            List<ForumSectionInfo> communityList = mCommunityInfo.getItems();
            // Items go to the adapter with a fresh GhostPageInfo(0L) and the flag true; the
            // adapter decides how they merge with rows already shown.
            mAdapter.updateData(communityList, new GhostPageInfo(0L), true);
            // Detects the end by comparing the server's count with the adapter's total rows. With
            // 20 rows shown and a count of 20, the footer switches to no-more and further loading
            // is turned off.
            if (mAdapter.getList().size() >= mCommunityInfo.getCount()) {
                mMainListView.showDefaultNoMoreFootView();

                // 设置已经没有更多数据了
                mAdapter.setHasMoreData(false);
                mMainListView.onLoadMoreComplate();
            }
            // Stops the spinner belonging to the call style, so a pull-down and a pull-up each
            // finish the gesture they began.
            switch (callstyle) {
            case CALL_STYLE_INIT:
            case CALL_STYLE_REFLASH:
                mMainListView.onRefreshComplete();
                break;
            case CALL_STYLE_LOADMORE:
                mMainListView.onLoadMoreComplate();
                break;
            default:
                break;
            }

        } else {
            CommunityHelper.showError(
                    mContext,
                    result,
                    mContext.getString(R.string.forum_getlist_fail));
            switch (callstyle) {
            case CALL_STYLE_INIT:
            case CALL_STYLE_REFLASH:
                mMainListView.onRefreshComplete();
                break;
            case CALL_STYLE_LOADMORE:
                // A failed load-more steps mPage back so the next pull-up asks for the same page;
                // after a failed request for page 1, mPage returns from 2 to 1. Init and refresh
                // are not stepped back, since the next one resets mPage to 0.
                mPage--;
                mMainListView.onLoadMoreComplate();
                break;
            default:
                break;
            }
        }
        // Runs after both branches, so a failed first load with an empty adapter shows the no-data
        // panel, which can be tapped to retry.
        showView(hasData());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        startTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> arg0) {
        startTask(CallStyle.CALL_STYLE_LOADMORE);
    }

}
