/*
 * Shows a pull-to-refresh list of the users related to one user, either the users they follow or
 * their fans, loaded a page at a time on a background task. onCreateView reads the arguments set
 * by newInstance, wires up the list and starts a refresh. Pulling down refreshes, and reaching the
 * last row loads the next page, using the last user's fid as the cursor. The loadType field is
 * shared by these entry points and by the task's result handler, so loads don't overlap and stale
 * results are dropped. Tapping a user either returns their uid to the calling activity or opens
 * their home page.
 */
package com.nd.android.weiboui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.common.NetworkUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

public class RelationshipFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Whose relations are listed; read from the "uid" argument.
	 */
	private long userId;
	/**
	 * 0 loads the following list; any other value loads the fans list.
	 */
	private int relationType;

	private PullToRefreshListView listView;
	private RelationshipAdapter adapter;
	private RelationshipLoadTask loadTask;
	private View footerView;
	/**
	 * Backing data for the adapter; a refresh replaces it and a load-more appends to it.
	 */
	private ArrayList<MicroblogFriendshipUserInfo> userInfoList = new ArrayList<MicroblogFriendshipUserInfo>();

	private boolean selectMode = false;

	/**
	 * Which load is in flight; load-more may start only while this is NONE.
	 */
	private static final int LOAD_TYPE_NONE = 0;
	private static final int LOAD_TYPE_REFRESH = 1;
	private static final int LOAD_TYPE_LAST_PAGE = 2;

	private int loadType = LOAD_TYPE_NONE;
	/**
	 * Cleared when a page comes back empty, which stops further load-more attempts.
	 */
	private boolean hasMore = true;

	private View loadingView;
	private View noDataView;

	public RelationshipFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The argument keys here must match the ones read in onCreateView.
	 */
	public static RelationshipFragment newInstance(long uid, int type, boolean IsSelectMode) {
		RelationshipFragment fragment = new RelationshipFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		bundle.putInt("type", type);
		bundle.putBoolean("IS_SELECT_MODE", IsSelectMode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		userId = bundle.getLong("uid");
		relationType = bundle.getInt("type");
		selectMode = bundle.getBoolean("IS_SELECT_MODE");
		View view = inflater.inflate(R.layout.weibo_fragment_relationship, null);
		loadingView = view.findViewById(R.id.load);
		noDataView = view.findViewById(R.id.noData);
		footerView = inflater.inflate(R.layout.weibo_list_footer, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		adapter = new RelationshipAdapter();
		// The footer is added before setAdapter, because older Android versions require footers to
		// be added before the adapter is set.
		listView.getRefreshableView().addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(this);

		// The first page loads as soon as the view exists; the loading view stays up until
		// updateEmptyView hides it.
		refresh();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a running task is cancelled; the reference is dropped either way.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * Shows the no-data view when the list is empty, and hides the loading view in both cases.
	 */
	private void updateEmptyView() {

		if ((userInfoList != null) && (userInfoList.size() != 0)) {
			noDataView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}

		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's adapter may wrap ours with header and footer rows; a position with no user
		// gives null and the tap is ignored.
		MicroblogFriendshipUserInfo info = (MicroblogFriendshipUserInfo) parent.getAdapter().getItem(position);
		if (info != null) {
			if (selectMode) {
				Intent data = new Intent();
				data.putExtra("uid", String.valueOf(info.getUid()));
				// The caller receives the selected uid.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			} else {
				WeiboActivityUtils.openUserHomePage(getActivity(), info.getUid());
			}

		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	private void refresh() {
		// While a refresh is in flight, further pull-downs do nothing.
		if (loadType != LOAD_TYPE_REFRESH) {
			loadType = LOAD_TYPE_REFRESH;
			// A pending load-more task is cancelled here; even if its result still arrived,
			// showResult would drop it because loadType is no longer LAST_PAGE.
			if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadTask.cancel(true);
			}
			// Long.MAX_VALUE is the refresh cursor; the task marks itself as a refresh through
			// isDefaultMaxId.
			loadTask = new RelationshipLoadTask(Long.MAX_VALUE);
			WeiboAsyncTask.executeOnPool(loadTask, new Void[0]);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Load-more needs more data to exist, no load of either kind running, and at least one
		// user to take the cursor from.
		if (hasMore && loadType == LOAD_TYPE_NONE && !userInfoList.isEmpty()) {
			loadType = LOAD_TYPE_LAST_PAGE;
			MicroblogFriendshipUserInfo info = userInfoList.get(userInfoList.size() - 1);

			if (info != null) {
				footerView.setVisibility(View.VISIBLE);
				// Passes the last loaded user's fid as maxId for the next page.
				loadTask = new RelationshipLoadTask(info.getFid());
				WeiboAsyncTask.executeOnPool(loadTask, new Void[0]);
			}
		}
	}

	private class RelationshipLoadTask extends WeiboAsyncTask {

		boolean isRefresh = false;

		public RelationshipLoadTask(long maxId) {
			super(RelationshipFragment.this.getActivity(), maxId);
			// Set once at construction; this flag decides which branch of showResult handles the
			// result.
			isRefresh = isDefaultMaxId();
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchUsers((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((List) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread and returns null when offline, when the service returns
		 * null, or on a DaoException, which is kept in lastException for the error toast.
		 */
		protected List<MicroblogFriendshipUserInfo> fetchUsers(Void... params) {
			if (NetworkUtils2.isNetworkAvailable(getActivity())) {
				try {
					MicroblogFriendshipUserList result = null;
					long orgId = WeiboConfig.getOrgId();
					long vOrgId = WeiboConfig.getVOrgId();

					if (relationType == 0) {
						result = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFollowingList(userId,
								maxId, maxLength, orgId,vOrgId);
					} else {
						result = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFansList(userId,
								maxId, maxLength, orgId,vOrgId);
					}
					if (result != null) {
						return result.getItems();
					}
				} catch (DaoException e) {
					lastException = e;
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void showResult(List<MicroblogFriendshipUserInfo> result) {
			super.onPostExecute(result);
			if (isRefresh) {
				listView.onRefreshComplete();
				// On a failed refresh the toast is skipped when offline, and loadType is reset so
				// that later pulls and load-more can run again.
				if (result == null) {
					if (NetworkUtils2.isNetworkAvailable(getActivity())) {
						ToastPopupUtils.showShortToast(context, ErrorMessageHelper.getErrorMessage(context,
								lastException));
					}
					loadType = LOAD_TYPE_NONE;
					updateEmptyView();
				} else if (loadType == LOAD_TYPE_REFRESH) {
					userInfoList.clear();
					userInfoList.addAll(result);
					adapter.notifyDataSetChanged();

					if (result.size() == 0) {
						hasMore = false;
					} else {
						hasMore = true;
					}
					updateEmptyView();
					// Stamps the pull header with the current date and time as the last update.
					String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
					loadType = LOAD_TYPE_NONE;
				}
			} else {
				// Load-more branch: the footer is hidden whatever the outcome.
				footerView.setVisibility(View.GONE);
				if (result == null) {
					ToastPopupUtils.showShortToast(context, ErrorMessageHelper.getErrorMessage(context,
							lastException));
				} else if (loadType == LOAD_TYPE_LAST_PAGE) {
					// An empty page appends nothing and sets hasMore to false, which ends paging;
					// a non-empty page leaves hasMore unchanged.
					userInfoList.addAll(result);
					adapter.notifyDataSetChanged();

					if (result.size() == 0) {
						hasMore = false;
					}
					loadType = LOAD_TYPE_NONE;
				}
			}
			// Logs how long the call took since startTime, under a label chosen by the relation
			// type.
			SdkTimeLog.logSlowCall(relationType == 0 ? "\u5173\u6ce8\u5217\u8868" : "\u7c89\u4e1d\u5217\u8868", startTime);
		}
	}

	private class RelationshipAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RelationshipAdapter() {
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public int getCount() {
			return userInfoList.size();
		}

		/**
		 * Returns null for an out-of-range position instead of throwing.
		 */
		public MicroblogFriendshipUserInfo getUser(int position) {
			if (position < 0 || position >= userInfoList.size()) {
				return null;
			}
			return userInfoList.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getUser(position);

		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids don't tell users apart.
			return 0L;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused; a new row is inflated only when none is passed in.
			if (view == null) {
				view = inflater.inflate(R.layout.weibo_list_item_relationship, null);
			}
			MicroblogFriendshipUserInfo user = getUser(position);
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView follower = (TextView) view.findViewById(R.id.follwer_count);
			ContentServiceAvatarManager.displayAvatar(user.getUid(), avatar);
			UserAdapterHelper.displayUser(user.getUid(), name);
			// The fans count followed by a localized suffix; for example, 12 fans gives "12"
			// followed by the weibo_follower string.
			follower.setText(user.getFansNum() + getResources().getString(R.string.weibo_follower));
			return view;
		}
	}

}
