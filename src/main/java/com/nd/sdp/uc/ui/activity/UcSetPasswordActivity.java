/*
 * Lets the current user set a new password without entering an old one, authorised by a
 * "session_id" passed in the launching intent. The up button is disabled and the back key does
 * nothing, so the page closes itself only after a successful request. A shared TextWatcher enables
 * the button once both fields hold at least 6 characters. A click checks that the entries match,
 * that the network is up and that UcPasswordUtil accepts the password, then starts
 * ModifyPasswordTask. The task PUTs the encrypted password to the user's password-setup endpoint
 * and maps the result to a toast, finishing with setPageResult(RESULT_OK, null) on success.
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
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 设置密码页
 */
public class UcSetPasswordActivity extends UcResultActivity {

    private static final String TAG = "UcSetPasswordActivity";

    private EditText mEtNewPw;
    private EditText mEtCheckNewPw;
    private Button mButton;

    /**
     * Kept both to block a second request while one is running and so that onDestroy can cancel
     * it.
     */
    private ModifyPasswordTask mModifyPasswordTask;
    private InputMethodManager mInputMethodManager;
    private ProgressDialog mDialog;

    /**
     * Only gates the button's enabled state; the real password rules come from
     * UcPasswordUtil.checkPassword.
     */
    private final int PW_MIN_LENGTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_set_pw);

        setTitle(R.string.uc_component_set_password);
        // No up navigation, which together with the empty onBackPressed keeps the user on this
        // page until the password is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        initComponent();
        initEvent();
        
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        try {
            if (mInputMethodManager != null) {
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }
                mInputMethodManager = null;
            }
            // cancel(true) may interrupt the request, and a cancelled AsyncTask calls onCancelled
            // instead of onPostExecute, so no toast or finish runs after destruction.
            if (mModifyPasswordTask != null) {
                mModifyPasswordTask.cancel(true);
            }
            dismissDialog();
            mEtNewPw = null;
            mEtCheckNewPw = null;
            mButton = null;
            mModifyPasswordTask = null;
            mDialog = null;
            mPwWatch = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initComponent() {
        mEtNewPw = (EditText) findViewById(R.id.et_new_pw);
        mEtCheckNewPw = (EditText) findViewById(R.id.et_check_new_pw);
        mButton = (Button) findViewById(R.id.btn_next);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mEtNewPw.setTypeface(Typeface.DEFAULT);
        mEtCheckNewPw.setTypeface(Typeface.DEFAULT);
    }

    private void initEvent() {
        mEtNewPw.addTextChangedListener(mPwWatch);
        mEtCheckNewPw.addTextChangedListener(mPwWatch);

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Compares the raw text, while checkPassword gets the trimmed value; the untrimmed
                // text is what the task sends.
                if (mEtNewPw.getText().toString().equals(mEtCheckNewPw.getText().toString())) {
                    if (!UcComponentUtils.JudgeNetWorkStatus(UcSetPasswordActivity.this)) {
                        GlobalToast.showToast(UcSetPasswordActivity.this,
                                R.string.uc_component_network_error,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    // A positive return value is a string resource ID for the rejection message;
                    // zero or less lets the request go ahead.
                    int msgResId = UcPasswordUtil.checkPassword(mEtNewPw.getText().toString().trim());

                    if (msgResId > 0) {
                        GlobalToast.showToast(UcSetPasswordActivity.this, msgResId,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    // Starts a new instance unless one is RUNNING, since an AsyncTask can run only
                    // once.
                    if (mModifyPasswordTask == null
                            || mModifyPasswordTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mModifyPasswordTask = new ModifyPasswordTask();
                        mModifyPasswordTask.execute();

                        showDialog();
                    }
                } else {
                    GlobalToast.showToast(UcSetPasswordActivity.this,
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

    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Built when the activity is constructed; it reads the fields only when a callback fires,
     * after initComponent has set them.
     */
    private TextWatcher mPwWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	//实时监测密码输入框输入情况
        	String newPw = mEtNewPw.getText().toString();
        	String checkNewPw = mEtCheckNewPw.getText().toString();
        	boolean hasNewPw = !TextUtils.isEmpty(newPw) ? true : false;
        	boolean hasCheckNewPw = !TextUtils.isEmpty(checkNewPw) ? true : false;
        	if(mButton != null) {
        		// Both entries must have at least PW_MIN_LENGTH characters, e.g. "12345" in either
        		// field keeps the button disabled.
        		mButton.setEnabled(hasNewPw && hasCheckNewPw && newPw.length() >= PW_MIN_LENGTH && checkNewPw.length() >= PW_MIN_LENGTH);	
        	}
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {

        private String mPassword;
        private String mSessionId;
        ResourceException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPassword = mEtNewPw.getText().toString();
            // Both values are captured on the UI thread; the session ID comes from the launching
            // intent's extras and is sent unchanged with the request.
            mSessionId = getIntent().getExtras().getString("session_id");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            // A null current user skips the request and leaves exception null; onPostExecute
            // reports it as a failure through the returned Boolean.
            if (currentUser != null) {
                try {
                    // The returned string is ignored; success means the PUT completed without a
                    // ResourceException.
                    setPassword(UCManager.getInstance().getCurrentUserId(), mSessionId, mPassword);
                    return true;
                } catch (ResourceException e0) {
                    Logger.w(TAG, "updatePassword:" + e0.getMessage());
                    exception = e0;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Failure follows the stored exception, or the returned Boolean when no request ran.
            if (exception != null) {
                // UcErrorCodeUtil picks a message with mod_pw_fail as the fallback; only the
                // server code "UC/PASSWORD_SAME" overrides it here, because no old password is
                // involved.
                int message = UcErrorCodeUtil.getMessageId(exception,
                    R.string.uc_component_mod_pw_fail);
                if (exception.getExtraErrorInfo() != null) {
                    String code = exception.getExtraErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG,
                        "sendSMSCodeToUser failed, message = "
                                + exception.getExtraErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/PASSWORD_SAME")) {
                        message = R.string.uc_component_pw_same;
                    }
                }
                
                GlobalToast.showToast(UcSetPasswordActivity.this, message,
                    Toast.LENGTH_SHORT);
                dismissDialog();
            } else if (result == null || !result) {
                GlobalToast.showToast(UcSetPasswordActivity.this,
                    R.string.uc_component_mod_pw_fail,
                    Toast.LENGTH_SHORT);
                dismissDialog();
            } else {
                GlobalToast.showToast(UcSetPasswordActivity.this,
                    R.string.uc_component_set_password_success,
                    Toast.LENGTH_SHORT);

                dismissDialog();
                // Reports RESULT_OK with no data through the UcResultActivity helper before
                // closing.
                setPageResult(RESULT_OK, null);
                finish();
            }
        }
    }

    /**
     * Builds the URL around the literal "${UCBaseUrl}" prefix, e.g. uid 1001 gives
     * "${UCBaseUrl}users/1001/password/actions/setup", and sends session_id as is with the
     * password encrypted through the UCManager proxy; it always returns an empty string.
     */
    private static String setPassword(long uid, String sessionId, String password)
            throws ResourceException {
        String result = "";
        String url = "${UCBaseUrl}users/" + uid + "/password/actions/setup";
        ClientResource cr = new ClientResource(url);
        cr.addField("session_id", sessionId);
        cr.addField("password", UCManager.getInstance().getUCManagerProxy().encrypt(password));
        try {
            cr.put();
        } catch (ResourceException e) {
            // On failure the trace ID and exception are reported and logged, then rethrown so that
            // doInBackground records the exception for onPostExecute.
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "updateMobile:" + e.getMessage());
            throw e;
        }
        return result;
    }

    /**
     * Left empty so the back key cannot dismiss the page before a password is set.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
