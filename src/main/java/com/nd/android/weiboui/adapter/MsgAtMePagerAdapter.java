/*
 * Provides a two-tab pager for @-mentions: tab 0 holds the topic mention list and tab 1 the
 * comment mention list. Both fragments are built once in the constructor, seeded with pending
 * counts from the unread counter, and returned again on every getItem call.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.weiboui.fragment.msgList.MsgCmtAtListFragment;
import com.nd.android.weiboui.fragment.msgList.MsgTopicInfoAtListFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @ 我相关的tab适配器
 */
public class MsgAtMePagerAdapter extends FragmentPagerAdapter {

	private MsgTopicInfoAtListFragment topicFragment;
	private MsgCmtAtListFragment cmtFragment;
	private CmtIrtUnreadCounter counter;
	
	public MsgAtMePagerAdapter(FragmentManager fm, Context context, CmtIrtUnreadCounter unreadCounter) {
		super(fm);
		// The counter is read right away, so a null one throws here.
		counter = unreadCounter;
		
		topicFragment = new MsgTopicInfoAtListFragment();
		topicFragment.setPendingNewCount(counter.getAtObject());
		
		cmtFragment = new MsgCmtAtListFragment();
		cmtFragment.setPendingCount(counter.getAtComment());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return topicFragment;
		case 1:
			return cmtFragment;

		}
		// Any position other than 0 or 1 falls back to the topic fragment.
		return topicFragment;
	}

	/**
	 * Because super is not called, pages that leave the screen are not detached by
	 * FragmentPagerAdapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
