/*
 * Shows the trainees of one training, loaded page by page from the training certification service.
 * mTrainId is restored from the "train_id" key and the first page is requested on create.
 * Pull-to-refresh restarts at page 0, and the scroll listener requests the next page once the list
 * end is visible and fewer items are shown than the server's total. requestData is the single
 * loader: the isRequesting flag keeps refresh and load-more from overlapping, and mPageNo, mTotal
 * and the item list are updated in its callbacks on the main thread.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.library.view.adapter.TraineeAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.e.train.certification.data.model.TraineeInfoItem;
import com.nd.hy.e.train.certification.data.model.TraineeInfoList;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 培训人员名单界面
 */
public class ETrainTraineeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Number of trainees asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView mIvBack;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mEmptyView, mFailView;

    @Restore("train_id")
    private String            mTrainId;
    private TraineeAdapter    mTraineeAdapter;
    private List<TraineeInfoItem> mTraineeInfoItemList;

    /**
     * Zero-based page index of the latest request. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int  mPageNo;
    /**
     * Total count reported by the server on the last success, compared with the adapter count to
     * decide whether more pages exist.
     */
    private int  mTotal;
    private boolean isRequesting;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_train_trainee_activity;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_trainee_list);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mFailView = (TextView) findViewById(R.id.tv_fail_view);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);

        // This same list object goes to the adapter and is later cleared and appended to in place,
        // never reassigned.
        mTraineeInfoItemList = new ArrayList<>();
        mTraineeAdapter = new TraineeAdapter(this, mTraineeInfoItemList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mTraineeAdapter);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        refreshAndRequestData();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // The end of the list is checked only when scrolling settles, and not while a request
            // is in flight, so a second page load cannot start on top of the first.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRequesting()) {
                int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = mTraineeAdapter.getItemCount();
                // For example, with the adapter reporting 20 items, the last visible position at
                // 19 and mTotal at 45, page 1 is requested. Once 45 items are shown, 45 > 45 is
                // false and loading stops.
                if (lastItemPosition >= itemCount - 1 && mTotal > mTraineeAdapter.getItemCount()) {
                    mPageNo += 1;
                    requestData();
                }
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRefresh() {
        // A refresh during an in-flight request is dropped and the spinner is hidden, instead of
        // starting a second request.
        if (isRequesting()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Page 0 makes the success callback clear the list before adding the fresh results.
            mPageNo = 0;
            requestData();
        }
    }

    private void refreshAndRequestData() {
        // The spinner is shown by code here because the first load is not started by a pull
        // gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        mPageNo = 0;
        requestData();
    }

    private void requestData() {
        // The flag is set before subscribing and cleared in both callbacks, so a failed request
        // does not block later refreshes or loads.
        isRequesting = true;
        getDataLayer().getmTrainCertificationService().getTraineesPages(mTrainId, mPageNo, PAGE_SIZE)
                .compose(this.<TraineeInfoList>transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TraineeInfoList>() {
                    @Override
                    public void call(TraineeInfoList traineeInfoList) {

                        isRequesting = false;
                        mTotal = traineeInfoList.getTotal();
                        mFailView.setVisibility(View.GONE);
                        // The empty view follows the server total, not the size of the page
                        // received.
                        mEmptyView.setVisibility(mTotal == 0 ? View.VISIBLE : View.GONE);

                        // Page 0 replaces the list contents, and any later page appends to them.
                        if (mPageNo == 0) {
                            mTraineeInfoItemList.clear();
                        }
                        mTraineeInfoItemList.addAll(traineeInfoList.getTrainees());
                        mTraineeAdapter.notifyDataSetChanged();

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        isRequesting = false;

                        // A failed refresh keeps the index at 0, which stops it from going
                        // negative.
                        if (mPageNo > 0) {
                            mPageNo -= 1;
                        }

                        // With nothing loaded, the full-screen failure view is shown. Otherwise
                        // the loaded items stay visible and the error message appears as a toast.
                        if(mTraineeInfoItemList.isEmpty()) {
                            mFailView.setVisibility(View.VISIBLE);
                        } else {
                            // mPageNo is rolled back on failure, so the next scroll request
                            // asks for the failed page again.
                            Toast.makeText(ETrainTraineeActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private boolean isRequesting() {
        return isRequesting;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the listener added in afterCreate. The null check on mRecyclerView covers a
        // destroy that happens before afterCreate has assigned the view.
        if(mRecyclerView != null && mOnScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }
}
