/*
 * Loads the current user's profile, fills the nickname field, and lets the user save a changed
 * nickname. onCreate binds the views and the button listener, then initData reads the mode and
 * event flag from the intent and starts GetUserInfoTask. Saving needs mUser, which only that load
 * sets. The button trims and checks the input and finishes at once if the nickname is unchanged;
 * otherwise it starts UpdateUserInfoTask. What happens after a successful update depends on the
 * mode string: "register" or "complete_info". Both tasks share one reusable progress dialog.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 该类用于完善用户信息使用，目前只有昵称可以完善
 *
 */
public class UcCompleteInfoActivity extends UcBaseActivity {
	private static final String TAG = "UcCompleteInfoActivity";
	private EditText mEtNickname;
	private Button mBtnNext;
	private User mUser;
	private String mExtraInfo;// register表示是：注册流程完善信息，complete_info表示：更新用户信息
	private boolean mIsSendEvent;//更新用户信息之后,是否发送更新成功的event
	private ProgressDialog mLoadingDlg;

	public UcCompleteInfoActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uc_component_activity_complete_user_info);

		setTitle(R.string.uc_component_complete_info);

		initComponent();

		initEvent();

		initData();

		//初始化埋点信息
        UcComponentUtils.useDataAnalytics(this);
	}

	//初始化数据
	private void initData() {
		// Without network no load starts, so mUser stays null and the next button does nothing.
		if(!UcComponentUtils.JudgeNetWorkStatus(this)) {
			GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
		} else {
			// 拿到额外的数据，是用户信息完善还是修改页面
			mExtraInfo = getIntent().getStringExtra("complete_info");
			// The event flag defaults to true if the extra is missing, while the mode stays null
			// if its extra is missing.
			mIsSendEvent = getIntent().getBooleanExtra("is_send_event", true);

			GetUserInfoTask task = new GetUserInfoTask();
			task.execute();
		}
	}

	//完成用户信息修改逻辑
	private void initEvent() {
		mBtnNext.setOnClickListener(new OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				if (getCurrentFocus() != null){
		            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
		            	.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
		                0);
		         }

				if(mUser != null) {
					// 输入页面是否修改过，若未修改，直接返回
					String nickname = mEtNickname.getText().toString().trim();
					// The input is trimmed first, so a nickname made only of spaces is rejected as
					// empty.
					if(TextUtils.isEmpty(nickname)) {
						GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_empty_nickname, Toast.LENGTH_SHORT);
					} else if(TextUtils.equals(mUser.getNickName(), nickname)) {
						setResult(RESULT_OK);
						finish();
					} else {
						if(!UcComponentUtils.JudgeNetWorkStatus(UcCompleteInfoActivity.this)) {
							GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
						} else {
							UpdateUserInfoTask task = new UpdateUserInfoTask();
							task.execute();
						}
					}
				}
			}
		});
	}

	//初始化组件使用
	private void initComponent() {
		mEtNickname = (EditText) findViewById(R.id.et_nickname);
		mBtnNext = (Button) findViewById(R.id.btn_next);
	}

	//关闭进度条
	private void dismissProgressDlg() {
		// The instance is kept after dismissing, so showProgressDlg reuses the same dialog.
		if(mLoadingDlg != null) {
			mLoadingDlg.dismiss();
		}
	}

	//显示进度条
	private void showProgressDlg(int resid) {
		// Nothing is shown unless resid is positive.
		if(resid > 0) {
			if(mLoadingDlg == null) {
				mLoadingDlg = new ProgressDialog(this);
			}
			mLoadingDlg.setMessage(getString(resid));
			mLoadingDlg.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The try wraps the teardown, so an exception there still lets super.onDestroy run.
		try{
			// 关闭进度对话框
			dismissProgressDlg();

			// 隐藏键盘
			if(getCurrentFocus() != null) {
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}

			mEtNickname = null;
			mBtnNext = null;
			mUser = null;
			mLoadingDlg = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private class GetUserInfoTask extends AsyncTask<Void, Void, Object> {

		private GetUserInfoTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onPreExecute() {
			showProgressDlg(R.string.uc_component_get_user_info);
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				// Passes true to getUserInfo and returns a User, null when nobody is logged in, or
				// the caught exception; that is why the result type is Object.
				return UCManager.getInstance().getCurrentUser() != null ? UCManager.getInstance().getCurrentUser().getUserInfo(true) : null;
			} catch(AccountException e) {
                return e;
            }
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissProgressDlg();

			int message = 0;

			// message stays 0 when a User was loaded.
			if(result == null) {
				message = R.string.uc_component_get_user_info_fail;
			} else if(result instanceof User) {
				mUser = (User) result;
				String nickname = mUser.getNickName();
				if(!TextUtils.isEmpty(nickname) && mEtNickname != null) {
					mEtNickname.setText(nickname);
					mEtNickname.setSelection(nickname.length());
				}
			} else if(result instanceof AccountException) {
				// Passes the AccountException and the current message value 0 to UcErrorCodeUtil
				// to get the string id to show.
				message = UcErrorCodeUtil.getMessageId((AccountException)result, message);
			}

			GlobalToast.showToast(UcCompleteInfoActivity.this, message, Toast.LENGTH_SHORT);
		}
	}

	private class UpdateUserInfoTask extends AsyncTask<Void, Void, String> {
		private String mNickName;

		private UpdateUserInfoTask() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgressDlg(R.string.uc_component_mod_user_info);
			// The nickname is read on the UI thread before the background work starts, so
			// doInBackground never touches the EditText.
			mNickName = mEtNickname.getText().toString().trim();
		}

		@Override
		protected void onPostExecute(String message) {
			super.onPostExecute(message);

			dismissProgressDlg();
			// A null or empty message means success; otherwise the exception text is shown and the
			// page stays open.
			if(TextUtils.isEmpty(message)) {

				// After a successful update, a mode other than these two (including null) only
				// dismisses the dialog and leaves the page open.
				if("register".equals(mExtraInfo)) {
					// 注册流程完善信息后结束
					GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_reg_ok, Toast.LENGTH_SHORT);

					setResult(RESULT_OK);
					finish();
				} else if("complete_info".equals(mExtraInfo)){
					GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_complete_info_ok, Toast.LENGTH_SHORT);
					if(mIsSendEvent) {
						// The event payload has one entry, which names the nickname as the updated
						// field.
						MapScriptable map = new MapScriptable<String, String>();
						map.put("key_uc_update_info", "param_update_user_nickname");
						AppFactory.instance().triggerEventAsync(UcCompleteInfoActivity.this, "event_uc_update_info", map);
					}

					finish();
				}
			} else {
				GlobalToast.showToast(UcCompleteInfoActivity.this, message, Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				UCManager.getInstance().getCurrentUser().updateUserNickName(mNickName);
				return null;
			} catch(AccountException e) {
				// The error text is returned instead of thrown, so onPostExecute can show it on
				// the UI thread.
				return e.getMessage();
			}
		}
	}

}
