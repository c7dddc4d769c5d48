/*
 * Supplies a view pager with two pages, each a VipGivingFragment created with type 0 or type 1,
 * and gives each page its tab title from string resources. FragmentStatePagerAdapter asks getItem
 * for a page only when it needs one, and getCount fixes the page count at two, so positions run
 * only from 0 to 1.
 */
package com.nd.pbl.vipcomponent.giving.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.giving.fragment.VipGivingFragment;

/**
 * Vip权益赠送列表页面适配器
 */
public class VipGivingPageViewAdapter extends FragmentStatePagerAdapter {
    //tab页签的数量
    private static final int TAB_COUNT = 2;
    /**
     * Used only to resolve the tab title strings in getPageTitle.
     */
    private Context mContext;

    public VipGivingPageViewAdapter(Context context,FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to type 0 and position 1 to type 1, and the fragment reads that type
        // back from its arguments.
        VipGivingFragment fragmentTab = null;
        switch(position){
            case 0 :
                fragmentTab = VipGivingFragment.newInstance(0);
                break;
            case 1 :
                fragmentTab = VipGivingFragment.newInstance(1);
                break;
        }
        return fragmentTab;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0 :
                return mContext.getString(R.string.vip_component_activity_vip_giving_tab_received);
            case 1:
                return mContext.getString(R.string.vip_component_activity_vip_giving_tab_giving);
        }
        // Any position other than 0 or 1 falls back to the title of the first tab.
        return mContext.getString(R.string.vip_component_activity_vip_giving_tab_received);
    }

}
