/*
 * Lets a user reset a forgotten password with a phone number (plus region code), an SMS code and a
 * new password typed twice. Three readiness flags, kept by text watchers and the region-picker
 * result, decide whether Next is enabled. Sending an SMS needs a session from UCManager. If that
 * session is not normal, an image identify code is shown and must be typed before the code can be
 * sent. Next checks that the passwords match, checks the password rules and the network, then runs
 * ResetPwTask, which closes the screen on success.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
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
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Locale;

/**
 * 找回密码界面
 */
public class UcFindPasswordActivity extends UcBaseActivity {
    private static final String TAG = "UcFindPasswordActivity";

    /**
     * Request code for the region picker; onActivityResult matches on it before applying the
     * chosen region.
     */
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;

    private InputMsgCodeView mInputMsgCode;//短信验证码输入框
    private Button mBtnNext;//下一步按钮
    private EditText mEtPW;//需要设定的密码
    private EditText mEtCheckPW;//密码二次输入
    private TextView mTvTip;//提示
    private InputMobileView mInputMobile;//手机号码输入
    private TextView mTvCustomerServicePhoneTip;//客服电话提示
    /**
     * Container of the image identify code, shown only when the fetched session is not normal.
     */
    private View mIdentifyCodeLayout;
    private InputIdentifyCodeView mEdtIdentifyCode;
    /**
     * Readiness flags set by the watchers below and by onActivityResult; Next is enabled only when
     * all three are true.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasPw = false;
    private boolean mHasMobile = false;
    /**
     * Last reset task, kept so a second tap while it is still running does not start another.
     */
    private ResetPwTask mResetPwTask;
    /**
     * Org passed to both the SMS and the reset calls; stays empty unless initData finds no VORG
     * name.
     */
    private String mOrg = "";
    private String mMobile;
    /**
     * Customer service number from the login page config; when it stays empty, the tip view is
     * hidden.
     */
    private String mCustomerServicePhone = "";

    /**
     * Length both password fields must reach before mPwWatch counts the password as present; the
     * full rules are checked only on Next, by UcPasswordUtil.
     */
    private final int PW_MIN_LENGTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Optional prefill for the mobile field; null when the caller passed no such extra.
        mMobile = getIntent().getStringExtra("mobile");

        // initData must run before initComponent, because initComponent reads
        // mCustomerServicePhone to decide whether the tip is shown.
        initData();
        setContentView(R.layout.uc_component_activity_find_pw2);
        setTitle(R.string.uc_component_find_password);
        initComponent();
        initEvent();

