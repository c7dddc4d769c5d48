package com.nd.hy.android.platform.course.core.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;

import java.util.List;

public class StudyTabPagerAdapter extends FragmentPagerAdapter {

	Context mContext;

	List<StudyTabItem> mTabItems;

	FragmentManager mFragmentManager;

	public StudyTabPagerAdapter(Context ctx, FragmentManager fm,
			List<StudyTabItem> tabItems) {
		super(fm);
		mContext = ctx;
		mTabItems = tabItems;
		mFragmentManager = fm;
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
	 * Creates the fragment by reflection, so the class needs an accessible no-arg constructor. If
	 * creation fails the error is printed and null is returned.
	 */
	private Fragment buildItem(int position) {
		StudyTabItem tabItem = mTabItems.get(position);
		try {
			Fragment fragment = (Fragment) tabItem.getFragmentClazz().newInstance();
			if (tabItem.getArguments() != null) {
				Bundle bundle = tabItem.getArguments();
				// The tab item's own Bundle is handed to the fragment as its arguments.
				fragment.setArguments(bundle);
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
		return mTabItems.size();
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from the tab items, so the ids must be unique among the tabs to keep
		// fragments apart.
		return mTabItems.get(position).getId();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	public View getTabView() {
		return LayoutInflater.from(mContext).inflate(R.layout.ele_cs_custom_tab, null);
	}

	private void removeFragment(ViewGroup container, int index) {
		String tag = getFragmentName(container.getId(), index);
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			FragmentTransaction mCurTransaction = mFragmentManager
					.beginTransaction();
			mCurTransaction.remove(fragment);
			mCurTransaction.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
		}
	}

	private String getFragmentName(int viewId, int index) {
		// Matches the tag format FragmentPagerAdapter gives its fragments, so the fragment at a
		// given position can be found.
		return "android:switcher:" + viewId + ":" + index;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every item as changed whenever
		// notifyDataSetChanged() runs.
		return POSITION_NONE;
	}

	public List<StudyTabItem> getTabItems() {
		return mTabItems;
	}

}
