/*
 * Shows a pull-to-refresh, load-more list of level games for either a business course or a
 * training, chosen by the argument bundle that one of the two factory methods builds.
 * createPresenter reads the @Restore fields to pick the matching presenter and pass it the id.
 * afterCreate builds the views and then starts the presenter, which calls back into
 * refreshBarrierList, loadMoreBarrierList and the indicator methods. Swiping down calls refresh,
 * reaching the end calls onLoadingMore with the current row count, and a tapped row either opens
 * the map screen or shows the presenter's reason as a toast.
 */
package com.nd.ele.android.barrier.main.vp.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.barrier.data.model.CommonLevelGame;
import com.nd.ele.android.barrier.data.model.LevelGame;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpFragment;
import com.nd.ele.android.barrier.main.vp.map.BarrierMapActivity;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.barrier.main.vp.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.hy.android.commons.data.Restore;

import java.util.List;

public class BarrierListFragment extends BaseBarrierMvpFragment<BarrierListContract.Presenter>
        implements BarrierListContract.View {

    private static final String TAG = "BarrierListFragment";

    private static final String BUSINESS_COURSE_ID = "business_course_id";
    private static final String USER_STUDY_PROGRESS = "user_study_progress";
    private static final String TRAIN_ID = "train_id";
    private static final String BARRIER_LIST_TYPE = "barrier_list_type";

    /**
     * createPresenter treats 0 as a course list and any other value as a training list.
     */
    private static final int BARRIER_LIST_TYPE_BUSINESS_COURSE = 0;
    private static final int BARRIER_LIST_TYPE_TRAIN = 1;

    @Restore(BUSINESS_COURSE_ID)
    private String mBusinessCourseId;

    @Restore(USER_STUDY_PROGRESS)
    private int mUserStudyProgress;

    @Restore(TRAIN_ID)
    private String mTrainId;

    /**
     * 通关列表类型:  课程 or 培训
     */
    @Restore(BARRIER_LIST_TYPE)
    private int mBarrierListType;

    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private BarrierListIntermediary mIntermediary;
    private TextView mTvTip;

    private View mViewLoadingMore;


    /**
     * 创建课程下通关列表
     *
     * @param businessCourseId   课程ID
     * @param userStudyProgress  学习进度
     * @return
     */
    public static Fragment newBusinessCourseBarrierListInstance(String businessCourseId, int userStudyProgress) {
        BarLog.d(TAG, "businessCourseId=" + businessCourseId + "userStudyProgress=" + userStudyProgress);
        Fragment selectBarrierFragment = new BarrierListFragment();
        Bundle args = new Bundle();
        args.putString(BUSINESS_COURSE_ID, businessCourseId);
        args.putInt(USER_STUDY_PROGRESS, userStudyProgress);
        args.putInt(BARRIER_LIST_TYPE, BARRIER_LIST_TYPE_BUSINESS_COURSE);
        selectBarrierFragment.setArguments(args);
        return selectBarrierFragment;
    }

    /**
     * 创建培训下通关列表
     *
     * @param trainId  培训ID
     * @return
     */
    public static Fragment newTrainBarrierListInstance(String trainId) {
        BarLog.d(TAG, "trainId=" + trainId);
        Fragment selectBarrierFragment = new BarrierListFragment();
        Bundle args = new Bundle();
        args.putString(TRAIN_ID, trainId);
        args.putInt(BARRIER_LIST_TYPE, BARRIER_LIST_TYPE_TRAIN);
        selectBarrierFragment.setArguments(args);
        return selectBarrierFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_bar_main_fragment_barrier_list;
    }

    @Override
    protected BarrierListContract.Presenter createPresenter() {
        BarrierListContract.Presenter presenter = null;
        // The else branch also catches any unknown type value, which falls back to the training
        // presenter.
        if (mBarrierListType == BARRIER_LIST_TYPE_BUSINESS_COURSE) {
            presenter = new BusinessCourseBarrierListPresenter(
                    SchedulerProvider.getInstance(), mBusinessCourseId, mUserStudyProgress);
        } else {
            presenter = new TrainBarrierListPresenter(SchedulerProvider.getInstance(), mTrainId);

        }
        return presenter;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because start calls setLoadingIndicator, which touches
        // mSwipeRefreshLayout and mTvTip.
        initView();
        getPresenter().start();
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mRecyclerView = (RecyclerView) findView(R.id.rv_list);
        mTvTip = (TextView) findView(R.id.tv_tip);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mIntermediary = new BarrierListIntermediary(getContext(), new BarrierListIntermediary.OnItemClick() {
            @Override
            public void onClick(CommonLevelGame levelGame) {
                clickBarrierItem(levelGame);
            }
        });
        // The header/footer adapter wraps the intermediary, which owns the rows, so row data
        // changes go through mIntermediary, followed by a notify on this adapter.
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // The loading-more footer starts hidden and is shown only while
        // setLoadingMoreIndicator(true) is in effect.
        mViewLoadingMore = LayoutInflater.from(getContext()).inflate(R.layout.ele_bar_main_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_bar_main_color14, R.color.ele_bar_main_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().refresh();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // The count comes from the intermediary rather than the adapter, so the footer
                // view is not counted. The presenter compares that count with the server total.
                getPresenter().onLoadingMore(mIntermediary.getItemCount());
            }
        });
    }

    /**
     * A missing entry or a missing inner LevelGame shows a generic error toast. Otherwise
     * isCanStart decides between opening the map and explaining why the game cannot start.
     */
    private void clickBarrierItem(CommonLevelGame levelGame) {
        if (levelGame == null) {
            showToast(R.string.ele_bar_main_enter_barrier_error);
            return;
        }
        LevelGame game = levelGame.getLevelGame();
        if (game == null) {
            showToast(R.string.ele_bar_main_enter_barrier_error);
            return;
        }
        if (levelGame.isCanStart()) {
            BarrierMapActivity.launch(getContext(), game.getId());
        } else {
            showToast(getPresenter().getForbidStartBarrierMsg(levelGame));
        }
    }

    @Override
    public void refreshBarrierList(List<CommonLevelGame> levelGames) {
        // A null list is ignored and the old rows stay. A non-null list clears the existing rows
        // first, so the result replaces them.
        if (levelGames != null) {
            mIntermediary.clearData();
            mIntermediary.addData(levelGames);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreBarrierList(List<CommonLevelGame> levelGames) {
        // Appends without clearing, so pages accumulate in the order they arrive.
        if (levelGames != null) {
            mIntermediary.addData(levelGames);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // Pull-to-refresh is disabled while more rows are loading, so the two kinds of request
        // cannot be started together from the gestures.
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        if (active) {
            // Posting to the view's queue delays setRefreshing until the current pass is done, as
            // happens when start is called from afterCreate right after initView.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        } else {
            // The inactive case resets everything: the refresh spinner, any load-more state with
            // its footer, and a visible error tip.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            if (mSwipeRefreshLayout.isLoadingMore()) {
                setLoadingMoreIndicator(false);
            }
            if (mTvTip.getVisibility() == View.VISIBLE) {
                mTvTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorIndicator(int id) {
        String error = getString(id);
        showErrorIndicator(error);
    }

    @Override
    public void showErrorIndicator(String error) {
        // Indicators are cleared first, which also hides the tip, and then the error is shown
        // again below.
        setLoadingIndicator(false);
        // With rows on screen the error goes to a toast so the list stays visible. An empty list
        // shows the error in the tip text instead.
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showToast(error);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(error);
        }
    }
}
