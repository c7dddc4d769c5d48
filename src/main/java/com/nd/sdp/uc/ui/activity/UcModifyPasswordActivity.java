/*
 * Lets a signed-in user change their password by typing the old password, a new one and a
 * confirmation. onCreate sends guests to the login page when UcComponentUtils.isSdpMigrated() is
 * false; otherwise it wires the views, and a shared TextWatcher enables the button only once all
 * three fields are filled and both new entries have at least 6 characters. A click checks that the
 * entries match, that the network is up and that UcPasswordUtil accepts the password, then starts
 * ModifyPasswordTask and shows a progress dialog. The task calls CurrentUser.updatePassword off
 * the UI thread; onPostExecute turns the outcome into a toast, dismisses the dialog, and on
 * success sets RESULT_OK and finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码变更页
 */
public class UcModifyPasswordActivity extends UcBaseActivity {

    private static final String TAG = "UcModifyPasswordActivity";

    private TextView mTvTip;
    private EditText mEtOldPw;
    private EditText mEtNewPw;
    private EditText mEtCheckNewPw;
    private Button mButton;

    /**
     * Held so that a click while a task is RUNNING does not start a second request; a new instance
     * is made for each attempt because an AsyncTask can run only once.
     */
    private ModifyPasswordTask mModifyPasswordTask;
    private InputMethodManager mInputMethodManager;
    private ProgressDialog mDialog;

    /**
     * Read from the "is_initialization_password" extra; it switches the title and tip, hides the
     * up button, and after a success on the old platform triggers the realm flag update in
     * onPostExecute.
     */
    private boolean mIsInitPassword;

