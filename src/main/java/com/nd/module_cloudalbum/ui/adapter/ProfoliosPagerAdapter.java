/*
 * Pages through a caller-supplied list of fragments. Calling notifyDataSetChanged records the page
 * count, and the ViewPager's following getItemPosition calls answer POSITION_NONE that many times.
 * As a result, every current page is dropped and rebuilt from getItem. Later calls fall back to
 * the default answer.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 作品集ViewPager适配器
 *
 */
public class ProfoliosPagerAdapter extends FragmentStatePagerAdapter{

    private final List<Fragment> list;
    private int mChildCount = 0;

    public ProfoliosPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getItemPosition(Object object) {

        // For example, with 3 fragments notifyDataSetChanged sets mChildCount to 3. The next three
        // calls return POSITION_NONE and count it down to 0, and the fourth call falls back to
        // super.
        int itemPosition = POSITION_NONE;
        if (mChildCount > 0) {
            mChildCount--;
        }
        else {

            itemPosition = super.getItemPosition(object);
        }
        return itemPosition;
    }

    @Override
    public void notifyDataSetChanged() {

        // The count must be set before super.notifyDataSetChanged, because that call triggers the
        // getItemPosition calls.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

}
