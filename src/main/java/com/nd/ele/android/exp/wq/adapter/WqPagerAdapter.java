/*
 * Feeds a ViewPager with fragments described by a list of tab items. Each page takes its title
 * from the item's string resource, its fragment from the item's class by reflection, and its
 * stable id from the item's id. setTabItems swaps the list, and getCount reports zero while the
 * list is null.
 */
package com.nd.ele.android.exp.wq.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WqPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<WqTabItem> mTabItems;

    private Map<Integer, Fragment> fragmentMap;

    public WqPagerAdapter(Context context, FragmentManager fm, List<WqTabItem> item) {
        super(fm);

        mContext = context;
        mTabItems = item;
        fragmentMap = new HashMap<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (mTabItems != null) {
            int resId = mTabItems.get(position).getTitleResId();
            return mContext.getString(resId);
        }

        return super.getPageTitle(position);
    }

    @Override
    public synchronized Fragment getItem(int position) {
        WqTabItem item = mTabItems.get(position);
        // fragmentMap is looked up by tab id first, and buildItem runs only when it has no entry
        // for that id.
        Fragment fragment = fragmentMap.get(item.getId());
        if (fragment == null) {
            fragment = buildItem(position);
        }
        return fragment;
    }

    private Fragment buildItem(int position) {
        WqTabItem item = mTabItems.get(position);
        try {
            // The fragment class needs an accessible no-argument constructor; if reflection fails,
            // the stack trace is printed and null is returned.
            Fragment fragment = (Fragment) item.getFragmentClazz().newInstance();
            if (item.getArguments() != null) {
                // The page position is written as "index" into the item's own Bundle, which is
                // then handed to the fragment; items without arguments get no index.
                item.getArguments().putInt("index", position);
                fragment.setArguments(item.getArguments());
            }
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTabItems == null ? 0 : mTabItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Returning the tab id instead of the position lets FragmentPagerAdapter tag and find
        // fragments by id; the position is used only when the list is null.
        return mTabItems != null ? mTabItems.get(position).getId() : position;
    }

    public void setTabItems(List<WqTabItem> tabItems) {
        mTabItems = tabItems;
    }
}
