/*
 * Supplies a pager with one fragment per StudyTabItem. Page count, titles and item ids are read
 * from the list on every call. getItem creates a new fragment from the item's class by reflection
 * and attaches the item's arguments. The list is kept by reference, so changes made through
 * getTabItems take effect once notifyDataSetChanged runs.
 */
package com.nd.hy.android.lesson.core.views;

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

    Context mContext;
    List<StudyTabItem> mTabItems;
    FragmentManager mFragmentManager;

    public StudyTabPagerAdapter(Context ctx, FragmentManager fm, List<StudyTabItem> items) {
        super(fm);
        this.mContext = ctx;
        this.mTabItems = items;
        this.mFragmentManager = fm;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Each title is a string resource id stored on the tab item and resolved through the
        // context on every call.
        int resId = mTabItems.get(position).getTitleResId();
        return mContext.getString(resId);
    }

    @Override
    public Fragment getItem(int i) {
        return buildItem(i);
    }

    /**
     * newInstance needs an accessible no-argument constructor. Any failure is printed and null is
     * returned as the page fragment.
     */
    private Fragment buildItem(int index) {
        final StudyTabItem item = mTabItems.get(index);

        Fragment frag = null;
        try {
            frag = (Fragment) item.getFragmentClazz().newInstance();
            if (null != item.getArguments()) {
                frag.setArguments(item.getArguments());
            }
        } catch (Exception e) {
            e.printStackTrace();
            frag = null;
        }

        return frag;
    }

    @Override
    public int getCount() {
        return mTabItems.size();
    }


    /**
     * FragmentPagerAdapter puts this id in the fragment tag, so ids must be unique per tab. A
     * repeated id makes the pager find the existing fragment and skip getItem.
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
     * Inflated with a null parent, so the layout params on the root of the tab layout are not
     * applied.
     */
    public View getTabView() {
        return LayoutInflater.from(mContext).inflate(R.layout.ele_lesson_custom_tab, null);
    }

    /**
     * Removes the fragment by its tag. commitAllowingStateLoss followed by
     * executePendingTransactions makes the removal happen at once, even after state has been
     * saved.
     */
    private void removeFragment(ViewGroup container, int position) {
        final String fragName = getFragmentName(container.getId(), position);
        final Fragment fragment = mFragmentManager.findFragmentByTag(fragName);

        if (fragment != null) {
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            mCurTransaction.remove(fragment);

            mCurTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Builds a tag such as "android:switcher:7:2" for container id 7 and index 2.
     */
    private String getFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE so that notifyDataSetChanged rebuilds the tabs
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }

    public List<StudyTabItem> getTabItems() {
        return mTabItems;
    }
}
