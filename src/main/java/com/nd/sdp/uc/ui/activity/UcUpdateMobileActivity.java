/*
 * Lets the signed-in user replace the mobile number bound to the account, verified by an SMS code.
 * On create, a background user-info load decides whether the current password must also be
 * entered. The resend action first fetches a session; an abnormal session reveals an image
 * captcha, and a normal one sends the SMS through SendMsgCodeTask. Text watchers keep four flags
 * that decide when the next button is enabled. Pressing it runs UpdateMobileTask, which calls
 * updateMobile and, on success, finishes with RESULT_OK. mSessionResult is shared by the session
 * request, the SMS task and the resend listener.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Locale;

/**
 * 修改手机号组件
 */
public class UcUpdateMobileActivity extends UcBaseActivity {
    private static final String TAG = "UcUpdateMobileActivity";

    //国家号选择的请求码
    public static final int REQUEST_CODE_CHOOSE_REGION = 0x02;

    private InputMethodManager mInputMethodManager;
    private InputMobileView mInputMobile;
    private InputMsgCodeView mInputMsgCode;
    private Button mBtnNext;
    private TextView mTvTip;

    /**
     * Organisation name read from component config in findComponents and passed with every SMS
     * code request.
     */
    private String mOrg;

    /**
     * Created lazily by showDialog and then reused; dismissed after the user-info load and again
     * in onPause.
     */
    private ProgressDialog loginDialog;

    /**
     * Kept so a click while an update is still running does not start a second request.
     */
    private UpdateMobileTask mUpdateMobileTask;
    private ImageView mIvDeletePsw;
    private EditText mEdtPassword;
    private View mVwPassword;
    /**
     * Toggled by the eye icon, which is only visible when mShowPasswordSwitch is true; false keeps
     * the password masked.
     */
    private boolean mIsShowPassword = false;
    private ImageView mIvShowPassword ;
    private boolean mShowPasswordSwitch = false;

    /**
     * These four flags are the whole input to refreshNextBtnEnable; each watcher updates one flag
     * and then recomputes the button state.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasMobile = false;
    private boolean mNeedPassword = false;
    private boolean mIsPasswordValid = false;

    // 图形验证码
    private InputIdentifyCodeView mEdtIdentifyCode;
    private View mIdentifyCodeLayout;

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Four or more characters count as a code, e.g. "123" keeps the button disabled and
            // "1234" may enable it.
            mHasMsgCode = s.length() >= 4;
            refreshNextBtnEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mMobileWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validity is delegated to InputMobileView rather than checked here.
            mHasMobile = mInputMobile.isMobileValid();
            refreshNextBtnEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Stays null until refreshSession gets a result; after that, resend goes straight to
     * sendMsgCode. Its isNormal flag decides whether an image code is required, and its session id
     * is sent with the SMS request.
     */
    SessionResult mSessionResult = null;
    /**
     * The pending session request, cancelled whenever a new one is started.
     */
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and only reads config values, so it touches no views.
        findComponents();
        super.onCreate(savedInstanceState);

        // finish() only schedules closing; the rest of onCreate still runs, and refreshUserInfo
        // checks the user again before loading.
        if (UCManager.getInstance().getCurrentUser() == null) {
            finish();
        }
        setContentView(R.layout.uc_component_activity_update_mobile);
        setTitle(R.string.uc_component_mobile_phone);

        initComponent();
        initEvent();