        //埋点
        UcComponentUtils.useDataAnalytics(this);
    }

    private void initData() {
        // Org and the support phone are read only when VORGManager reports no name; otherwise both
        // keep their empty defaults.
        if (TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
            mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
            IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
            if (configBean != null) {
                mCustomerServicePhone = configBean.getProperty("customer_service_phone", "");
            }
        }
    }

    private void initEvent() {
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);

        mInputMobile.setTextWatcher(mMobileWatch);
        // Starts with the device's default region code and the display country of the default
        // locale.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcFindPasswordActivity.this, UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });

        mEtPW.addTextChangedListener(mPwWatch);
        mEtCheckPW.addTextChangedListener(mPwWatch);
        //短信验证码发送回调
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // Guards run in order: network, then mobile number. Without a session one is
                // fetched first, and refreshSession sends the code itself if the returned session
                // is normal.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                    return;
                }

                if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                    return;
                }

                if (mSessionResult == null) {
                    refreshSession();
                } else {
                    sendMsgCode();
                }
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any toast so that the message is not covered.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//强制关闭软键盘
                }

                // Both fields are compared as typed, without trimming.
                if (!mEtPW.getText().toString().equals(mEtCheckPW.getText().toString())) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
                    return;
                }

                // A positive result is a string resource id for the broken rule and is shown
                // directly as the toast; zero or below means the password passes.
                int msg = UcPasswordUtil.checkPassword(mEtPW.getText().toString().trim());
                if (msg > 0) {//密码不符合要求
                    GlobalToast.showToast(UcFindPasswordActivity.this, msg, Toast.LENGTH_SHORT);
                    return;
                }

                if (!UcComponentUtils.JudgeNetWorkStatus(UcFindPasswordActivity.this)) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                    return;
                }

                // A task is created only when none exists or the last one is no longer running; an
                // AsyncTask instance cannot be executed twice, so each attempt builds a new one.
                if (mResetPwTask == null || mResetPwTask.getStatus() != AsyncTask.Status.RUNNING) {
                    mResetPwTask = new ResetPwTask();
                    mResetPwTask.execute();
                }
            }
        });
    }

    private void initComponent() {
        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);
        mTvTip = (TextView) findViewById(R.id.tv_tip);

        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        // mMobile was read from the intent in onCreate, which runs before this method.
        mInputMobile.setMobilePhone(mMobile);

        mTvCustomerServicePhoneTip = (TextView) findViewById(R.id.tv_customer_service_phone_tip);
        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
        mEdtIdentifyCode.setAppId(UcComponentUtils.getCaptchaAppId());
        mEdtIdentifyCode.hideLeftIcon();

        mEtPW.setTypeface(Typeface.DEFAULT);
        mEtCheckPW.setTypeface(Typeface.DEFAULT);

        if (!TextUtils.isEmpty(mCustomerServicePhone)) {
            mTvCustomerServicePhoneTip.setVisibility(View.VISIBLE);

            // The number is appended after the tip so that only it gets the colour span. For
            // example, a 10-character tip plus an 11-digit number gives start 10 and end 21.
            String tip = getString(R.string.uc_component_reset_password_tip);
            int start = tip.length();
            tip += mCustomerServicePhone;

            SpannableString spannableString = new SpannableString(tip);
            int end = spannableString.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_uc_component_input_msg_code_get_msg_code_text_color)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCustomerServicePhoneTip.setText(spannableString);
            mTvCustomerServicePhoneTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the number with a Call button that opens the dialer prefilled through
                    // a tel: URI; the call is still placed by the user.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UcFindPasswordActivity.this);
                    builder.setMessage(mCustomerServicePhone);
                    builder.setTitle(R.string.uc_component_customer_service_phone);
                    builder.setPositiveButton(R.string.uc_component_call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerServicePhone));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            mTvCustomerServicePhoneTip.setVisibility(View.GONE);
        }

        //邮箱重置密码是否开通了，按这个开关进行控制
        View tvResetPasswordByEmail = findViewById(R.id.tv_reset_password_by_email);
        // When the switch is off the view is made INVISIBLE rather than GONE, so it keeps its
        // layout space; its click listener is set in both cases.
        boolean bResetEmail = UcComponentUtils.getLoginPageConfig()
                .getPropertyBool("open_register_account_by_email", false);
        tvResetPasswordByEmail.setVisibility(bResetEmail ? View.VISIBLE : View.INVISIBLE);
        tvResetPasswordByEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcFindPasswordActivity.this, UcEmailResetPasswordActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the email flow
                // does not land here.
                finish();
            }
        });
    }

    /**
     * Resets the password on a background thread. Inputs are captured on the UI thread in
     * onPreExecute, and doInBackground only calls UCManager and stores any AccountException.
     * onPostExecute branches on that stored exception, not on the Boolean result.
     */
    private class ResetPwTask extends AsyncTask<Void, Void, Boolean> {
        AccountException exception;
        private String mMobilePhone;
        private String mPassword;
        private String mMsgCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getMobilePhone();
            mPassword = mEtPW.getText().toString();
            mMsgCode = mInputMsgCode.getMsgCode();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Only mobile, password, SMS code and org are sent; the selected region code is
                // not part of this call.
                UCManager.getInstance().resetPassword(mMobilePhone, mPassword, mMsgCode, mOrg);
            } catch (AccountException e) {
                exception = e;
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (exception != null) {
                // The default message comes from UcErrorCodeUtil, with the reset failure text as
                // fallback; the three known server codes below replace it.
                int messageId = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_reset_pw_fail);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());

                    if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                        messageId = R.string.uc_component_input_mobile;
                    } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        messageId = R.string.uc_component_mobile_incorrect;
                    } else if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        messageId = R.string.uc_component_mobile_has_register;
                    }
                }
                GlobalToast.showToast(UcFindPasswordActivity.this, messageId, Toast.LENGTH_SHORT);
            } else {
                GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_ok, Toast.LENGTH_SHORT);
                // On success the screen closes after the toast.
                finish();
            }
        }
    }

    /**
     * Requests the reset-password SMS, sending the session id and, when present, the captcha
     * ticket id and code. It may only run after mSessionResult is set, because doInBackground
     * reads its session id; both callers of sendMsgCode meet this.
     */
    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {

        AccountException exception;
        private String mMobilePhone;
        private String mTId;
        private String mCountryCode;
        private String mIdentifyCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getMobilePhone();
            mCountryCode = mInputMobile.getRegionCode();
            mTId = mEdtIdentifyCode.getTId();
            mIdentifyCode = mEdtIdentifyCode.getCode();
            // Without a ticket id the typed identify code is dropped, so a code is sent only
            // together with its ticket.
            if (TextUtils.isEmpty(mTId)) {
                mIdentifyCode = "";
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, SMSOpType.RESETPWD, mCountryCode, mSessionResult.getSessionId(), mIdentifyCode, mTId);
            } catch (AccountException e) {
                exception = e;
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (exception != null) {
                int messageId = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());

                    if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                        messageId = R.string.uc_component_input_mobile;
                    } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        messageId = R.string.uc_component_mobile_incorrect;
                    } else if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        messageId = R.string.uc_component_mobile_has_register;
                    }

                    // When the server demands an identify code, a new session is fetched, and the
                    // captcha shows if that session is not normal. Any other error that carries
                    // error info reloads the current captcha.
                    if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)) {
                        refreshSession();
                    } else {
                        if (mEdtIdentifyCode != null) {
                            mEdtIdentifyCode.refresh();
                        }
                    }
                }

                GlobalToast.showToast(UcFindPasswordActivity.this, messageId, Toast.LENGTH_SHORT);
            } else {
                if (mInputMsgCode != null) {
                    // The resend countdown restarts only after the server has accepted the
                    // request.
                    mInputMsgCode.resetTimer();
                }

                if (mTvTip != null) {
                    // The number is appended after a space, and its length is passed to processTip
                    // together with the full tip text.
                    String tip = getResources().getString(R.string.uc_component_sms_tip) + " " + mInputMobile.getMobilePhone();
                    mTvTip.setText(UcComponentUtils.processTip(UcFindPasswordActivity.this, tip, mInputMobile.getMobilePhone().length()));
                    mTvTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared by both password fields; it re-reads both on every change, so an edit in either one
     * updates mHasPw.
     */
    private TextWatcher mPwWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pw = mEtPW.getText().toString();
            String check_pw = mEtCheckPW.getText().toString();
            // Both fields must reach the minimum; for example, lengths 6 and 5 give false.
            mHasPw = pw.length() >= PW_MIN_LENGTH && check_pw.length() >= PW_MIN_LENGTH;
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Four or more characters count as a code; for example, 3 characters keep Next
            // disabled.
            if (s.length() >= 4) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mMobileWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validity comes from InputMobileView, which also holds the current region code.
            mHasMobile = mInputMobile.isMobileValid();
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        // The try keeps an exception thrown while hiding the keyboard or clearing references from
        // skipping super.onDestroy.
        try {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);//强制关闭软键盘
            }

            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mEtPW = null;
            mEtCheckPW = null;
            mResetPwTask = null;
            mTvTip = null;
            mOrg = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A missing extra defaults to 0, so a region code of 0 or an empty display name leaves the
        // current region unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE_REGION && resultCode == RESULT_OK && data != null) {
            int regionCode = data.getIntExtra("RegionCode", 0);
            String regionDisplayName = data.getStringExtra("RegionDisplayName");

            if (regionCode > 0 && !TextUtils.isEmpty(regionDisplayName)) {
                mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
                // Rechecks the mobile number against the newly set region and refreshes the Next
                // button with the updated flag.
                mHasMobile = mInputMobile.isMobileValid();
                if (mBtnNext != null) {
                    mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
                }
            }
        }
    }

    /**
     * Latest session from refreshSession, null until the first fetch succeeds; its isNormal flag
     * decides whether an identify code is required.
     */
    SessionResult mSessionResult = null;
    /**
     * Pending session fetch; each new refresh cancels the previous one.
     */
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;

    /**
     * Fetches a new session on the network executor, cancelling any fetch still running. A normal
     * session hides the captcha and sends the SMS at once. Otherwise the captcha is shown and
     * refreshed, and the user sends again after typing it. On failure the earlier mSessionResult
     * is kept and a network toast is shown.
     */
    private void refreshSession() {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {

            @Override
            protected SessionResult doInBackground(Void... params) {
                SessionResult session = null;
                try {
                    // A ResourceException is logged and turned into null, which onPostExecute
                    // reports as network unavailable.
                    session = UCManager.getInstance().getSession(12);
                } catch (ResourceException e) {
                    Logger.w(TAG, "" + e.getMessage());
                    session = null;
                }
                return session;
            }

            @Override
            protected void onPostExecute(SessionResult sessionResult) {
                // Skips all UI work if either view reference is null.
                if (mIdentifyCodeLayout == null || mEdtIdentifyCode == null) {
                    return;
                }

                if (sessionResult != null) {
                    mSessionResult = sessionResult;
                    if (!mSessionResult.isNormal()) {
                        mIdentifyCodeLayout.setVisibility(View.VISIBLE);
                        mEdtIdentifyCode.refresh();
                    } else {
                        mIdentifyCodeLayout.setVisibility(View.GONE);
                        sendMsgCode();
                    }
                } else {
                    GlobalToast.showToast(UcFindPasswordActivity.this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        };
        mAsyncTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Final client-side check before the SMS request: a mobile number must be present, and a
     * non-normal session needs a typed identify code.
     */
    private void sendMsgCode() {
        if (mInputMobile == null || mEdtIdentifyCode == null) {
            return;
        }

        if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
            GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
            return;
        }

        if (mSessionResult != null && !mSessionResult.isNormal() && TextUtils.isEmpty(mEdtIdentifyCode.getCode())) {
            GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_identify_code, Toast.LENGTH_SHORT);
            return;
        }

        SendMsgCodeTask task = new SendMsgCodeTask();
        // Runs through execute, so it uses AsyncTask's default executor, not the network executor
        // used for the session fetch.
        task.execute();
    }
}