    /**
     * Only gates the button's enabled state; the real password rules come from
     * UcPasswordUtil.checkPassword on click.
     */
    private final int PW_MIN_LENGTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_modify_pw);

        // Defaults to false when the launching intent lacks the extra.
        mIsInitPassword = getIntent().getBooleanExtra("is_initialization_password", false);
        boolean isSdpMigrated = UcComponentUtils.isSdpMigrated();
        // The guest redirect applies only when not migrated; returning here skips initComponent,
        // so the view fields stay null, which onDestroy's null checks tolerate.
        if (!isSdpMigrated && UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            finish();
            return;
        }

        // Must run before initEvent, which dereferences mTvTip, the three EditTexts and mButton.
        initComponent();
        initEvent();
        
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        // The try/catch makes sure super.onDestroy still runs if the teardown throws; the keyboard
        // is hidden only while a view holds focus, and dismissDialog is a no-op when no dialog was
        // created.
        try {
            if (mInputMethodManager != null) {
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                mInputMethodManager = null;
            }
            mTvTip = null;
            mEtOldPw = null;
            mEtNewPw = null;
            mEtCheckNewPw = null;
            mButton = null;
            mModifyPasswordTask = null;
            dismissDialog();
            mDialog = null;
            mPwWatch = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initComponent() {
        mTvTip = (TextView) this.findViewById(R.id.tv_tip);
        mEtOldPw = (EditText) this.findViewById(R.id.et_old_pw);
        mEtNewPw = (EditText) this.findViewById(R.id.et_new_pw);
        mEtCheckNewPw = (EditText) this.findViewById(R.id.et_check_new_pw);
        mButton = (Button) this.findViewById(R.id.btn_next);
        mInputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mEtOldPw.setTypeface(Typeface.DEFAULT);
        mEtNewPw.setTypeface(Typeface.DEFAULT);
        mEtCheckNewPw.setTypeface(Typeface.DEFAULT);
    }

    private void initEvent() {
        if (mIsInitPassword) {
            setTitle(R.string.uc_component_mod_init_pw);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            mTvTip.setText(R.string.uc_component_mod_init_pw_hint);
        } else {
            setTitle(R.string.uc_component_mod_pw);
            mTvTip.setText(R.string.uc_component_mod_pw_tip);
        }

        // Applied after the default title and tip, so a non-empty "password_title_key" or
        // "password_tip_key" extra overrides them; an empty or missing extra keeps the default.
        String title = this.getIntent().getStringExtra("password_title_key");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        String tip = this.getIntent().getStringExtra("password_tip_key");
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setText(tip);
        }

        // One watcher on all three fields, so an edit to any of them re-evaluates the button using
        // the current text of every field.
        mEtOldPw.addTextChangedListener(mPwWatch);
        mEtNewPw.addTextChangedListener(mPwWatch);
        mEtCheckNewPw.addTextChangedListener(mPwWatch);

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Compares the raw text, while checkPassword gets the trimmed new password;
                // onPreExecute later sends the untrimmed text. For example, "abc123 " in both
                // fields matches and is checked as "abc123".
                if (mEtNewPw.getText().toString().equals(mEtCheckNewPw.getText().toString())) {
                    if (!UcComponentUtils.JudgeNetWorkStatus(UcModifyPasswordActivity.this)) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this,
                                R.string.uc_component_network_error,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    int msgResId = UcPasswordUtil.checkPassword(mEtNewPw.getText().toString().trim());
                    // A positive value is a string resource ID for the rejection message; zero or
                    // less lets the request go ahead.
                    if (msgResId > 0) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, msgResId, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (mModifyPasswordTask == null
                            || mModifyPasswordTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mModifyPasswordTask = new ModifyPasswordTask();
                        mModifyPasswordTask.execute();
                        // execute() runs onPreExecute on this thread before returning, so the
                        // field values are captured before the dialog appears.
                        showDialog();
                    }
                } else {
                    GlobalToast.showToast(UcModifyPasswordActivity.this,
                            R.string.uc_component_pw_not_match,
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The dialog is created lazily on the first click and reused for later attempts.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }
    
   /**
    * Initialised when the activity is constructed, before onCreate; it reads the fields only when
    * a callback fires, by which time initComponent has set them.
    */
   private TextWatcher mPwWatch = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	//实时监测密码输入框输入情况
        	String oldPw = mEtOldPw.getText().toString();
        	String newPw = mEtNewPw.getText().toString();
        	String checkNewPw = mEtCheckNewPw.getText().toString();
        	boolean hasOldPw = !TextUtils.isEmpty(oldPw) ? true : false;
        	boolean hasNewPw = !TextUtils.isEmpty(newPw) ? true : false;
        	boolean hasCheckNewPw = !TextUtils.isEmpty(checkNewPw) ? true : false;
        	if(mButton != null) {
        		// The old password only has to be non-empty, while both new entries need at least
        		// PW_MIN_LENGTH characters: "abc12" (5 characters) in either new field keeps the
        		// button disabled.
        		mButton.setEnabled(hasOldPw && hasNewPw && hasCheckNewPw && newPw.length() >= PW_MIN_LENGTH && checkNewPw.length() >= PW_MIN_LENGTH);	
        	}
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Inner (non-static) task that reads the activity's fields and calls its dialog and finish
     * methods.
     */
    class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {

        private String mPassword;
        private String mOldPassword;
        /**
         * Written in doInBackground on the worker thread and read in onPostExecute on the UI
         * thread.
         */
        AccountException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the background work, because views must not be touched
            // from doInBackground.
            mOldPassword = mEtOldPw.getText().toString();
            mPassword = mEtNewPw.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no current user, the method returns false with exception still null, and
            // onPostExecute then reports the generic failure.
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                try {
                    // True only when updatePassword returns without an AccountException; that
                    // exception is caught and stored, while exceptions of other types are not
                    // caught here.
                    currentUser.updatePassword(mOldPassword, mPassword);
                    return true;
                } catch (AccountException e0) {
                    Logger.w(TAG, "updatePassword:" + e0.getMessage());
                    exception = e0;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The outcome is a failure when an exception was stored or the Boolean result is
            // false.
            if (exception != null || !result) {
                // UcErrorCodeUtil maps the exception to a message, with mod_pw_fail as the
                // fallback; the server code can then override it, e.g. "UC/PASSWORD_INVALID"
                // becomes old_pw_not_correct and "UC/PASSWORD_SAME" becomes pw_same.
                int message = exception != null ? UcErrorCodeUtil.getMessageId(exception,
                    R.string.uc_component_mod_pw_fail) : R.string.uc_component_mod_pw_fail;
                if (exception != null && exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/PASSWORD_INVALID")) {
                        message = R.string.uc_component_old_pw_not_correct;
                    }
                    else if (TextUtils.equals(code, "UC/PASSWORD_SAME")) {
                        message = R.string.uc_component_pw_same;
                    }
                }

                GlobalToast.showToast(UcModifyPasswordActivity.this, message,
                    Toast.LENGTH_SHORT);
                // On failure the page stays open with the fields intact, so the user can correct
                // them and tap again.
                dismissDialog();
            } else {
                GlobalToast.showToast(UcModifyPasswordActivity.this,
                    R.string.uc_component_mod_pw_success,
                    Toast.LENGTH_SHORT);
                // Only on the old platform and in initialization mode, the realm extra
                // "uc.sdp.nd.is_initialization_password" is set to "false" through a posted
                // RequestCommand; its result is only logged and is not awaited before finish.
                if (!UcComponentUtils.isSdpMigrated()) { // 老平台
                    if (mIsInitPassword) {
                        new RequestCommand<Void>() {
                            @Override
                            public Void execute() throws Exception {
                                Map<String, String> realmExInfo = new HashMap<String, String>();
                                realmExInfo.put("uc.sdp.nd.is_initialization_password",
                                        String.valueOf(false));
                                try {
                                    CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                                    if (currentUser != null) {
                                        currentUser.updateRealmExInfo(realmExInfo);
                                    }
                                } catch (AccountException e) {
                                    Logger.w(TAG, "updateRealmExInfo:" + e.getMessage());
                                }
                                
                                return null;
                            }
                        }.post(new CommandCallback<Void>() {

                            @Override
                            public void onSuccess(Void result) {
                                LogHandler.i(TAG, "更新初始化密码字段成功");
                            }

                            @Override
                            public void onFail(Exception e) {
                                Logger.e(TAG, "更新初始化密码字段失败：" + e.getMessage());
                            }
                        });
                    }
                }

                dismissDialog();
                // The result is set before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
