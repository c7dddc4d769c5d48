package com.nd.module_im.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a group list's tabs (recent and all groups; unread and read members), one view
 * each, with the tabs' titles.
 */
public class GroupsViewPagerAdapter extends PagerAdapter {
    private final View[] mViews;
    private String[] mTitles = new String[0];

    public GroupsViewPagerAdapter(View... views) {
        mViews = views;
    }

    public void setTitles(String... titles) {
        mTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews[position];
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.length ? mTitles[position] : null;
    }
}
