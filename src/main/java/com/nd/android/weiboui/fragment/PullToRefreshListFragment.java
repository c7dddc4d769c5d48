/*
 * Specializes the pull-to-refresh list fragment to a plain PullToRefreshListView, supplied through
 * the factory hook the base class declares.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.sdp.imapp.fix.Hack;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {
	public PullToRefreshListFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Ignores the inflater and the saved state, and builds the view in code from the activity.
		return new PullToRefreshListView(getActivity());
	}
}
