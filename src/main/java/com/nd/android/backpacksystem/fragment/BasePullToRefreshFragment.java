/*
 * Base for fragments whose list loads through pull-down, pull-up or a programmatic NORMAL refresh,
 * each of which starts a FetchDataTask. The task checks the network on the UI thread and calls the
 * subclass's fetchData on a background thread. Back on the UI thread it closes the pull animation,
 * reports to the refresh listener, then shows a toast or calls notifyListDataChanged and toggles
 * the no-data text. Subclasses must call initPullToRefreshListView before any pull or task
 * completion uses the stored views. The listener stays a no-op unless the host activity implements
 * OnRefreshListener.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.BaseSkinPageFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.listener.OnPullEventListenerImpl;
import com.nd.app.factory.tbdx.R;

public abstract class BasePullToRefreshFragment extends BaseSkinPageFragment{
	
	public enum LoadType {
		PULL_DOWN, PULL_UP, NORMAL;
	}
	
	public interface OnRefreshListener {
		
		void onBeforeRefresh(LoadType loadType);
		
		void onRefreshing(LoadType loadType);
		
		void onAfterRefresh(LoadType loadType);
	
	}
	
	TextView tvNoDataView;
	
	private PullToRefreshAdapterViewBase pullToRefreshListView;
	
	/**
	 * Set by subclasses; this base class never reads it.
	 */
	protected boolean mLoadDataAfterInit = false;
	
	/**
	 * The no-op default lets the task invoke callbacks without null checks when the activity is
	 * not a listener.
	 */
	protected OnRefreshListener onRefreshListener = new OnRefreshListener() {
		
		@Override
		public void onRefreshing(LoadType loadType) {
			
		}
		
		@Override
		public void onBeforeRefresh(LoadType loadType) {
			
		}

		@Override
		public void onAfterRefresh(LoadType loadType) {
			
		}
		
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		if(activity instanceof OnRefreshListener) {
			onRefreshListener = (OnRefreshListener) activity;
		}
	}
	
	/**
	 * Starts a NORMAL load, which skips the pull-animation handling in the task.
	 */
	public void onRefresh(Context context) {
		new FetchDataTask(context, LoadType.NORMAL).execute();
	}
	
	private class FetchDataTask extends AsyncTask<Boolean, Void, TaskResult> {
		private Context context;
		private LoadType loadType;
		
		public FetchDataTask(Context context, LoadType loadType) {
			this.context = context;
			this.loadType = loadType;
		}
		
		@Override
		protected void onPreExecute() {
			// When offline, shows a toast and closes the pull animation for pull types. cancel
			// makes AsyncTask call onCancelled instead of onPostExecute, so onAfterRefresh is
			// never called for this load.
			if (!CommUtil.judgeNetWorkStatus(context)) {
				String msg = getString(R.string.bp_network_error_to_set_network);
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
					pullToRefreshListView.onRefreshComplete();
				}
				this.cancel(true);
			} else {
				onRefreshListener.onBeforeRefresh(loadType);
			}
		}

		@Override
		protected TaskResult doInBackground(Boolean... params) {
			// Runs on the background thread, so listeners must not touch views here.
			onRefreshListener.onRefreshing(loadType);
			// Only PULL_UP passes true; pull-down and NORMAL loads pass false.
			return fetchData(context, loadType == LoadType.PULL_UP);
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			
			// Skips all UI work if the fragment was detached while the fetch was running.
			if (isAdded()) {
				onRefreshListener.onAfterRefresh(loadType);
				if (loadType == LoadType.PULL_DOWN || loadType == LoadType.PULL_UP) {
					pullToRefreshListView.onRefreshComplete();
				}
				
				// EMPTY on a pull-up only toasts that there is no more data and leaves the list as
				// it is. EMPTY on other loads goes through showResult like OK, so the no-data text
				// becomes visible. ERROR toasts the task's message without refreshing the list.
				if(result.getStatus() == TaskResult.Status.EMPTY) {
					if(loadType == LoadType.PULL_UP) {	//加载更多时没有更多数据
						Toast.makeText(context, getString(R.string.bp_nomore_data), Toast.LENGTH_SHORT).show();
					} else {
						showResult(result);
					}
				} else if(result.getStatus() == TaskResult.Status.OK) {
					showResult(result);
				} else if(result.getStatus() == TaskResult.Status.ERROR) {
					Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
		}

		private void showResult(final TaskResult result) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 220 ms later, after notifyListDataChanged below, so it checks isAdded
					// again. Only OK hides the no-data text; any other status shows it.
					if (isAdded() && tvNoDataView != null) {
						tvNoDataView.setVisibility(result.getStatus() == TaskResult.Status.OK ? View.GONE : View.VISIBLE);
					}
				}
			}, 220);
			notifyListDataChanged();
		}
		
	}
	
	protected abstract TaskResult fetchData(Context context, boolean isPullUp);
	
	protected abstract void notifyListDataChanged();
	
	@SuppressWarnings("unchecked")
	protected void initPullToRefreshListView(final Context context, View rootView, PullToRefreshAdapterViewBase pullToRefreshListView) {
		this.pullToRefreshListView = pullToRefreshListView;
		tvNoDataView =  (TextView) rootView.findViewById(R.id.bp_tv_nodata);
		
		// BOTH enables pull-down and pull-up gestures. The pull-up label is then set only on the
		// end loading layout (false, true).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnPullEventListener(new OnPullEventListenerImpl(tvNoDataView));
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.bp_pull_up_to_load_more));
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				
				new FetchDataTask(context, LoadType.PULL_DOWN).execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				new FetchDataTask(context, LoadType.PULL_UP).execute();
			}
		});
		
	}
	
	
}
