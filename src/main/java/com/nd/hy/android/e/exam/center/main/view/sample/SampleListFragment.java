/*
 * Hosts five demo tabs in a ViewPager linked to a TabLayout: exam list, exercise list,
 * competition, assessment center and tag jump. After base setup, initView attaches
 * ContainerPagerAdapter on the child fragment manager and then binds the tabs, so their titles
 * come from getPageTitle. The adapter builds each page fragment by position. A bus event handled
 * by changeTab returns the pager to the first tab, and SampleTagJumpFragment posts that event
 * after each of its jumps.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.list.center.ExamCenterListFragment;
import com.nd.hy.android.e.exam.center.main.view.list.competition.container.CompetitionContainerFragment;
import com.nd.hy.android.e.exam.center.main.view.sample.list.ExamListFragment;
import com.nd.hy.android.e.exam.center.main.view.sample.list.ExerciseListFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <pre>
 *     Sample列表的容器页，包含考试列表、练习列表、竞赛列表、测评中心和标签跳转
 *
 * </pre>
 */
public class SampleListFragment extends BaseFragment {

    /**
     * Both fields are set in initView and read by changeTab, so that handler needs the views to
     * have been found already.
     */
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    public SampleListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_list_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTabLayout = findView(R.id.tl_tab);
        mViewPager = findView(R.id.vp_list);

        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        ContainerPagerAdapter containerPagerAdapter = new ContainerPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(containerPagerAdapter);
        // Keeps two pages on each side of the current one alive. On tab 0, pages 0 to 2 exist and
        // page 4 is built through getItem only when it comes within range. On tab 2, all five
        // pages are alive.
        mViewPager.setOffscreenPageLimit(2);

        // Called after setAdapter so the TabLayout builds one tab per adapter page, each titled by
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 收到切换事件时切换到第一个标签页
     */
    @ReceiveEvents(name = "ele.ec.CHANGE_TO_EXAM_CENTER_LIST")
    private void changeTab() {
        // Index 0 is the exam list tab. The bus calls this method for the named event, and nothing
        // in this class calls it directly.
        mViewPager.setCurrentItem(0);
    }

    /**
     * An inner, non-static class, so getPageTitle can call the enclosing fragment's getString.
     */
    class ContainerPagerAdapter extends FragmentStatePagerAdapter {

        public ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0 to 4 skips every case and gets a null title. Titles 2 to 4
            // are literal text, not string resources.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.hyeec_exam_list);
                    break;
                case 1:
                    title = getString(R.string.hyeec_exercise_list);
                    break;
                case 2:
                    title = "智力竞赛";
                    break;
                case 3:
                    title = "测评中心";
                    break;
                case 4:
                    title = "标签跳转";
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new fragment. A state pager adapter calls this only when a page
            // has no live instance. A position outside 0 to 4 yields null.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ExamListFragment();
                    break;
                case 1:
                    fragment = new ExerciseListFragment();
                    break;
                case 2:
                    fragment = new CompetitionContainerFragment();
                    break;
                case 3:
                    fragment = new ExamCenterListFragment();
                    break;
                case 4:
                    // 标签跳转
                    fragment = new SampleTagJumpFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle. Raising it without adding cases
            // gives null pages and titles.
            return 5;
        }
    }
}
