/*
 * Shows the users associated with the logged-in account, lets the user tick one, and makes the
 * ticked user the current user. Each onResume starts GetUserTask, which fetches the associated
 * users off the UI thread, fills UserAdapter and ticks the row of the current user. A tap on a row
 * only moves the tick. The confirm menu item starts SubmitTask, which switches the current user,
 * sends the result events and closes the page on success. Both tasks share one progress dialog
 * through showProgress and dismissProgress.
 */
package com.nd.sdp.uc.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换当前用户界面
 */
public class UcChooseUserActivity extends UcBaseActivity {
	/**
	 * Shared by both tasks; it is null whenever no dialog is showing, because dismissProgress
	 * clears it and showProgress then builds a new one.
	 */
	private ProgressDialog mProgressDlg;
	/**
	 * Holds only the latest switch task; the dialog's cancel listener cancels this task and never
	 * a GetUserTask.
	 */
	private SubmitTask mTask;
	private final String TAG="UcChooseUserActivity";
	private UserAdapter mAdapter;
	private String type="";

	public UcChooseUserActivity() {
		// Boolean.FALSE unboxes to false, so this block never runs; it only references Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.uc_component_activity_choose_user_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The confirm item is matched by its title text against the uc_component_yes string, not
		// by its id, so renaming either one changes which branch runs.
		if(TextUtils.equals(item.getTitle(), getString(R.string.uc_component_yes))) {
			// 切换当前用户操作
			if(!UcComponentUtils.JudgeNetWorkStatus(this)) {
				GlobalToast.showToast(this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
			} else {
				mTask = new SubmitTask();
				// Runs on the shared network executor instead of AsyncTask's default serial
				// executor.
				mTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
			}
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	class SubmitTask extends AsyncTask<Void, Void, Boolean> {
		SubmitTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(R.string.uc_component_loading);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays true when no switch is needed (same user, nothing ticked, or no current user),
			// so onPostExecute still closes the page; only an AccountException makes it false.
			boolean result = true;
			// If nothing was ticked, getTickPosition() is -1 and the switch is skipped. The list
			// loader ticks the current user on success, so a tick normally exists before the menu
			// item can succeed.
			if(mAdapter != null && mAdapter.getTickPosition() >= 0) {
					User user = mAdapter.getItem(mAdapter.getTickPosition());
					if(isSelectedUser(user)) {
						// 与当前用户相同，不需处理
						Logger.i(TAG, "选择用户与当前相同，不用更新");
					} else {
						// With no logged-in user, nothing is switched and no event is sent.
						if(UCManager.getInstance().getCurrentUser() != null) {
							try {
								UCManager.getInstance().setCurrentUser(user.getUid());
								Logger.w(TAG, "切换用户后，重置增量更新状态");
								// Only a local DAO has its synchronized flag cleared, which is the
								// reset the log line above describes.
								if(UCDaoFactory.getInstance().isLocal()) {
									UCDaoFactory.getInstance().withSynchronized(false);
								}
								// Both events go out only after setCurrentUser succeeded; the
								// failure path sends just the result event with false.
								UcComponentUtils.sendLogoutEvent(UcChooseUserActivity.this, false);
								UcComponentUtils.sendSetCurrentUserResultEvent(UcChooseUserActivity.this, true);
							} catch(AccountException e) {
								result = false;
								Logger.w(TAG, "更新当前用户失败：" + e.getMessage());
								UcComponentUtils.sendSetCurrentUserResultEvent(UcChooseUserActivity.this, false);
							}
						}
					}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			dismissProgress();

			// True closes the page, while false keeps the list open so the user can try again.
			if(result) {
				finish();
			} else {
				GlobalToast.showToast(UcChooseUserActivity.this, R.string.uc_component_switch_user_fail, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uc_component_activity_choose_user);

		//初始化埋点信息
        UcComponentUtils.useDataAnalytics(this);
		setTitle(R.string.uc_component_switch_user);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading here rather than in onCreate fetches the associated users again each time the
		// page comes back to the foreground.
		initData();
	}

	private void initData() {
		Logger.d(TAG,"加载关联用户！");
		// 异步加载关联用户
		GetUserTask task = new GetUserTask();
		task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
	}

	class GetUserTask extends AsyncTask<Void, Void, Void> {
		List<User> users = null;

		GetUserTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(R.string.uc_component_loading);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without network, users stays null, and onPostExecute treats that as failure: it
			// shows a toast and finishes.
			if(UcComponentUtils.JudgeNetWorkStatus(UcChooseUserActivity.this)) {
				Logger.d(TAG,"网络可用。");
				// The logged-in user's associated ids are the source of the list, and a single
				// getUserInfo call fetches all of them.
				long[] userIds = toPrimitive(UCManager.getInstance().getCurrentUser().getAssociateUsers());
				try {
					users = User.getUserInfo(userIds, "");
				} catch(DaoException e) {
					Logger.w(TAG, e.getMessage());
				}
			}

			return null;
		}

		/**
		 * Unboxes each Long in order; for example [3, 7] becomes {3, 7}, and an empty list gives
		 * an empty array.
		 */
		private long[] toPrimitive(List<Long> longlist) {
			long[] longs = new long[longlist.size()];
			for(int i = 0; i < longlist.size(); i++) {
				longs[i] = longlist.get(i).longValue();
			}
			return longs;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Tracks the loop index so the row of a matching user can be ticked.
			int position = 0;

			// An empty result or a missing adapter also closes the page with the network-error
			// toast.
			if(users == null || users.isEmpty() || mAdapter == null) {
				Logger.d(TAG,"没有用户或网络请求失败，退出");
				GlobalToast.showToast(UcChooseUserActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
				UcChooseUserActivity.this.finish();
			} else {
				Logger.d(TAG,"users.size="+users.size());
				mAdapter.setDatas(users);

				// Ticks the row whose uid equals the current user id; with users [A, B, C] and B
				// current, the tick becomes 1. If several rows match, the last one wins; if none
				// match, the earlier tick (initially -1) stays.
				for(User user : users) {
					if(isSelectedUser(user)) {
						mAdapter.setTickPosition(position);
					}

					position ++;
				}

				mAdapter.notifyDataSetChanged();
			}

			// 关闭进度条，保证页面正常显示
			dismissProgress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 关闭进度条，防止进度条出现window泄露的异常
		dismissProgress();
	}

	@SuppressLint("NewApi")
	private void initView() {
		// 不显示返回键
		if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The layout must contain android.R.id.list; initView runs in onCreate, so mAdapter exists
        // before any task started in onResume finishes.
        ListView listView = (ListView) findViewById(android.R.id.list);
        mAdapter = new UserAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only moves the tick locally; nothing is switched until the confirm menu
				// item runs SubmitTask.
				mAdapter.setTickPosition(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	class UserAdapter extends BaseAdapter {
		/**
		 * An adapter-owned list; setDatas copies rows into it instead of keeping the caller's
		 * list.
		 */
		private List<User> mDatas = new ArrayList<User>();
		private Context mContext;
		/**
		 * -1 means that no row is ticked.
		 */
		private int mTickPosition = -1; // 打钩的当前位置

		public UserAdapter(Context ctx) {
			mContext = ctx;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public void setDatas(List<User> datas) {
			// A null list leaves the current rows untouched.
			if(datas != null) {
				mDatas.clear();
				mDatas.addAll(datas);
			}
		}

		public void setTickPosition(int position) {
			mTickPosition = position;
		}

		public int getTickPosition() {
			return mTickPosition;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public User getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the id, so ids change whenever setDatas reorders the rows.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// New rows create a ViewHolder, which setTag stores at the end; recycled rows read it
			// back, so the findViewById lookups run once per row view.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.uc_component_identity_item, null);

				vh = new ViewHolder();
				vh.ivIdentity = (ImageView) convertView.findViewById(R.id.iv_identity);
				vh.ivTick = (ImageView) convertView.findViewById(R.id.iv_tick);
				vh.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if(position == mTickPosition) {
				vh.ivTick.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the tick's space, so the text lines up across
				// rows.
				vh.ivTick.setVisibility(View.INVISIBLE);
			}

            String identityText = getUserDisplayText(position);
			vh.tvIdentity.setText(identityText);

			convertView.setTag(vh);
			return convertView;
		}

        private String getUserDisplayText(int position){
            User user = getItem(position);
            String result;
            if(UcComponentUtils.isSdpMigrated()) {
                // 新的模式，账号是从 getAdditionalProperties 取得
                result = MapHelper.getStringValueByKey(user.getAdditionalProperties(), "org_user_code", "");
            } else {
                // The non-migrated format is "code(full name)": code 1001 with full name X gives
                // "1001(X)", and missing keys become empty strings, which gives "()".
                String orgUserCode = MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_user_code", "");
                String orgFullName = MapHelper.getStringValueByKey(user.getOrgExInfo(), "org_full_name", "");
                result = orgUserCode + "(" + orgFullName + ")";
            }
            // The default-account suffix is appended after either format.
            if(isDefaultUser(user)) {
                result = result + getString(R.string.uc_component_default_user);
            }
            return result;
        }

	}

	class ViewHolder {
		public ImageView ivIdentity;
		public ImageView ivTick;
		public TextView tvIdentity;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	private boolean isSelectedUser(User user) {
		boolean result = false;
		if(user != null) {
			// Selection is equality of uid with the current user id; a null user is never
			// selected.
			if(user.getUid() == UCManager.getInstance().getCurrentUserId()) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	private boolean isDefaultUser(User user) {
		boolean result = false;
		if(user != null) {
			// Only a default_account value of exactly 1 counts, and a missing key falls back to 0.
			if(MapHelper.getIntValueByKey(user.getAdditionalProperties(), "default_account", 0) == 1) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	private void showProgress(int msgId) {
		if(mProgressDlg == null) {
			mProgressDlg = new ProgressDialog(UcChooseUserActivity.this);
			mProgressDlg.setTitle(null);
			mProgressDlg.setCanceledOnTouchOutside(false);
			// Touching outside cannot cancel the dialog, but the back key can; that cancels a
			// running switch task and drops the dialog.
			mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onCancel(DialogInterface dialog) {
					cancelTask(mTask);

					dismissProgress();
				}
			});;
		}

		// A non-positive msgId leaves the dialog's message as it was.
		if(msgId > 0) {
			mProgressDlg.setMessage(getString(msgId));
		}
		mProgressDlg.show();
	}

	private void dismissProgress() {
		if(mProgressDlg != null) {
			mProgressDlg.dismiss();
			// Clearing the field makes repeated calls harmless and makes the next showProgress
			// build a new dialog.
			mProgressDlg = null;
		}
	}

	private void cancelTask(AsyncTask task) {
		// Only a RUNNING task is cancelled; cancel(true) may interrupt its thread, and AsyncTask
		// then skips onPostExecute, so neither finish nor the failure toast runs.
		if(task != null && task.getStatus() == Status.RUNNING) {
			task.cancel(true);
		}
	}

}
