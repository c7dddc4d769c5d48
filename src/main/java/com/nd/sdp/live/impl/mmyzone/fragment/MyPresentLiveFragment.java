/*
 * Shows a paged list of VideoLiveBroadcast items that can be started, archived or flagged as over
 * date, with pull-to-refresh and load-more scrolling. initRecycleView finds the views and starts a
 * load, and onResume starts another first-page load each time the fragment resumes. The presenter
 * answers through onDataRefresh, onDataLoadMore and onDataLoadEnd, which rebuild the adapter,
 * append pages, or stop load-more. Adapter clicks come back through the IWorker methods. Archive
 * actions go through non-cancelable confirmation dialogs to presenter.archive; onArchiveSuccess
 * then removes the item and asks MyLiveZoneActivity to refresh. Both dialogs are closed in
 * onDestroy.
 */
package com.nd.sdp.live.impl.mmyzone.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.mmyzone.presenter.MyRelateLiveListContact;
import com.nd.sdp.live.core.mmyzone.presenter.imp.MyRelateLiveListPresenter;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.base.DialogMaker;
import com.nd.sdp.live.impl.list.widget.EndlessRecyclerOnScrollListener;
import com.nd.sdp.live.impl.mmyzone.adapter.MyPresentLiveAdapter;
import com.nd.sdp.live.impl.mmyzone.ui.MyLiveZoneActivity;
import com.nd.sdp.live.impl.mmyzone.widget.LiveSpacesItemDecoration;

import java.util.ArrayList;

