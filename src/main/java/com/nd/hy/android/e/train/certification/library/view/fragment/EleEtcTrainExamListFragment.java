/*
 * Shows a paged list of exams for the train whose id comes from the activity intent. On each
 * ready-resume while online, or on pull-to-refresh, the page number is reset to 0 and one page is
 * requested from the data layer's certification service; load-more advances the page first. The
 * response is handled on the main thread: page 0 replaces the items, later pages are appended, and
 * the bottom state follows from comparing the loaded count with the reported total. mPageNo is
 * shared by the listeners and both callbacks and is read when a response arrives, not when it was
 * requested. goEnroll calls the enrollment service and records the result in shared preferences;
 * the bus events only rebind the adapter.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.library.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.e.train.certification.library.intermediary.TrainExamListIntermediary;
import com.nd.hy.android.e.train.certification.library.utils.NetWorkUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.TrainCourseAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.LoadingView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.RecyclerViewLoadMoreUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExamList;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EleEtcTrainExamListFragment extends BaseEleEtcTrainFragment implements TrainCourseAdapter.OnGoEnrollListener {

    /**
     * initData overwrites this with the intent extra of the same key, so the intent value is what
     * every request uses.
     */
    @Restore("train_id")
    private String mTrainId;
    private RecyclerView mRvExam;
    private SwipeRefreshLayout mSrlContainer;
    /**
     * Page index starting at 0. A success handled while it is 0 replaces the list; while it is
     * above 0 the page is appended.
     */
    private int mPageNo;
    /**
     * Number of exams asked for per request; the server's total decides when loading stops.
     */
    private static final int PAGE_SIZE = 20;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private TrainExamListIntermediary mTrainExamListIntermediary;
    private EmptyView mEmptyView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewLoadMoreUtil mRecyclerViewLoadMoreUtil;
    private LoadingView mLoadingView;
    private Bundle mBundle;
    private FragmentActivity mFragmentActivity;

    public EleEtcTrainExamListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_train_intro_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must run before onReadyResume or a refresh, because the request callbacks use
        // the views, intermediary and load-more helper it creates.
        initData();
        initView();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Data is requested from the first page on every ready-resume while online; offline it
        // only shows a message and the loading view stays up.
        if (!NetWorkUtil.isNetworkConnected(AppContextUtil.getContext())) {
            showMessage(R.string.ele_etc_network_exception);
        } else {
            mPageNo = 0;
            requestData();
        }
    }

    private void initData() {
        mBundle = new Bundle();
        mTrainId = getActivity().getIntent().getStringExtra("train_id");
        mBundle.putString("train_id", mTrainId);
    }

    /**
     * Asks for page mPageNo of PAGE_SIZE exams for mTrainId; every request goes through here, so
     * callers set mPageNo first.
     */
    private void requestData() {
        getTrainExamList(getDataLayer().getmTrainCertificationService().getTrainIntroExamList(mTrainId, mPageNo,
                PAGE_SIZE),true);
    }

    private void getTrainExamList(Observable<TrainIntroExamList> observable,boolean isNetwork) {
        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // the views can be changed.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TrainIntroExamList>() {

            @Override
            public void call(TrainIntroExamList trainIntroExamList) {
                Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainExamList success");
                // Every successful response ends the refresh spinner and hides the loading view,
                // whatever the result holds.
                mSrlContainer.setRefreshing(false);
                mLoadingView.finishLoading();
                mLoadingView.setVisibility(View.GONE);
                // A null result shows the empty view but leaves the current items and the bottom
                // state as they were.
                if (trainIntroExamList == null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    int total = trainIntroExamList.getTotal();
                    // A total of 0 clears any items shown before, so a refresh that finds nothing
                    // empties the list.
                    if (total == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mTrainExamListIntermediary.setItems(new ArrayList<TrainIntroExam>());
                        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        List<TrainIntroExam> newTrainIntroExamList = trainIntroExamList.getExams();
                        if (mPageNo == 0){
                            mTrainExamListIntermediary.setItems(newTrainIntroExamList);
                        }else {
                            mTrainExamListIntermediary.addItems(newTrainIntroExamList);
                        }
                        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
                    }
                    // NO_MORE_DATE: everything loaded, LOAD_IDLE: more pages available
                    if (mTrainExamListIntermediary.getItemCount() >= total) {
                        mRecyclerViewLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
                    } else {
                        mRecyclerViewLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainExamList fail " + throwable.getMessage());
                // A failure hides the loading view and leaves the items and the empty view
                // unchanged.
                mSrlContainer.setRefreshing(false);
                mSrlContainer.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                // On page 0 nothing is rolled back and the bottom state is not touched.
                if (mPageNo > 0) {
                    mPageNo--;
                    mRecyclerViewLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
                }
            }
        });
    }

    private void initView() {
        mFragmentActivity = getActivity();

        mSrlContainer = findView(R.id.srl_exam_list);
        mRvExam = findView(R.id.rv_exam_list);
        mEmptyView = findView(R.id.ele_exam_list_empty);
        mLoadingView = findView(R.id.ele_exam_list_loading);
        // The loading view is shown from creation until the first response hides it.
        mLoadingView.setVisibility(View.VISIBLE);

        initRecyclerView();
        initEvents();
    }

    private void initEvents() {
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts the loading animation; only a successful response calls
                // finishLoading on it.
                mSrlContainer.setRefreshing(true);
                mLoadingView.setTvHint(R.string.ele_etc_loading_wait);
                mLoadingView.startLoading();
                // Resetting to 0 makes the coming response replace the list instead of appending
                // to it.
                mPageNo = 0;
                requestData();
            }
        });

        mRecyclerViewLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request and rolled back if the request
                // fails, so the next attempt asks for the same page again.
                mPageNo++;
                requestData();
            }
        });
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mTrainExamListIntermediary = new TrainExamListIntermediary(mFragmentActivity);
        // The header/footer adapter wraps the intermediary, so notifying it rebinds the exam items
        // held by the intermediary.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager,mTrainExamListIntermediary);

        // The load-more helper is built on the recycler view and adapter before they are
        // connected; initEvents then attaches its listener, so it must run after this.
        mRecyclerViewLoadMoreUtil = new RecyclerViewLoadMoreUtil(mFragmentActivity, mRvExam, mRecyclerViewHeaderFooterAdapter);
        mRvExam.setLayoutManager(mLayoutManager);
        mRvExam.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    /**
     * These handlers issue no new request; they only rebind the items already loaded.
     */
    @ReceiveEvents(name = "ENROLL_SUCCESS")
    private void reLoadData(){
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }
    @ReceiveEvents(name = "CHECK_PASSED")
    private void resetView(){
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }
    @ReceiveEvents(name = "UNLOCK_SECCESS")
    private void reLoad(){
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }
    @Override
    public void goEnroll() {
        // On success, writes is_train_enroll = true to preferences named "SP_CACHE_FINISH_HOUR" +
        // user id + train id (for user u1 and train t9: SP_CACHE_FINISH_HOUR + "u1t9"), then
        // rebinds the list.
        getDataLayer().getmTrainCertificationService().trainInfoEnroll(mTrainId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String str) {
                SharedPreferences spCache = mFragmentActivity.getSharedPreferences("SP_CACHE_FINISH_HOUR"
                        + UcManagerUtil.getUserId()+mTrainId,
                        Context.MODE_APPEND);
                SharedPreferences.Editor editor = spCache.edit();
                editor.putBoolean("is_train_enroll", true);
                // commit writes synchronously, so the flag is stored before the list is rebound.
                editor.commit();
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "trainInfoEnroll fail " + throwable.getMessage());
                // A failed enrollment only shows the network message; no preference is written.
                showMessage(R.string.ele_etc_network_exception);
            }
        });
    }
}
