/*
 * Email registration screen. It reads org values and login-page flags from the app-factory
 * component config, builds the email and password form, and keeps the Next button enabled only
 * while the email is valid and the password has at least six characters. Text watchers drive the
 * delete-icon visibility, a three-bar strength meter and the button state. Pressing Next hides the
 * keyboard, requires the agreement checkbox and validates the password, then registers through an
 * AsyncTask on the network executor while a progress dialog shows. On success it stores the email
 * as login info, sends an analytics event and finishes with RESULT_OK; otherwise it toasts a
 * mapped error message.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.EmailAutoCompleteTextView;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Arrays;
import java.util.Map;

/**
 * 邮箱注册界面
 * 
 */
public class UcEmailRegisterActivity extends UcBaseActivity {

	private static final String TAG = "UcEmailRegisterActivity";
	
	private EmailAutoCompleteTextView mEdtEmail;
	private ImageView mIvDeleteAccount;
	private TextView mTvRegister;
	private Button mBtnNext;
	
	/**
	 * 注册进度对话框
	 */
	private ProgressDialog loginDialog;
	
	private View mVwPasswordStrength;
	private TextView mEdtPasswordLow;
	private TextView mEdtPasswordMiddle;
	private TextView mEdtPasswordStrong;
	private EditText etPsw;
	private ImageView mIvDeletePsw;
	
	private ImageView mIvShowPassword;
	
	//使用协议的View
	private View mVWReadAndAcceptUserAgreement;
	//使用协议
	private CheckBox mCBReadAndAcceptUserAgreement;
	private TextView mTVReadAndAcceptUserAgreement;
	/**
	 * Both stay off or empty until findComponents overwrites them from the login-page config.
	 */
	private boolean mShowUserAgreement = false;
	private String mShowUserAgreementUrl = "";
	
	/**
	 * Current masked or plain state of the password field, flipped by each click on the eye icon;
	 * false means masked.
	 */
	private boolean mIsShowPassword = false;
	private boolean mShowPasswordSwitch = false;
	
	private InputMethodManager mInputMethodManager;
	
	/**
	 * Filled by findComponents; if the component is not found, both strings stay empty and
	 * mOrgNodeId keeps its field default of 0 rather than -1.
	 */
	private String mOrg = "";
	private String mVOrg = "";
	private long mOrgNodeId;

