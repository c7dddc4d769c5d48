/*
 * Shows a train's courses in a two-column grid. The course list is handed in through
 * setTrainCourseList, which runs afterCreate itself if the view isn't set up yet and keeps the
 * list in mDataList so a later afterCreate can show it again. populateView either shows the empty
 * view, shifted up by a sixth of the stored screen value, or gives the list to the adapter.
 * Pre-train and unlock info go straight to the adapter once it exists. goEnroll, called through
 * the adapter's listener, records enrollment in shared preferences. Bus events only rebind the
 * adapter.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.TrainCourseAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EmptyView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.LoadingView;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.nd.hy.e.train.certification.data.store.TrainCoursesStore;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EleEtcTrainIntroCourseCatalogFragment extends BaseEleEtcTrainFragment implements TrainCourseAdapter.OnGoEnrollListener{

    @Restore("train_id")
    private String mTrainId;
    @Restore("is_train_enroll")
    private boolean mIsTrainEnroll;
    private RecyclerView mRvCourse;
    private Bundle mBundle;
    private GridLayoutManager mLayoutManager;
    private TrainCourseAdapter mAdapter;
    private EmptyView mEmptyView;
    /**
     * Starts as an empty list. It holds the last list given to setTrainCourseList or populateView,
     * so afterCreate can show it again.
     */
    private List<TrainCourse> mDataList = new ArrayList<>();
    private LoadingView mLoadingView;
    /**
     * Filled from AndroidUtil.getScreenDimention in initData; populateView uses element 1 for the
     * empty view's top margin.
     */
    private int[] cordinary;
    /**
     * Set at the end of afterCreate so setTrainCourseList runs the setup only when it hasn't run
     * yet.
     */
    private boolean hasInit = false;

    public EleEtcTrainIntroCourseCatalogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_trian_course_catalog_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        // The starting empty list is skipped here, so the empty view is not shown before any data
        // has been given.
        if (mDataList != null && !mDataList.isEmpty()){
            populateView(mDataList);
        }
        hasInit = true;
    }

    public void setTrainCourseList(List<TrainCourse> trainCourseList){
        // A list given while the fragment isn't added is dropped, not kept for later.
        if (isAdded()){
            if (!hasInit){
                // The hasInit flag keeps this from running the setup twice; if afterCreate runs
                // again later, it re-applies the courses kept in mDataList.
                afterCreate(null);
            }
            mDataList = trainCourseList;
            populateView(trainCourseList);
        }
    }

    private void initData() {
        // Without an attached activity, the train id, bundle and screen values are left unset.
        if (getActivity() != null){
            mTrainId = getActivity().getIntent().getStringExtra("train_id");
            mBundle = new Bundle();
            mBundle.putString("train_id", mTrainId);
            cordinary = AndroidUtil.getScreenDimention(getActivity());
        }
    }


    private void requestData() {
        getTrainCourseList(TrainCoursesStore.get(mTrainId).network(), true);

    }

    private void bindData() {
        getTrainCourseList(TrainCoursesStore.get(mTrainId).query(),false);
    }

    private void initRecyclerView() {
        if (getActivity() != null){
            // Two columns; the fragment itself becomes the adapter's enroll listener below, so the
            // adapter triggers goEnroll.
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
            mAdapter = new TrainCourseAdapter(getActivity());
            mAdapter.setOnGoEnrollListener(this);
            mRvCourse.setLayoutManager(mLayoutManager);
            mRvCourse.setHasFixedSize(true);
            mRvCourse.setAdapter(mAdapter);
        }
    }

    private void initView() {
        mRvCourse = findView(R.id.rv_ele_etc_train_intro_course_list);
        initRecyclerView();
        mEmptyView = findView(R.id.ev_ele_etc_train_intro_course_list);
        mLoadingView = findView(R.id.ldv_ele_etc_train_intro_course_list);
    }

    /**
     * isNetwork decides whether a result is shown: network results fill the grid, query results
     * are only logged. Failures are only logged and change no view.
     */
    private void getTrainCourseList(Observable<List<TrainCourse>> observable,boolean isNetwork) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {

                    @Override
                    public void call(List<TrainCourse> trainCourseList) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainCourseList success ");
                        // 网络请求会刷新UI
                        if (isNetwork){
                            populateView(trainCourseList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "getTrainCourseList fail " + throwable.getMessage());
                    }
                });
    }

    private void populateView(List<TrainCourse> trainCourseList) {
        mEmptyView.setVisibility(View.GONE);
        // Null and empty lists are handled the same way; both leave an empty, non-null list in
        // mDataList and the adapter.
        if (trainCourseList == null || trainCourseList.size() == 0){
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mEmptyView.getLayoutParams();
            // Unary minus applies before the division, which truncates: 1920 gives -320, 1000
            // gives -166.
            mlp.topMargin = -cordinary[1]/6;
            mEmptyView.setLayoutParams(mlp);
            mEmptyView.setVisibility(View.VISIBLE);
            mDataList = new ArrayList<>();
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }else {
            // For an empty or null list, mDataList and the adapter are cleared above, so
            // previously shown courses are removed from the adapter.
            mDataList = trainCourseList;
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void goEnroll() {
        // The request is skipped when the fragment isn't added; the success callback checks the
        // activity again because the response can arrive after detach.
        if (isAdded()){
            getDataLayer().getmTrainCertificationService().trainInfoEnroll(mTrainId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String str) {
                    if (getActivity() != null){
                        // Preferences name is "SP_CACHE_FINISH_HOUR" + user id + train id, the
                        // same name used for the is_train_enroll flag elsewhere in the library.
                        SharedPreferences spCache = getActivity().getSharedPreferences("SP_CACHE_FINISH_HOUR"
                                        + UcManagerUtil.getUserId()+mTrainId,
                                Context.MODE_APPEND);
                        SharedPreferences.Editor editor = spCache.edit();
                        editor.putBoolean("is_train_enroll", true);
                        editor.commit();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE", "trainInfoEnroll fail " + throwable.getMessage());
                    showMessage(R.string.ele_etc_network_exception);
                }
            });
        }
    }

    /**
     * Info sent before the adapter exists, or while not added, is dropped, not kept for later.
     */
    public void setPreTrainInfos(List<UserPreTrainInfo> preTrainInfos){
        if (isAdded() && mAdapter != null){
            mAdapter.setPreTrainInfos(preTrainInfos);
        }
    }

    public void setUnlockInfo(TrainUnlockInfo unlockInfo){
        if (isAdded() && mAdapter != null){
            mAdapter.setUnlockInfo(unlockInfo);
        }
    }

    /**
     * These only rebind the current courses, so the adapter reads enrollment and unlock state
     * again without a new request.
     */
    @ReceiveEvents(name = "ENROLL_SUCCESS")
    private void reLoadData(){
        mAdapter.notifyDataSetChanged();
    }
    @ReceiveEvents(name = "CHECK_PASSED")
    private void reset(){
        mAdapter.notifyDataSetChanged();
    }
    @ReceiveEvents(name = "UNLOCK_SECCESS")
    private void reLoad(){
        mAdapter.notifyDataSetChanged();
    }
}
