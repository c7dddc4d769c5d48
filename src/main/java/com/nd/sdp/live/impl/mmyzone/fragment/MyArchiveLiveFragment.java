/*
 * Shows a paged list of VideoLiveBroadcast items with pull-to-refresh and load-more scrolling, and
 * opens a tapped item through the presenter. initRecycleView finds the views, attaches the
 * listeners and starts the first load. The presenter then calls back onDataRefresh,
 * onDataLoadMore, onDataLoadEnd or onDataChangeError. These switch between the list and the empty
 * layout, append pages, or detach the load-more listener. A tap shows a non-cancelable progress
 * dialog that stays up until onJumpSuccess, onJumpFail or onDestroyView dismisses it.
 */
package com.nd.sdp.live.impl.mmyzone.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.mmyzone.presenter.MyRelateLiveListContact;
import com.nd.sdp.live.core.mmyzone.presenter.imp.MyRelateLiveListPresenter;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;
import com.nd.sdp.live.impl.mmyzone.adapter.MyArchiveLiveAdapter;
import com.nd.sdp.live.impl.mmyzone.widget.LiveSpacesItemDecoration;

import java.util.ArrayList;

public class MyArchiveLiveFragment extends BaseMyLiveFragment implements MyRelateLiveListContact.View,
        MyArchiveLiveAdapter.IAdapterWorker {

    private RecyclerView mRecyclerView;                                 // 就像下拉刷新中的ListView
    private LinearLayoutManager mLinearLayoutManager;                   // 简单布局管理器
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;                     // 下拉刷新的布局
    private MyArchiveLiveAdapter adapter;
    /**
     * Built with this fragment as its view, so the presenter's results come back through the
     * MyRelateLiveListContact.View callbacks below; every request here passes true as the second
     * argument.
     */
    private MyRelateLiveListContact.Presenter presenter =
            new MyRelateLiveListPresenter(this);;

    private LinearLayout layoutEmpty;

    /**
     * Holds at most one progress dialog at a time, so dismissUploadDialog can close whatever
     * showUploadDialog last opened.
     */
    private ProgressDialog loadingDialog;


    public static BaseMyLiveFragment newInstance() {
        return new MyArchiveLiveFragment();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }


    @Override
    public int getFragmentNameRes() {
        return R.string.ndl_my_zone_live_finish;
    }

    @Override
    public void callRefresh() {
        // The spinner is only switched on when it is not already running, but the first page is
        // requested either way.
        if (canOperateView() && mSwipeRefreshLayout != null
                && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Offset 0 requests the first page; its result arrives in onDataRefresh, which rebuilds
        // the adapter instead of appending.
        presenter.getList(0, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.live_mmyzone_fragment_my_archieve_live;
    }

    @Override
    protected void initRecycleView(View contentView) {
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_main);
        layoutEmpty = (LinearLayout) contentView.findViewById(R.id.layout_empty);

        // 创建一个线性布局管理器
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new LiveSpacesItemDecoration(act));
        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 这里是主线程
                callRefresh();

            }
        });
        // 设置上拉加载更多
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // 这里是主线程
                AppDebugUtils.get().logd(MyArchiveLiveFragment.class.getSimpleName(), "page = " + currentPage
                        + ",totalItemsCount = " + totalItemsCount);
                // The offset assumes ten items per page, so currentPage 2 asks for items starting
                // at 20; the results arrive in onDataLoadMore.
                presenter.getList(currentPage * 10, true);
            }

        };
        // Loads the first page as soon as the views and listeners exist, because the load-more
        // listener is only attached after a refresh returns data.
        callRefresh();
    }

    @Override
    public boolean canOperateView() {
        // Presenter callbacks check this before touching views, so results that arrive after the
        // fragment is detached are dropped.
        return !isDetached();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a progress dialog left open by a pending jump so it does not outlive the
        // fragment's views.
        dismissUploadDialog();
    }

    @Override
    public void onDataRefresh(ArrayList<VideoLiveBroadcast> list, long serverTime) {
        if (canOperateView()) {
            mSwipeRefreshLayout.setRefreshing(false);
            // An empty or null result hides the list, shows the empty layout and returns before
            // any adapter or scroll listener is set.
            if (list == null || list.size() == 0) {
                layoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }

            mRecyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);

            AppDebugUtils.get().logd(getClass().getSimpleName(), "onDataRefresh list size = " + list.size());
            // Each refresh replaces the adapter with a new one built from the returned list, so no
            // earlier pages are kept.
            adapter = new MyArchiveLiveAdapter(act, list, this);
            mRecyclerView.setAdapter(adapter);
            // Resetting the listener's page state before attaching it makes load-more counting
            // start again from the new first page.
            mEndlessRecyclerOnScrollListener.resetState();
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataLoadMore(ArrayList<VideoLiveBroadcast> list, long serverTime) {
        if (canOperateView()) {
            mSwipeRefreshLayout.setRefreshing(false);
            AppDebugUtils.get().logd(getClass().getSimpleName(), "onDataLoadMore list size = " + list.size());
            // Appends to the adapter built by the last onDataRefresh, so this relies on a refresh
            // having produced data first.
            adapter.addData(list);
        }
    }

    /**
     * Marks the adapter as having no more data and removes the scroll listener, so later scrolling
     * requests no further pages until a refresh adds it back.
     */
    @Override
    public void onDataLoadEnd() {
        if (canOperateView()) {
            if (adapter != null) {
                adapter.setHasMoreData(false);
                adapter.notifyDataSetChanged();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    @Override
    public void onDataChangeError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Left empty because this fragment does not archive items; only the jump callbacks act.
     */
    @Override
    public void onArchiveSuccess(int bid) {

    }

    @Override
    public void onArchiveFail(Throwable throwable) {

    }

    @Override
    public void onJumpFail(Throwable throwable) {
        RemindUtils.instance.showMessage(act, R.string.ndl_my_zone_live_action_jump_fail);
        dismissUploadDialog();
    }

    @Override
    public void onJumpSuccess() {
        dismissUploadDialog();
    }

    @Override
    public void onArchiveItemClick(VideoLiveBroadcast item) {
        //回放
        if (act != null) {
            // The dialog blocks further taps until the presenter reports the jump through
            // onJumpSuccess or onJumpFail.
            MyArchiveLiveFragment.this.showUploadDialog(act);
            presenter.onJump(act, item);
        }

    }

    /**
     * 提示上传的loadingdialog
     */
    public void showUploadDialog(Context context) {
        // A null context shows nothing and leaves any current dialog alone.
        if (context != null) {
            // A dialog that is still showing is closed before a new one replaces it, so no earlier
            // dialog is left without a reference.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new ProgressDialog(context);
            // Non-cancelable, so only dismissUploadDialog can close it.
            loadingDialog.setCancelable(false);
            loadingDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
            loadingDialog.show();
        }
    }

    public void dismissUploadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