public class MyPresentLiveFragment extends BaseMyLiveFragment implements MyRelateLiveListContact.View,
        MyPresentLiveAdapter.IWorker {

    private RecyclerView mRecyclerView;                                 // 就像下拉刷新中的ListView
    private LinearLayoutManager mLinearLayoutManager;                   // 简单布局管理器
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;                     // 下拉刷新的布局
    private MyPresentLiveAdapter adapter;
    /**
     * Typed as the concrete presenter because the dialogs call archive on it; requests from this
     * fragment pass false as the second getList argument, where the other list passes true.
     */
    private MyRelateLiveListPresenter presenter =
            new MyRelateLiveListPresenter(this);;

    private LinearLayout layoutEmpty;
    /**
     * Each dialog field keeps the last dialog built, so its dismiss method can close it before a
     * replacement is shown and again in onDestroy.
     */
    private MaterialDialog confirmAchieveDialog;
    private MaterialDialog overDateAchieveDialog;


    public static BaseMyLiveFragment newInstance() {
        BaseMyLiveFragment fragment = new MyPresentLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentNameRes() {
        return R.string.ndl_my_zone_live_present;
    }

    @Override
    public void callRefresh() {
        // The spinner is only switched on when it is not already running, but offset 0 is
        // requested either way and answered in onDataRefresh.
        if (canOperateView()&& mSwipeRefreshLayout != null
                && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    presenter.getList(0, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.live_mmyzone_fragment_my_present_live;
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
                AppDebugUtils.get().logd(MyPresentLiveFragment.class.getSimpleName(), "page = " + currentPage
                        + ",totalItemsCount = " + totalItemsCount);
                // The offset assumes ten items per page, so currentPage 3 asks for items starting
                // at 30.
                presenter.getList(currentPage * 10, false);
            }

        };
        callRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, so the list reflects changes made while the
        // fragment was in the background.
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.getList(0, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here because neither can be cancelled by the user and neither
        // should outlive the fragment.
        dismissConfirmAchieveDialog();
        dismissOverDateAchieveDialog();
    }

    @Override
    public boolean canOperateView() {
        // The data callbacks that check this drop results once the fragment is detached.
        return !isDetached();
    }

    @Override
    public void onDataRefresh(ArrayList<VideoLiveBroadcast> list, long serverTime) {
        if (canOperateView()) {
            mSwipeRefreshLayout.setRefreshing(false);
            // An empty or null result shows the empty layout and returns without creating an
            // adapter or attaching the load-more listener.
            if (list == null || list.size() == 0) {
                layoutEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }

            mRecyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);

            AppDebugUtils.get().logd(getClass().getSimpleName(), "onDataRefresh list size = " + list.size());
            adapter = new MyPresentLiveAdapter(act, list, this);
            // The server time from each response is handed to the adapter, before it is attached
            // here and before appending in onDataLoadMore, so the rows are bound with the latest
            // value.
            adapter.setServerTime(serverTime);
            mRecyclerView.setAdapter(adapter);
            // The listener's page state is reset before it is attached, so load-more counting
            // restarts from the new first page.
            mEndlessRecyclerOnScrollListener.resetState();
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    @Override
    public void onDataLoadMore(ArrayList<VideoLiveBroadcast> list, long serverTime) {
        if (canOperateView()) {
            mSwipeRefreshLayout.setRefreshing(false);
            AppDebugUtils.get().logd(getClass().getSimpleName(), "onDataLoadMore list size = " + list.size());
            adapter.setServerTime(serverTime);
            // Appends to the adapter built by the last onDataRefresh; a refresh must have returned
            // data before this runs.
            adapter.addData(list);
        }
    }

    @Override
    public void onDataLoadEnd() {
        // The adapter is marked as having no more data, and the scroll listener is removed, so no
        // further page requests are made until a refresh reattaches it.
        if (adapter != null) {
            adapter.setHasMoreData(false);
            adapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void onDataChangeError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onArchiveSuccess(int bid) {
        // Drops the archived item from the current list by its bid without reloading it.
        adapter.removeData(bid);
        // Only inside MyLiveZoneActivity is the host asked to refresh, passing this fragment's
        // title resource.
        if (act instanceof MyLiveZoneActivity) {
            ((MyLiveZoneActivity) act).callRefresh(getFragmentNameRes());
        }
    }

    @Override
    public void onArchiveFail(Throwable throwable) {
        RemindUtils.instance.showMessage(act, R.string.ndl_my_zone_live_action_achieve_fail);
    }

    @Override
    public void onJumpFail(Throwable throwable) {

    }

    @Override
    public void onJumpSuccess() {

    }

    @Override
    public void onClickStartLive(VideoLiveBroadcast item) {
        // Passes the bid as a string to the edit-live screen.
        SmartLiveSDPManager.instance.startEditLive(act, String.valueOf(item.getBid()));
    }

    @Override
    public void onClickAchieveLive(VideoLiveBroadcast item) {
        // Any confirmation still showing is closed before a new one is built, so repeated taps
        // leave one dialog.
        dismissConfirmAchieveDialog();
        MaterialDialog.Builder builder = DialogMaker.getDefaultBuild(act);
        builder.title(R.string.ndl_my_zone_dialog_is_achieve)
                .negativeText(R.string.live_common_cancel)
                .positiveText(R.string.live_common_confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Archiving happens only on confirm; the result arrives in
                        // onArchiveSuccess or onArchiveFail.
                        presenter.archive(String.valueOf(item.getBid()));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                });
        confirmAchieveDialog = builder.build();
        // Non-cancelable, so the dialog closes only through its confirm or cancel buttons or
        // dismissConfirmAchieveDialog.
        confirmAchieveDialog.setCancelable(false);
        confirmAchieveDialog.show();
    }

    private void dismissConfirmAchieveDialog() {
        if (confirmAchieveDialog != null && confirmAchieveDialog.isShowing()) {
            confirmAchieveDialog.dismiss();
            confirmAchieveDialog = null;
        }
    }


    @Override
    public void onClickOverDate(VideoLiveBroadcast item) {
        dismissOverDateAchieveDialog();
        MaterialDialog.Builder builder = DialogMaker.getDefaultBuild(act);
        // Only a positive button is offered and the dialog cannot be cancelled, so acknowledging
        // it always archives the item.
        builder.title(R.string.ndl_my_zone_dialog_is_over_date)
                .positiveText(R.string.live_common_i_see).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //点击iknow...则放入回顾
                presenter.archive(String.valueOf(item.getBid()));
            }
        });
        overDateAchieveDialog = builder.build();
        // Kept non-cancelable so back presses cannot skip the archive step; onDestroy still
        // dismisses it.
        overDateAchieveDialog.setCancelable(false);
        overDateAchieveDialog.show();
    }

    private void dismissOverDateAchieveDialog() {
        if (overDateAchieveDialog != null && overDateAchieveDialog.isShowing()) {
            overDateAchieveDialog.dismiss();
            overDateAchieveDialog = null;
        }
    }
}
