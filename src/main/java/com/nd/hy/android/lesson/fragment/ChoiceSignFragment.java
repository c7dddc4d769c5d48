/*
 * Reads a course id from the hosting activity's intent, fetches that course's offline screen items
 * for the current user from the network, and hands them to a pager adapter whose pages a TabLayout
 * mirrors. onFirstCreate runs the setup steps in a fixed order and then starts the request. The
 * success and failure callbacks share mIsDataShowed: once any data has been shown, a later failure
 * leaves it on screen instead of switching to the load-fail view. The request's subscription is
 * kept so onDestroy can cancel it.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.adapter.ChoiceSignPagerAdapter;
import com.nd.hy.android.lesson.core.utils.TabUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.data.model.OfflineCourseScreens;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.data.store.OfflineCourseScreensStore;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.lesson.view.CourseCommonHeaderView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChoiceSignFragment extends BaseCourseFragment {

    private ChoiceSignPagerAdapter mChoiceSignPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CourseCommonHeaderView mCchvHead;
    private CommonStateView mStateView;
    private String courseId;
    private boolean mIsDataShowed;
    private Subscription mRequestSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_choice_sign;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // The order matters: courseId must be read before requestData uses it, and findView must
        // fill the fields (including the adapter) before initListener and initView dereference
        // them.
        initData();
        findView();
        initListener();
        initView();
        requestData();
    }


    private void initData() {
        // If the intent lacks this extra, courseId is null and is passed unchanged to the store
        // key.
        courseId = this.getActivity().getIntent().getStringExtra("course_id");
    }

    private void findView() {
        mCchvHead = findViewCall(R.id.cchv_head);
        mStateView = findViewCall(R.id.ele_view_state);
        mTabLayout = findViewCall(R.id.e_lesson_choice_sign_tl);
        mViewPager = findViewCall(R.id.srl_choice_sign_vp);
        mChoiceSignPagerAdapter = new ChoiceSignPagerAdapter(getChildFragmentManager());
    }

    private void initListener() {
        mCchvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateView.showLoading();
                requestData();
            }
        });
    }

    private void initView() {
        // Starting false means a failure before the first successful response shows the load-fail
        // view.
        mIsDataShowed = false;
        mCchvHead.setTitle(R.string.e_lesson_choice_sign);
        mStateView.setLodingFailClickString();
        mStateView.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(mChoiceSignPagerAdapter);
        // Called after setAdapter so the TabLayout takes its tabs from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    private void queryData() {
        OfflineCourseScreensStore.get(courseId, UCManagerUtil.getUserId()).query().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OfflineCourseScreens>() {
            @Override
            public void call(OfflineCourseScreens items) {
                // cached data is only shown while nothing has been displayed yet
                if (items != null && !mIsDataShowed) {
                    showContent();
                    refreshOfflineCourseScreens(items);
                    mIsDataShowed = true;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void requestData() {
        // Each call (first load or a retry click) replaces the stored subscription, and onDestroy
        // cancels whichever was stored last.
        mRequestSubscription = OfflineCourseScreensStore.get(courseId, UCManagerUtil.getUserId()).network(0, 999).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OfflineCourseScreens>() {

            @Override
            public void call(OfflineCourseScreens items) {
                // A null result changes nothing, so the state view keeps showing whatever it
                // showed before, such as loading.
                if (items != null) {
                    showContent();
                    refreshOfflineCourseScreens(items);
                    mIsDataShowed = true;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failure after data was shown keeps the existing tabs visible.
                if (!mIsDataShowed) {
                    mStateView.showLoadFail();
                }
            }
        });
    }

    private void showContent(){
        mStateView.showContent();
    }

    @Override
    public void onDestroy() {
        // Null only if onFirstCreate never reached requestData.
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void refreshOfflineCourseScreens(OfflineCourseScreens items) {
        List<OfflineCourseScreenItem> offlineCourseScreenItems = items.getItems();
        mChoiceSignPagerAdapter.setItems(offlineCourseScreenItems);
        // Notifying the adapter lets the pager rebuild its pages and the linked TabLayout its
        // tabs; the tab mode is set afterwards so it is chosen from the updated tabs.
        mChoiceSignPagerAdapter.notifyDataSetChanged();

        TabUtil.setTabModeByCount(this.getActivity(),mTabLayout);
    }

}
