package com.nd.ele.android.note.pages.myAndAll;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nd.ele.android.note.base.AbsNoteTabFragment;

import java.util.List;

/**
 * The note tabs' pages: each tab's title is its fragment's, and a tab that becomes the shown one
 * is told so (it loads then).
 */
public class MyAndAllViewPagerAdaptor extends FragmentPagerAdapter {

    private final Context mContext;
    private final List<AbsNoteTabFragment> mFragments;
    private Object mPrimary;

    public MyAndAllViewPagerAdaptor(FragmentManager fm, Context context, List<AbsNoteTabFragment> fragments) {
        super(fm);
        mContext = context;
        mFragments = fragments;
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
        return mFragments.get(position).getTitle(mContext);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != mPrimary) {
            mPrimary = object;
            ((AbsNoteTabFragment) object).onTabSelected();
        }
    }
}