	/**
	 * Holds the latest register task so that a new Next click or onDestroy can cancel it.
	 */
	private AsyncTask mAsyncTask = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.i(TAG, "UcEmailRegisterActivity-------------------onCreate------------------------");
		// This only reads config and touches no views, so it can run before the layout exists; the
		// flags it sets must be ready before initComponents reads them.
		findComponents();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_component_activity_email_register);
		setTitle(R.string.uc_component_email_register);
		Log.w("appPerformance", "  end UcEmailRegisterActivity  setContentView ");
		
		// Needs the layout from setContentView, because every view here is looked up by id.
		initComponents();
		Log.w("appPerformance", "  end UcEmailRegisterActivity  onCreate ");
	}
	
	@Override
	protected void onDestroy() {
		
		 // Cleanup is wrapped so that an exception still reaches super.onDestroy below.
		 try {
			// With the button nulled, refreshNextBtnEnable returns early for any text callback
			// that arrives after destruction.
			mBtnNext = null;
			// The dialog is dismissed before the reference is dropped, so its window is not left
			// attached to the finishing activity.
			dismissDialog();
			loginDialog = null;

			mOrg = null;
			mInputMethodManager = null;

			if (mAsyncTask != null) {
				// A cancelled AsyncTask skips onPostExecute, so no toast, finish or setResult runs
				// after destroy.
				mAsyncTask.cancel(true);
			}
		} catch (Exception e) {
			Logger.w(TAG, "onDestroy" + ":" + Log.getStackTraceString(e));
		}
		 
		super.onDestroy();
	}

	/**
	 * 查找组件
	 */
	private void findComponents() {
		// Looks up the component by its id; on a miss only the org values are skipped, and the
		// page flags below are still read.
		ComponentBase component = AppFactory.instance().getComponent(
				"com.nd.sdp.uc_component");
		if (null != component) {
			// org comes from the config bean, while v_org is read from the component's own
			// properties.
			mOrg = component.getComponentConfigBean().getProperty("org", ""); // 该SDP的org
			mVOrg = component.getProperty("v_org", ""); // 该SDP的v_org
			mOrgNodeId = StringUtils.parseStringToLong(
					component.getComponentConfigBean().getProperty(
							"org_node_id", ""), -1L);
		} else {
			Logger.e(TAG,
					"AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
		}
		
		// Each flag defaults to off and the agreement URL to empty when the login-page config
		// lacks the key.
		mShowPasswordSwitch = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_password_switch", false);
		mShowUserAgreement = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_user_agreement", false);
		mShowUserAgreementUrl = UcComponentUtils.getLoginPageConfig().getProperty("user_agreement_url", "");
	}
	
	/**
	 * 初始化UI
	 */
	private void initComponents() {
		mEdtEmail = (EmailAutoCompleteTextView)findViewById(R.id.login_account);
		mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		// mNextListener is initialised with the instance, so it is already non-null here.
		mBtnNext.setOnClickListener(mNextListener);
		mEdtEmail.setTypeface(Typeface.DEFAULT);
		
		// A comma-separated list such as "x.com,y.org" becomes two suffixes; parts are not
		// trimmed, so spaces around commas stay in the entries.
		String emailSuffix = UcComponentUtils.getLoginPageConfig().getProperty("email_suffix_list", "");
		if (!TextUtils.isEmpty(emailSuffix)) {
			mEdtEmail.setEmailSuffixList(Arrays.asList(emailSuffix.split(",")));
		}
		
		// Finishes without calling setResult, so the caller sees the default cancelled result.
		mTvRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//退出当前界面
				finish();
			}
		});
		
		mVwPasswordStrength = findViewById(R.id.vw_password_strength);
		mEdtPasswordLow = (TextView) findViewById(R.id.edt_password_low);
		mEdtPasswordMiddle = (TextView) findViewById(R.id.edt_password_middle);
		mEdtPasswordStrong = (TextView) findViewById(R.id.edt_password_strong);
		
		etPsw = (EditText) findViewById(R.id.etPsw);
		mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
		
		mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
		
		mVWReadAndAcceptUserAgreement = findViewById(R.id.vw_read_and_accept_user_agreement);
		mCBReadAndAcceptUserAgreement = (CheckBox) findViewById(R.id.cb_read_and_accept_user_agreement);
		mTVReadAndAcceptUserAgreement = (TextView) findViewById(R.id.tv_read_and_accept_user_agreement);		
		
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		//设置是否显示 显示密码按钮
		mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
		// Applied even when the switch is hidden, so the field starts masked.
		setShowPassword(mIsShowPassword);
		mIvShowPassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIsShowPassword = !mIsShowPassword;
				setShowPassword(mIsShowPassword);
			}
		});
		
		// Only the row's visibility depends on the flag; the checkbox itself is still checked on
		// Next.
		mVWReadAndAcceptUserAgreement.setVisibility(mShowUserAgreement ? View.VISIBLE : View.GONE);
		mTVReadAndAcceptUserAgreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//打开用户协议页面
				AppFactory.instance().goPage(v.getContext(), mShowUserAgreementUrl);
			}
		});
		
		// The click fires after the box has toggled, so unchecked here means the user just cleared
		// it. The positive button leaves it cleared, while the negative button and a back-press
		// cancel both tick it again.
		mCBReadAndAcceptUserAgreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//没有勾选就提示对话框
				if (!mCBReadAndAcceptUserAgreement.isChecked()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(UcEmailRegisterActivity.this);
					builder.setMessage(R.string.uc_component_user_agreement_tip);
					builder.setTitle(R.string.uc_component_user_agreement);
					builder.setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mCBReadAndAcceptUserAgreement.setChecked(true);
							dialog.dismiss();
						}
					});
					builder.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mCBReadAndAcceptUserAgreement.setChecked(true);
							dialog.dismiss();
						}
					});
					
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}
		});		
		// Runs last because it reads etPsw and mIvDeletePsw, which are looked up above.
		setDeleteView();
	}

	/**
	 * Marks the eye icon selected and swaps its accessibility text. A null transformation shows
	 * plain text, while a new PasswordTransformationMethod masks it.
	 */
	private void setShowPassword(boolean isShowPassword) {
		
		mIvShowPassword.setSelected(isShowPassword);
		
		if (isShowPassword) {
			mIvShowPassword.setContentDescription(getString(R.string.uc_component_hide_password));
		} else {
			mIvShowPassword.setContentDescription(getString(R.string.uc_component_show_password));
		}
		
		// The selection is saved and restored around the transformation change, so toggling
		// visibility leaves the cursor or selection where it was.
		int start = etPsw.getSelectionStart();
		int end = etPsw.getSelectionEnd();
		
		etPsw.setTransformationMethod(isShowPassword ? null : new PasswordTransformationMethod());
		etPsw.setSelection(start, end);
	}
	
	/**
	 * 设置删除UserName和Password控件
	 */
	private void setDeleteView() {
		// Sets the initial icon state before any listener exists; afterwards the watcher and focus
		// listener keep it current.
		if (!TextUtils.isEmpty(mEdtEmail.getText().toString())
				&& mEdtEmail.isFocused()) {
			mIvDeleteAccount.setVisibility(View.VISIBLE);
		} else {
			mIvDeleteAccount.setVisibility(View.INVISIBLE);
		}
		// onTextChanged shows the icon whenever there is text, whatever the focus;
		// afterTextChanged re-evaluates the Next button.
		mEdtEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					mIvDeleteAccount.setVisibility(View.INVISIBLE);
				} else {
					mIvDeleteAccount.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshNextBtnEnable();
			}
		});
		mEdtEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus change, the icon is visible only while this field holds focus and is
				// non-empty.
				if (v == mEdtEmail && hasFocus
						&& !TextUtils.isEmpty(mEdtEmail.getText().toString())) {
					mIvDeleteAccount.setVisibility(View.VISIBLE);
				} else {
					mIvDeleteAccount.setVisibility(View.INVISIBLE);
				}
			}
		});
		mIvDeleteAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires the watcher, which hides the icon and disables Next.
				mEdtEmail.setText("");
			}
		});
		if (!TextUtils.isEmpty(etPsw.getText().toString()) && etPsw.isFocused()) {
			mIvDeletePsw.setVisibility(View.VISIBLE);
		} else {
			mIvDeletePsw.setVisibility(View.INVISIBLE);
		}
		etPsw.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					mIvDeletePsw.setVisibility(View.INVISIBLE);
				} else {
					mIvDeletePsw.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The strength meter is updated first, then the button state.
				refreshPasswordStrength(s);
				refreshNextBtnEnable();
			}
		});
		etPsw.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == etPsw && hasFocus
						&& !TextUtils.isEmpty(etPsw.getText().toString())) {
					mIvDeletePsw.setVisibility(View.VISIBLE);
				} else {
					mIvDeletePsw.setVisibility(View.INVISIBLE);
				}
			}
		});
		mIvDeletePsw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etPsw.setText("");
			}
		});
	}
	
	/**
	 * Hides the meter for an empty password. Otherwise only the bar matching the strength level is
	 * coloured (red, yellow or green) and the rest are grey; a level equal to none of the three
	 * constants leaves all three grey.
	 */
	private void refreshPasswordStrength(CharSequence s) {
		mVwPasswordStrength.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE
				: View.VISIBLE);
		int strength = UcPasswordUtil.checkPasswordStrength(s.toString());
		mEdtPasswordLow.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_LOW ? Color.RED
				: Color.GRAY);
		mEdtPasswordMiddle
				.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_MIDDLE ? Color.YELLOW
						: Color.GRAY);
		mEdtPasswordStrong
				.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_STRONG ? Color.GREEN
						: Color.GRAY);
	}
	
	private void dismissDialog() {
		// Null-safe, because the dialog is created lazily and may never have been shown.
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}
	
	/**
	 * 显示进度对话框
	 */
	private void showDialog() {
		// Created once and reused. It is not cancelable, so the user cannot dismiss it while a
		// request is running.
		if (loginDialog == null) {
			loginDialog = new ProgressDialog(this,
					R.style.skin_uc_component_login_dialog);// 自定义主题
			loginDialog.setCancelable(false);
			loginDialog.setCanceledOnTouchOutside(false);
		}
		loginDialog.show();
		// The custom layout is set after show() on every call, then the message view is looked up
		// in it and given the loading text.
		loginDialog.setContentView(R.layout.uc_component_progress_dialog);
		TextView msg = (TextView) loginDialog.findViewById(R.id.message);
		msg.setText(R.string.uc_component_loading);
		
	}
	
	/**
	 * 根据邮箱和密码输入框的文字，刷新下一步按钮的可用性
	 */
	private void refreshNextBtnEnable() {
		// Guards against text callbacks after onDestroy has nulled mBtnNext.
		if (null == mBtnNext || null == mEdtEmail || null == etPsw) {
			return;
		}
		// Despite its name, emailBlank is true when the trimmed text is a valid email. For
		// example, with a valid email, "12345" keeps Next disabled and "123456" enables it; the
		// length counts untrimmed text, whereas the submit path trims.
		boolean emailBlank = UcComponentUtils.isValidEmail(mEdtEmail
				.getText().toString().trim());
		mBtnNext.setEnabled(emailBlank && etPsw.getText().toString().length() >= 6);
	}
	
	/**
	 * 下一步监听
	 * */
	OnClickListener mNextListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if (null != mInputMethodManager) {
				// The keyboard is hidden only when the window's soft-input mode is unspecified and
				// some view has focus.
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
					if (getCurrentFocus() != null) {
						mInputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), 0);
					}
				}
			}
						
			//判断是否勾选了使用协议
			if (!mCBReadAndAcceptUserAgreement.isChecked()) {
				GlobalToast.showToast(UcEmailRegisterActivity.this, R.string.uc_component_user_agreement_tip, Toast.LENGTH_SHORT);
				return;
			}
			
			// Both values are trimmed before validation and submission; the finals are captured by
			// the AsyncTask below.
			final String email = mEdtEmail.getText().toString().trim();
			final String password = etPsw.getText().toString().trim();
			// A positive result is shown as a string resource id in a toast and stops the flow;
			// zero or less lets registration proceed.
			int validPassMsg = UcPasswordUtil.checkPassword(password);
			if(validPassMsg > 0) {
				GlobalToast.showToast(UcEmailRegisterActivity.this, validPassMsg, Toast.LENGTH_SHORT);
			} else {
				showDialog();
				
				// Any earlier task is cancelled before the reference is replaced, so at most one
				// result reaches onPostExecute.
				if (mAsyncTask != null) {
					mAsyncTask.cancel(true);
				}
				
				mAsyncTask = new AsyncTask<Void, Void, Object>() {

					@Override
					protected Object doInBackground(Void... params) {
						try {
							// Fetches a session whose id and key are passed with the register
							// call.
							final SessionResult sessionResult = UCManager
									.getInstance().getSession(0);
							// Built from the org values read in findComponents.
							Map<String, String> extraMap = UcComponentUtils.getRegisterExtraMap(mVOrg, 
									mOrg , mOrgNodeId);
							UCManager.getInstance()
									.registerUserByEmail(email, password, extraMap,
											sessionResult.getSessionId(),
											sessionResult.getSessionKey());
							// Null signals success. A ResourceException is returned instead of
							// thrown, so onPostExecute on the UI thread can choose the message.
							return null;
						} catch (ResourceException e) {
							Logger.w(TAG, "registerUserByEmail" + ":"
									+ e.getMessage());
							return e;
						}
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);

						// Starts as the generic failure text; it becomes the success text on null
						// or a code-mapped text for a ResourceException.
						int errorMessage = R.string.uc_component_reg_fail;
						if (null == result) {
							errorMessage = R.string.uc_component_reg_ok;
							UcComponentUtils.setLoginInfo(email);
							UcComponentUtils.sentDataAnalyticsEvent(UcEmailRegisterActivity.this, "uc_register_success", null);
							
							setResult(Activity.RESULT_OK);
							// After finish, the success toast and the dialog dismissal below still
							// run.
							finish();
						} else if (result instanceof ResourceException) {
							// Maps the exception to a message id, falling back to the generic
							// failure text.
							errorMessage = UcErrorCodeUtil.getMessageId(
									(ResourceException) result, errorMessage);
						}

						GlobalToast.showToast(UcEmailRegisterActivity.this,
								errorMessage, Toast.LENGTH_SHORT);

						// 取消进度对话框
						dismissDialog();
					}
				};
				// Runs on the shared network executor rather than AsyncTask's default executor.
				mAsyncTask.executeOnExecutor(
						ExecutorsHelper.instance().getNetworkExecutor());
			}
		}
	};

}
