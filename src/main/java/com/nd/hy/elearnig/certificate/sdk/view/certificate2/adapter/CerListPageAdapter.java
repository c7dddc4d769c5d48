package com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.hy.elearnig.certificate.sdk.view.certificate2.CerDetailFragment;

import java.util.List;

/**
 * Pages through the detail of each certificate of an object.
 */
public class CerListPageAdapter extends FragmentStatePagerAdapter {

    private List<CerDetailFragment> mFragments;

    public CerListPageAdapter(FragmentManager fm, List<CerDetailFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    public void notifyDataSetChange(List<CerDetailFragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