        UcComponentUtils.useDataAnalytics(this);
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog so it is not left showing while the screen is in the
        // background.
        dismissDialog();
    }

    private void findComponents() {
        mOrg = UcComponentUtils.getPropertyOrgName();
        // Defaults to false, so the show-password icon stays hidden unless the login page config
        // enables it.
        mShowPasswordSwitch = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_password_switch", false);
    }


    private void initComponent() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mVwPassword = findViewById(R.id.vw_password);

        mEdtPassword = (EditText) findViewById(R.id.etPsw);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
        // The captcha view sits inside mIdentifyCodeLayout, which is only made visible when a
        // session comes back abnormal.
        mEdtIdentifyCode.setAppId(UcComponentUtils.getCaptchaAppId());
        mEdtIdentifyCode.hideLeftIcon();

        mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
        // Applies the initial masked state before any toggle.
        setShowPassword(mIsShowPassword);

        mIvShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);

            }
        });

        mEdtPassword.setCompoundDrawables(null, null, null, null);
        mEdtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon only appears while there is text to clear.
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters are enough to enable the button, e.g. "abc12" does not and
                // "abc123" does; the actual password rules are checked again by UcPasswordUtil on
                // click.
                mIsPasswordValid = s.toString().length() >= 6;
                refreshNextBtnEnable();
            }
        });
        mEdtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The clear icon shows only while the field has focus and is non-empty; losing
                // focus hides it.
                if(view == mEdtPassword && hasFocus&&!TextUtils.isEmpty(mEdtPassword.getText().toString())){
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }else {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                }
            }
        });

        mIvDeletePsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEdtPassword.setText("");
            }
        });
        mIvDeletePsw.setVisibility(View.INVISIBLE);
    }

    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);
        // The selection is saved and restored around the transformation change so the cursor
        // position survives the switch.
        int start = mEdtPassword.getSelectionStart();
        int end   = mEdtPassword.getSelectionEnd();
        // A null transformation shows plain text; a new PasswordTransformationMethod masks it
        // again.
        mEdtPassword.setTransformationMethod(isShowPassword ? null: new PasswordTransformationMethod());
        mEdtPassword.setSelection(start, end);
    }

    protected void initEvent() {
        mInputMobile.setTextWatcher(mMobileWatch);
        // Starts with the default region code from RegionCodeUtil, labelled with the device
        // locale's country name.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UcUpdateMobileActivity.this, UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // Resend checks network first, then that a mobile number was typed, and only then
                // requests a code.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcUpdateMobileActivity.this)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_network_error, 0);
                    return;
                }
                if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_input_mobile, 0);
                    return;
                }
                // On the first resend the session is fetched. refreshSession calls sendMsgCode
                // itself when the session is normal; otherwise it shows the captcha, and the next
                // resend goes through sendMsgCode directly.
                if (mSessionResult == null) {
                    refreshSession();
                } else {
                    sendMsgCode();
                }

            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                //保证输入法被掩藏.
                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // The password is only checked when refreshUserInfo set mNeedPassword. A positive
                // result from checkPassword is used directly as the message resource id for the
                // toast and stops the click.
                if (mNeedPassword) {
                    String password = mEdtPassword.getText().toString().trim();
                    int i = UcPasswordUtil.checkPassword(password);
                    if (i > 0) {
                        GlobalToast.showToast(UcUpdateMobileActivity.this, i, 0);
                        return;
                    }
                }
                // 判断网络状态，如果有网络才进行任务
                if (!UcComponentUtils.JudgeNetWorkStatus(UcUpdateMobileActivity.this)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_network_error, 0);

                } else {
                    // An AsyncTask can execute only once, so a finished or absent task is replaced
                    // by a new instance, while a running one blocks further clicks.
                    if (mUpdateMobileTask == null || mUpdateMobileTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mUpdateMobileTask = new UpdateMobileTask();
                        mUpdateMobileTask.execute();
                    }
                }
            }
        });
    }

    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
        }
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and drops view references. Callbacks that may still arrive check
        // several of these for null, and the catch makes sure super.onDestroy still runs.
        try {
            if (mInputMethodManager != null && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }

            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mTvTip = null;

            mInputMethodManager = null;

            mUpdateMobileTask = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the region request with a positive code and a non-empty name is
        // applied.
        if (requestCode == REQUEST_CODE_CHOOSE_REGION && resultCode == Activity.RESULT_OK && data != null) {
            int code = data.getIntExtra("RegionCode", 0);
            String displayName = data.getStringExtra("RegionDisplayName");
            if (code > 0 && !TextUtils.isEmpty(displayName)) {
                mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(code), displayName);
                // The region changed, so mobile validity is evaluated again instead of waiting for
                // the next keystroke.
                mHasMobile = mInputMobile.isMobileValid();
                refreshNextBtnEnable();
            }
        }
    }

    private void refreshUserInfo() {
        if (UCManager.getInstance().getCurrentUser() == null) {
            return;
        }
        // The fetch runs on the network executor. An AccountException is returned as the result
        // value so onPostExecute, on the UI thread, can tell it apart from a User.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return UCManager.getInstance().getCurrentUser() != null
                            ? UCManager.getInstance().getCurrentUser().getUserInfo(true) : null;
                } catch (AccountException e) {
                    return e;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog();
            }

            @Override
            protected void onPostExecute(Object o) {
                dismissDialog();
                if (o != null) {
                    if (o instanceof User) {
                        User mUser = (User) o;
                        // A password is required only when no mobile is bound (getIsbindMobile is
                        // 0) and the source platform is non-empty; e.g. 0 with a non-empty
                        // platform shows the password field, while 1 hides it.
                        mNeedPassword = mUser.getIsbindMobile() == 0 && !TextUtils.isEmpty(mUser.getSourcePlat());
                        mVwPassword.setVisibility(mNeedPassword ? View.VISIBLE : View.GONE);
                    } else if (o instanceof AccountException) {
                        GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_network_error, 0);
                    }
                }
                super.onPostExecute(o);
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void refreshNextBtnEnable() {
        if (mBtnNext != null) {
            // Needs a code, a valid mobile and, only when a password is required, a valid
            // password; e.g. code "1234", valid mobile and mNeedPassword false enables it with any
            // password.
            mBtnNext.setEnabled(mHasMsgCode && mHasMobile && (!mNeedPassword || mIsPasswordValid));
        }
    }



    private void sendMsgCode() {
        // The null checks cover calls that arrive after onDestroy cleared the views.
        if (mInputMobile != null && mEdtIdentifyCode != null) {
            String mobile = mInputMobile.getMobilePhone();
            //如果手机号和验证码为空
            if (TextUtils.isEmpty(mobile)) {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_input_mobile, 0);
            } else if (mSessionResult != null && !mSessionResult.isNormal()
                    && TextUtils.isEmpty(mEdtIdentifyCode.getCode())) {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_input_identify_code, 0);
            } else {
                // 发送验证码，后台进行检验
                SendMsgCodeTask task = new SendMsgCodeTask();
                task.execute();
            }
        }
    }


    /**
     * 刷新Session，判断是否需要输入图形验证码
     */
    private void refreshSession() {
        if (mAsyncTask != null) {
            // Cancelling the earlier request keeps only the latest session response.
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {
            @Override
            protected SessionResult doInBackground(Void... params) {

                SessionResult session = null;
                try {
                    session = UCManager.getInstance().getSession(13);
                } catch (ResourceException e) {
                    // A ResourceException yields a null session, which onPostExecute reports as
                    // network unavailable.
                    Logger.w(TAG, "" + e.getMessage());
                }

                return session;
            }

            @Override
            protected void onPostExecute(SessionResult result) {
                // Views may already be gone when the response arrives after the screen closed.
                if (mIdentifyCodeLayout == null || mEdtIdentifyCode == null) {
                    return;
                }
                if (result != null) {
                    mSessionResult = result;
                    // For an abnormal session the captcha layout is shown with a fresh image, and
                    // no SMS is sent until the user resends with the code entered.
                    if (!result.isNormal()) {
                        mIdentifyCodeLayout.setVisibility(View.VISIBLE);
                        mEdtIdentifyCode.refresh();
                    } else {
                        mIdentifyCodeLayout.setVisibility(View.GONE);
                        sendMsgCode();
                    }
                } else {
                    GlobalToast.showToast(UcUpdateMobileActivity.this,
                            getString(R.string.uc_component_network_unavailable), 0);
                }

            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }
    /**
     * Inputs are read on the UI thread in onPreExecute, so doInBackground works only on the
     * captured strings and mSessionResult.
     */
    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {

        AccountException exception;
        private String mMobilePhone;
        private String mCountryCode;
        private String mTId;
        private String mIdentifyCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getMobilePhone();
            mCountryCode = mInputMobile.getRegionCode();
            mTId = mEdtIdentifyCode.getTId();
            mIdentifyCode = mEdtIdentifyCode.getCode();
            // Without a captcha ticket id, the typed image code is sent as an empty string.
            if (TextUtils.isEmpty(mTId)) {
                mIdentifyCode = "";
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // mSessionResult is non-null here because sendMsgCode is only reached after a
                // session has been stored.
                return UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, SMSOpType.UPDATEMOBILE,
                        mCountryCode, mSessionResult.getSessionId(), mIdentifyCode, mTId);
            } catch (AccountException e) {
                exception = e;
            }

            // Reached only when an exception was caught; onPostExecute checks the exception before
            // this value.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (exception != null) {
                // The default message comes from UcErrorCodeUtil with a send-failure fallback. The
                // error codes below override it for missing argument, bad format and
                // already-registered numbers.
                int id = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                        id = R.string.uc_component_input_mobile;
                    } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        id = R.string.uc_component_mobile_incorrect;
                    } else if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        id = R.string.uc_component_mobile_has_register;
                    }

                    // If the server demands an image code, the session is refetched so the captcha
                    // appears. Otherwise, when a captcha is already active, its image is refreshed
                    // for the next attempt.
                    if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)) {
                        refreshSession();
                    } else if (mSessionResult != null && !mSessionResult.isNormal() && mEdtIdentifyCode != null) {
                        mEdtIdentifyCode.refresh();
                    }
                }

                GlobalToast.showToast(UcUpdateMobileActivity.this, id, 0);
            } else if (!Boolean.TRUE.equals(aBoolean)) {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_send_msg_fail, 0);
            } else {

                // Success restarts the resend countdown and shows a tip that ends with the target
                // number; the number's length is passed to processTip.
                if (mInputMsgCode != null) {
                    mInputMsgCode.resetTimer();
                }
                if (mTvTip != null) {
                    mTvTip.setText(UcComponentUtils.processTip(UcUpdateMobileActivity.this, getResources().getString(R.string.uc_component_sms_tip)
                                    + " " + mInputMobile.getMobilePhone(),
                            mInputMobile.getMobilePhone().length()));
                    mTvTip.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Sends the new number, the SMS code, the region code and the password in one update call. An
     * exception or a missing user is shown as an error; otherwise the screen closes with
     * RESULT_OK.
     */
    private class UpdateMobileTask extends AsyncTask<Void, Void, Void> {

        AccountException exception;
        boolean updated;

        private String mMobilePhone;
        private String mMsgCode;
        private String mCountryCode;
        private String mPassword;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getMobilePhone();
            mMsgCode = mInputMsgCode.getMsgCode();
            mCountryCode = mInputMobile.getRegionCode();
            // The trimmed password is captured even when the password field is hidden, in which
            // case it may be empty.
            mPassword = mEdtPassword.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // With no current user, updated stays false and onPostExecute shows the
                // expired-code message.
                if (UCManager.getInstance().getCurrentUser() != null) {
                    UCManager.getInstance().getCurrentUser().updateMobile(mMobilePhone, mMsgCode, mCountryCode, mPassword);
                    updated = true;
                }
            } catch (AccountException e) {
                exception = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (exception != null) {
                // Failures default to the expired-code message unless UcErrorCodeUtil maps the
                // error; an already-registered number gets its own message.
                int id = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_sms_expired);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        id = R.string.uc_component_mobile_has_register;
                    }

                }
                GlobalToast.showToast(UcUpdateMobileActivity.this, id, 0);
            } else if (!updated) {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_expired, 0);
            } else {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_mobile_phone_success, 0);

                // RESULT_OK tells the calling screen the number changed before this one closes.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

    }
}
