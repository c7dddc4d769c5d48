/*
 * Shows the item-log list through BasePullToRefreshFragment. fetchData asks BackpackServiceHelper
 * for data with two fixed action codes, and notifyListDataChanged rebinds the adapter to the
 * item-log list held by the shared BackpackSystemData singleton. When the activity is created, the
 * fragment announces itself under FRAGMENT_KEY and wires the pull-to-refresh list. If its argument
 * asked for it, it then starts a NORMAL load at once.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.adapter.ItemLogListAdapter;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class ItemLogFragment extends BasePullToRefreshFragment{
	
	public static final String FRAGMENT_KEY = ItemLogFragment.class.getSimpleName();
	
	protected View mRootView;
	
	protected ItemLogListAdapter mAdapter;
	private OnFragmentListener mOnFragmentListener;
	protected PullToRefreshListView mPullRefreshListView;
	
	/**
	 * The listener lives only in a field, not in the arguments bundle. A fragment rebuilt by the
	 * system therefore loses it and falls back to an activity that implements OnFragmentListener.
	 */
	public static ItemLogFragment newInstance(OnFragmentListener onFragmentListener, boolean isShouldLoadData) {
		ItemLogFragment itemLogFragment = newInstance(isShouldLoadData);
		itemLogFragment.mOnFragmentListener = onFragmentListener;
		return itemLogFragment;
	}
	
	public static ItemLogFragment newInstance(boolean isShouldLoadData) {
		ItemLogFragment fragment = new ItemLogFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShouldLoadData", isShouldLoadData);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.d("backpack", "ItemLogFragment onCreateView");
        mRootView = inflater.inflate(R.layout.bp_fragment_itemlog, container, false);
        // Read here, before onActivityCreated checks it to decide on the first load.
        mLoadDataAfterInit = getArguments().getBoolean("isShouldLoadData", false);
        return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs first so the host's refresh listener is resolved before any load starts
		// below.
		super.onActivityCreated(savedInstanceState);
		Logger.d("backpack", "ItemLogFragment onActivityCreated");
		if(mOnFragmentListener!=null){
			mOnFragmentListener.onAttach(FRAGMENT_KEY, this);
		}else{
			FragmentActivity activity=getActivity();
			if(activity instanceof OnFragmentListener){
				((OnFragmentListener)activity).onAttach(FRAGMENT_KEY, this);
			}
		}
		
		mPullRefreshListView = (PullToRefreshListView)mRootView.findViewById(R.id.bp_ptr_listview);
        mAdapter = new ItemLogListAdapter(getContext());
        
        // Must come before onRefresh, because it sets tvNoDataView, which the task's result
        // handling uses.
        initPullToRefreshListView(getContext(), mRootView, mPullRefreshListView);
        
        mPullRefreshListView.setAdapter(mAdapter);
        
        if(mLoadDataAfterInit) {
        	onRefresh(getContext());
        }
	}

	@Override
	protected void notifyListDataChanged() {
		
		List<ItemLog> data = BackpackSystemData.INSTANCE.getItemLogList();
		
		// The adapter is null until onActivityCreated runs, and data arriving before then is not
		// bound.
		if(mAdapter != null) {
			mAdapter.setData(data);
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected TaskResult fetchData(Context context, boolean isPullUp) {
		// Creates a new helper on each call and passes isPullUp straight through.
		BackpackServiceHelper mBackpackServiceHelper = new BackpackServiceHelper();
		String[] actions = new String[] { String.valueOf(1)
				, String.valueOf(8) };
		return mBackpackServiceHelper.loadingGiftBoxData(context, actions, isPullUp);
	}
	
}
