/*
 * Feeds a ViewPager from a list of StudyTabItem. Each page's fragment is created by reflection
 * from the item's fragment class and given the item's arguments. Titles come from the item's
 * string resource and item ids from the item's id. getItemPosition always answers POSITION_NONE,
 * so notifyDataSetChanged makes the pager re-query every page.
 */
package com.nd.hy.android.platform.course.core.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.views.common.StudyTabItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class StudyTabPagerAdapter extends FragmentPagerAdapter {
    Context            mContext;
    FragmentManager    mFragmentManager;
    List<StudyTabItem> mTabItems;

    public StudyTabPagerAdapter(Context context, FragmentManager fm, List<StudyTabItem> tabItems) {
        super(fm);
        mContext = context;
        mTabItems = tabItems;
        mFragmentManager = fm;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleResId = mTabItems.get(position).getTitleResId();
        return mContext.getString(titleResId);
    }

    @Override
    public Fragment getItem(int position) {
        return buildItem(position);
    }

    /**
     * Requires a fragment class with an accessible no-argument constructor; if instantiation
     * fails, the stack trace is printed and null is returned.
     */
    private Fragment buildItem(int position) {
        StudyTabItem tabItem = mTabItems.get(position);

        try {
            Fragment newInstance = tabItem.getFragmentClazz().newInstance();
            //处理tab属性,赋值
            if (tabItem.getArguments() != null) {
                newInstance.setArguments(tabItem.getArguments());
            }
            return newInstance;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return mTabItems.size();
    }

    /**
     * FragmentPagerAdapter builds each fragment's tag from this id, so a fragment stays tied to
     * its tab item rather than to its position.
     */
    @Override
    public long getItemId(int position) {
        return mTabItems.get(position).getId();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Inflated without a parent, so the caller must attach it, for example as a custom tab view.
     */
    public View getTabView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.ele_cs_custom_tab, null);
        return view;
    }

    /**
     * Finds the fragment by the tag built from the container id and position, and removes it.
     * Pending transactions run at once, so the removal is complete before the method returns;
     * state loss is allowed.
     */
    private void removeFragment(ViewGroup container, int position) {
        String fragmentName = getFragmentName(container.getId(), position);
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            mCurTransaction.remove(fragment);
            mCurTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();

        }
    }

    /**
     * Uses the same tag pattern as FragmentPagerAdapter: android:switcher:<view id>:<index>.
     */
    private String getFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns the adapter's own list, so changes to it affect getCount and the pages.
     */
    public List<StudyTabItem> getTabItems() {
        return mTabItems;
    }

}
