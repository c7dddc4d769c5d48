/*
 * Shows the sign points for one offline course screen item in a RecyclerView under a
 * SwipeRefreshLayout. The item must be set through setOfflineCourseScreenItem before
 * onFirstCreate, because its room config supplies the room sign config id that, with the current
 * user id, keys the store. The first load, pull-to-refresh and the retry click all go through
 * requestData. mIsListShowed lets a failed refresh keep an already shown list instead of replacing
 * it with the load-fail view, and an empty result switches the state view to its empty state.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.ELessonSignAdapter;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.SignPointData;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.data.serializable.RoomConfig;
import com.nd.hy.android.lesson.data.store.SignPointListStore;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChoiceSignListFragment extends BaseCourseFragment {
    private OfflineCourseScreenItem mOfflineCourseScreenItem;
    private ELessonSignAdapter mELessonSignAdapter;
    private RecyclerView mRvSignList;
    private LinearLayoutManager mLinearLayoutManager;
    private CommonStateView mStateView;
    private boolean mIsListShowed;
    private SwipeRefreshLayout srlMainRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_choice_sign_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Reset here so only a successful response in this view's lifetime protects the list from
        // the load-fail view.
        mIsListShowed = false;
        findView();
        initListener();
        initView();
        requestData();
    }

    /**
     * Setting the item after onFirstCreate starts no request by itself; it is only used on the
     * next swipe or retry.
     */
    public void setOfflineCourseScreenItem(OfflineCourseScreenItem offlineCourseScreenItem) {
        mOfflineCourseScreenItem = offlineCourseScreenItem;
    }

    private void findView() {
        srlMainRefresh = findViewCall(R.id.e_lesson_main_refresh);
        mStateView = findViewCall(R.id.ele_view_state);
        mRvSignList = findViewCall(R.id.e_lesson_rv_sign_list);

        // Created here rather than in initView so initView can attach both to the RecyclerView.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mELessonSignAdapter = new ELessonSignAdapter(getActivity());
    }

    private void initListener() {

        srlMainRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the retry click, this path leaves the state view alone and relies on the
                // swipe spinner as the loading indicator.
                requestData();
            }
        });

        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows loading before the request so the user sees progress while the failed view
                // is replaced.
                mStateView.showLoading();
                requestData();
            }
        });
    }

    private void initView() {
        srlMainRefresh.setColorSchemeResources(R.color.ele_lesson_refresh_color_scheme);
        mStateView.setLodingFailClickString();
        mStateView.setVisibility(View.VISIBLE);

        mRvSignList.setLayoutManager(mLinearLayoutManager);
        mRvSignList.setAdapter(mELessonSignAdapter);
    }

    private void queryData() {
        String roomSignConfigId = getRoomSignConfigId();
        if (roomSignConfigId != null) {
            SignPointListStore.get(roomSignConfigId, UCManagerUtil.getUserId()).query().subscribeOn(Schedulers
                    .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SignPointData>>() {

                @Override
                public void call(List<SignPointData> signPointDatas) {
                    srlMainRefresh.setRefreshing(false);
                    // cached data is only shown while nothing has been displayed yet
                    if (signPointDatas != null && !mIsListShowed) {
                        showContent();
                        refreshSignPoint(signPointDatas);
                        mIsListShowed = true;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    srlMainRefresh.setRefreshing(false);
                }
            });
        }
    }

    private void requestData() {
        String roomSignConfigId = getRoomSignConfigId();
        // Without a room sign config id nothing is requested: the spinner stops, and the state view
        // stays as initView left it.
        if (roomSignConfigId != null) {
            SignPointListStore.get(roomSignConfigId, UCManagerUtil.getUserId()).network()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SignPointData>>() {
                @Override
                public void call(List<SignPointData> signPointDatas) {
                    // The spinner is stopped on every outcome, including a null result that
                    // otherwise changes nothing.
                    srlMainRefresh.setRefreshing(false);
                    if (signPointDatas != null) {
                        showContent();
                        refreshSignPoint(signPointDatas);
                        mIsListShowed = true;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    srlMainRefresh.setRefreshing(false);
                    // Once a list has been shown, a failed refresh only stops the spinner and
                    // leaves the old rows on screen.
                    if (!mIsListShowed) {
                        mStateView.showLoadFail();
                    }
                }
            });
        } else {
            srlMainRefresh.setRefreshing(false);
        }
    }

    /**
     * showContent runs before this, so for an empty list showEmpty here overrides it. The adapter
     * receives and is notified of the list, whether or not it is empty.
     */
    private void refreshSignPoint(List<SignPointData> data) {
        mELessonSignAdapter.setmDatas(data);
        mELessonSignAdapter.notifyDataSetChanged();
        // data is never null here, because both callers check for null before calling.
        if (data.isEmpty()) {
            mStateView.showEmpty();
        }
    }

    private void showContent() {
        mStateView.showContent();
    }

    /**
     * Returns null when the item, its room config or the id is missing. For example, an item whose
     * getRoomConfig() returns null gives null here, so requestData only stops the spinner and no
     * request is sent.
     */
    private String getRoomSignConfigId() {
        String roomSignConfigId = null;
        if (mOfflineCourseScreenItem != null) {
            RoomConfig roomConfig = mOfflineCourseScreenItem.getRoomConfig();
            if (roomConfig != null) {
                roomSignConfigId = roomConfig.getRoomSignConfigId();
            }
        }
        return roomSignConfigId;
    }

}
