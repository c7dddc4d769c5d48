/*
 * Splits a list of module settings into pages of at most five entries, each shown by a
 * ModuleSettingFragment. getCount and getItem derive page bounds from the same list.
 * notifyDataSetChanged pushes each page's slice into fragments already attached, because
 * FragmentPagerAdapter reuses existing fragments rather than calling getItem again.
 */
package com.nd.hy.android.elearning.mystudy.view.center.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.view.center.ModuleSettingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 模块：viewpager 适配器
 */
public class ModulePagerAdapter extends FragmentPagerAdapter {


    private ViewPager            mViewPager;
    private ArrayList<EleMyStudySetting> mSettings;
    /**
     * Entries per page; used by getCount, getItem and notifyDataSetChanged alike.
     */
    private final static int MAX_MODULE_COUNT = 5;

    public ModulePagerAdapter(FragmentManager fm, ViewPager viewPager, ArrayList<EleMyStudySetting> settings) {
        super(fm);
        mViewPager = viewPager;
        mSettings = settings;

    }

    public void setSettings(ArrayList<EleMyStudySetting> settings) {
        mSettings = settings;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Page p covers indices p*5 up to (p+1)*5, except the last page, which runs to the end of
        // the list. With 12 settings, page 2 is indices 10 and 11. The slice is copied into a new
        // ArrayList before being wrapped.
        List<EleMyStudySetting> studySettings = mSettings.subList(position * MAX_MODULE_COUNT, position >= (getCount() - 1) ? mSettings.size() : (position + 1) * MAX_MODULE_COUNT);
        ArrayList<EleMyStudySetting> myStudySettings = new ArrayList<>();
        myStudySettings.addAll(studySettings);
        return ModuleSettingFragment.newInstance(myStudySettings);
    }

    @Override
    public int getCount() {
        // Ceiling of size/5: 12 settings give 11/5+1 = 3 pages. An empty list still gives -1/5+1 =
        // 1 page, because integer division truncates toward zero, and getItem then yields the
        // empty range 0..0.
        return (mSettings.size() - 1) / MAX_MODULE_COUNT + 1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < getCount(); i++) {
            // Fetches the fragment the FragmentManager already holds for this page, creating it
            // through getItem if absent. The cast assumes every page is a ModuleSettingFragment.
            ModuleSettingFragment fragment = (ModuleSettingFragment)instantiateItem(mViewPager, i);
            // Only added fragments are refreshed; refreshData needs the adapter that the fragment
            // builds in afterCreate.
            if (fragment != null && fragment.isAdded()) {
                List<EleMyStudySetting> studySettings = mSettings.subList(i * MAX_MODULE_COUNT, i >= (getCount() - 1) ? mSettings.size() : (i + 1) * MAX_MODULE_COUNT);
                fragment.refreshData(studySettings);
            }
        }
    }
}
