package com.nd.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar at the foot of the fragment tab container: one cell per tab of the page id's
 * configuration, the current one selected; a tap tells the container.
 */
public class FootTabBar {

    private final IContainerView mHost;

    private final String mPageId;

    private ArrayList<TabItemInfo> mTabs;

    private LinearLayout mBar;

    private final List<View> mCells = new ArrayList<>();

    private int mVisibility = View.VISIBLE;

    public FootTabBar(IContainerView host, String pageId) {
        mHost = host;
        mPageId = pageId;
        loadTabs();
    }

    private void loadTabs() {
        mTabs = MainContainerActivityHelper.getMainAcTabInfo(mHost.getActivity(), mPageId);
        if (mTabs == null) {
            mTabs = new ArrayList<>();
        }
    }

    public int getTabSize() {
        return mTabs.size();
    }

    public TabItemInfo getTabItemInfo(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    /**
     * Builds the bar's cells, below the container's pages.
     */
    public void initComponent() {
        Activity activity = mHost.getActivity();
        if (mBar == null) {
            mBar = new LinearLayout(activity);
            mBar.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup parent = (ViewGroup) activity.findViewById(R.id.main_layout);
            parent.addView(mBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mBar.setVisibility(mVisibility);
        mBar.removeAllViews();
        mCells.clear();
        for (int i = 0; i < mTabs.size(); i++) {
            View cell = LayoutInflater.from(activity).inflate(R.layout.maincomponent_tabbar_cell, mBar, false);
            final int index = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHost.onTabClicked(index);
                }
            });
            mBar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mCells.add(cell);
        }
    }

    /**
     * Fills the cells (names, icons) and shows the current tab's page.
     */
    public void initComponentValue() {
        for (int i = 0; i < mCells.size(); i++) {
            TabItemInfo tab = mTabs.get(i);
            View cell = mCells.get(i);
            TextView text = (TextView) cell.findViewById(R.id.main_foot_text);
            text.setText(tab.getName());
            if (tab.getTextColor() != null) {
                text.setTextColor(tab.getTextColor());
            }
            ImageView icon = (ImageView) cell.findViewById(R.id.main_foot_icon);
            if (tab.getIconIdNormal() > 0) {
                icon.setImageResource(tab.getIconIdNormal());
            }
        }
        initOrResetFootView();
        mHost.startTargetPage();
    }

    /**
     * Marks the current tab's cell selected and the others not.
     */
    public void initOrResetFootView() {
        int current = mHost.getCurrentTabIdx();
        for (int i = 0; i < mCells.size(); i++) {
            View cell = mCells.get(i);
            cell.setSelected(i == current);
            ImageView icon = (ImageView) cell.findViewById(R.id.main_foot_icon);
            TabItemInfo tab = mTabs.get(i);
            int iconId = i == current ? tab.getIconIdPressed() : tab.getIconIdNormal();
            if (iconId > 0) {
                icon.setImageResource(iconId);
            }
        }
    }

    /**
     * The tab configuration changed: the tabs are read again.
     */
    public void onResetTags() {
        loadTabs();
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        if (mBar != null) {
            mBar.setVisibility(visibility);
        }
    }

    public void onDestroy() {
        mCells.clear();
        if (mBar != null) {
            mBar.removeAllViews();
        }
    }
}
