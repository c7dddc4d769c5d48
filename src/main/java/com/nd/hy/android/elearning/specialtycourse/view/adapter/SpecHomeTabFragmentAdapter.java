/*
 * Supplies a view pager with two fixed pages, an intro fragment followed by a course catalog
 * fragment, which are created once in the constructor and kept in one list. getItem, getCount and
 * getPageTitle all index that same list by position. Each page title comes from a string resource
 * id that the fragment reports, resolved through the context passed in.
 */
package com.nd.hy.android.elearning.specialtycourse.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.hy.android.elearning.specialtycourse.view.base.BaseFragment;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscTabCourseCatalogFragment;
import com.nd.hy.android.elearning.specialtycourse.view.main.EscTabIntroFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页Activity对应的Fragment的Adapter
 */
public class SpecHomeTabFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Pages in display order: index 0 is the intro page and index 1 is the catalog page.
     */
    private List<BaseFragment> mContainerFragments;
    private Context mCtx;
    public SpecHomeTabFragmentAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.mCtx = ctx;
        if (mContainerFragments == null) {
            mContainerFragments = new ArrayList<>();
        }

        mContainerFragments.clear();
        mContainerFragments.add(EscTabIntroFragment.newInstance());
        mContainerFragments.add(EscTabCourseCatalogFragment.newInstance());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 exist; any other index makes the list throw.
        return mContainerFragments.get(position);
    }

    @Override
    public int getCount() {
        return mContainerFragments == null ? 0 : mContainerFragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // the pages are rebuilt instead of kept.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getSubPageTitle yields a resource id, not text, so it must be looked up through mCtx.
        return mCtx.getString(mContainerFragments.get(position).getSubPageTitle());
    }
}
