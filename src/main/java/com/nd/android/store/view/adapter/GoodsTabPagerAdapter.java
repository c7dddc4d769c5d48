/*
 * Supplies one FoShiGoodsListFragment per goods tag to a ViewPager. Fragments are either created
 * in getItem or taken from the pager's existing ones through instantiateItem. Both routes attach
 * the shared refresh listener and record the fragment by position, so getFragment can reach any
 * page made so far. Pages are kept once made, and titles come from createTitleView, not
 * getPageTitle.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.store.view.fragment.FoShiGoodsListFragment;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An adapter for the goods list pager view.
 */
public class GoodsTabPagerAdapter extends FragmentPagerAdapter {
	private Map<Integer, FoShiGoodsListFragment> fragmentsByPosition = new HashMap<>();
	private List<String> tabTags = new ArrayList<>();
	private List<GoodsTagInfo> tags;
	private FoShiGoodsListFragment.OnRefreshListener refreshListener;
	
	/**
	 * Constructs a new instance of the <code>GoodsTabPagerAdapter</code>.
	 * 
	 * @param fm The fragment manager.
	 * @param tags The goods tags.
	 * @param refreshListener The refresh listener.
	 */
	public GoodsTabPagerAdapter(FragmentManager fm, List<GoodsTagInfo> tags, 
			FoShiGoodsListFragment.OnRefreshListener refreshListener) {
		super(fm);
		this.tags = tags;
		this.refreshListener = refreshListener;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position must be below the tag count; the tag's id selects which list the fragment
		// shows.
		FoShiGoodsListFragment fragment = FoShiGoodsListFragment.getInstance(tags.get(position).getId());
		fragment.setOnRefreshListener(refreshListener);
		fragmentsByPosition.put(position, fragment);
		return fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// FragmentPagerAdapter reuses a fragment already added under the same tag instead of
		// calling getItem, so the listener and map entry are set again here for such fragments.
		Object object = super.instantiateItem(container, position);
		// Builds the same tag format FragmentPagerAdapter uses. A tag is appended on each call, so
		// the list may hold a position's tag more than once.
		tabTags.add(makeFragmentTag(container.getId(), getItemId(position)));
		if(object instanceof FoShiGoodsListFragment) {
			FoShiGoodsListFragment fragment = (FoShiGoodsListFragment)object;
			fragment.setOnRefreshListener(refreshListener);
			fragmentsByPosition.put(position, fragment);
		}
		return object;
	}

	// Pages are never destroyed
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}

	private String makeFragmentTag(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
	
	public FoShiGoodsListFragment getFragment(int position) {
		// Null for any position not yet instantiated.
		return fragmentsByPosition.containsKey(position) ? fragmentsByPosition.get(position) : null;
	}
	
	public List<String> getFragmentTags() {
		return tabTags;
	}
	
	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}
	
	public View createTitleView(Context context) {
		TextView titleView = new TextView(context);
		// At most four ems wide on one line; longer titles end in an ellipsis.
		titleView.setMaxEms(4);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(CommonSkinUtils.getColor(context, R.color.navigation_title_second_color));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
				R.dimen.store_fontsize14));
		return titleView;
	}
}
