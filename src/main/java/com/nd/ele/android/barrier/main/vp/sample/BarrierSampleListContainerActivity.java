/*
 * Hosts two barrier lists in a tabbed pager: a course list with study progress on the first tab
 * and a train list on the second. launch packs the course id, study progress and train id into the
 * intent extras under the same keys that the @Restore fields name. afterCreate builds the pager
 * once, and the adapter reads those three fields only when it creates each page. The tab strip
 * takes its two labels from getPageTitle.
 */
package com.nd.ele.android.barrier.main.vp.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpActivity;
import com.nd.ele.android.barrier.main.vp.list.BarrierListFragment;
import com.nd.ele.android.mvp.presenter.EleMvpPresenter;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关卡列表 - 容器
 */
public class BarrierSampleListContainerActivity extends BaseBarrierMvpActivity {

    private static final String TAG = "BarrierSampleListContainerActivity";
    private static final String BUSINESS_COURSE_ID = "business_course_id";
    private static final String USER_STUDY_PROGRESS = "user_study_progress";
    private static final String TRAIN_ID = "train_id";

    @Restore(BUSINESS_COURSE_ID)
    private String mBusinessCourseId;        // 业务主课程 ID
    @Restore(USER_STUDY_PROGRESS)
    private int mUserStudyProgress;            // 用户学习进度
    @Restore(TRAIN_ID)
    private String mTrainId;                   // 活动 ID

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public BarrierSampleListContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void launch(Context context, String businessCourseId, int userStudyProgress, String trainId) {
        Intent i = new Intent(context, BarrierSampleListContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUSINESS_COURSE_ID, businessCourseId);
        bundle.putInt(USER_STUDY_PROGRESS, userStudyProgress);
        bundle.putString(TRAIN_ID, trainId);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    protected EleMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain tl_tab and vp_list, because initView casts both lookups without
        // a null check.
        return R.layout.ele_bar_main_activity_sample_list_container;
    }


    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tl_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_list);

        // The adapter is set before setupWithViewPager so the tab strip can take its tabs and
        // titles from it.
        ContainerPagerAdapter pagerAdapter = new ContainerPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With a limit of 2 and only two pages, the page that is not shown stays alive while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * An inner class, so getItem reads the outer activity's fields at the moment each page is
     * built.
     */
    private class ContainerPagerAdapter extends FragmentStatePagerAdapter {

        ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 return null; getCount keeps the pager inside that
            // range.
            switch (position) {
                case 0:
                    // Page 0 is the business course list, and it receives the user's study
                    // progress.
                    fragment = BarrierListFragment.newBusinessCourseBarrierListInstance(mBusinessCourseId, mUserStudyProgress);
                    break;
                case 1:
                    fragment = BarrierListFragment.newTrainBarrierListInstance(mTrainId);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // This count must match the cases in getItem and getPageTitle, or the pager would ask
            // for a null page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    // The tab labels are fixed English strings, not string resources.
                    title = "Course";
                    break;
                case 1:
                    title = "Train";
                    break;
            }
            return title;
        }
    }

}
