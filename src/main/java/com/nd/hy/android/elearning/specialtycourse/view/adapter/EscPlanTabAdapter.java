package com.nd.hy.android.elearning.specialtycourse.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscPlanCourseTabFragment;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscTabIntroFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专业计划详情页的Tab Adapter: the plan's intro and its course catalog.
 */
public class EscPlanTabAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments = new ArrayList<>();

    public EscPlanTabAdapter(FragmentManager fm, String planId) {
        super(fm);
        mFragments.add(EscTabIntroFragment.newInstance());
        mFragments.add(EscPlanCourseTabFragment.newInstance(planId));
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppContextUtil.getContext().getString(mFragments.get(position).getSubPageTitle());
    }
}
