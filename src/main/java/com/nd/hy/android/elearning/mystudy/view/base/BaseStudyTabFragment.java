package com.nd.hy.android.elearning.mystudy.view.base;

import android.support.design.widget.TabLayout;

/**
 * A page of my study's tabs, which knows its tab (to show its count in it).
 */
public abstract class BaseStudyTabFragment extends BaseFragment {

    protected TabLayout.Tab mTab;

    public void setTab(TabLayout.Tab tab) {
        mTab = tab;
    }
}
