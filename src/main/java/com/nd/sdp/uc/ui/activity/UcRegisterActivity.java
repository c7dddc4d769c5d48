/*
 * Drives registration by mobile number: the user enters a region code and phone number, an SMS
 * code, and a password twice. Three readiness flags, kept up to date by text watchers and the
 * region result, decide whether Next is enabled. Sending an SMS code first needs a session from
 * refreshSession. When that session is not normal, an image captcha is shown and must be filled
 * before SendMsgCodeTask runs; when it is normal, the code is sent at once. RegisterUserTask
 * registers with the session id and key, then either opens the complete-info page or calls
 * goNextPage. Results from region choice, info completion and email registration all come back
 * through onActivityResult.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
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
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Locale;

public class UcRegisterActivity extends UcBaseActivity {
    /**
     * These request codes tell the three child activities apart in onActivityResult, so each must
     * stay distinct.
     */
    private static final int REQUEST_CODE_COMPLETE_INFO = 1;
    private static final int REQUEST_CODE_CHOOSE_REGION = 2;
    private static final int REQUEST_CODE_EMAIL_REGISTER = 3;
    private static final String TAG = "UcRegisterActivity";
    private InputMsgCodeView mInputMsgCode;
    private InputMobileView mInputMobile;
    private Button mBtnNext;
    private TextView mTvTip;
    private InputMethodManager mInputMethodManager;
    /**
     * A single progress dialog, created on first use by showDialog and reused for every
     * registration attempt.
     */
    private ProgressDialog loginDialog;
    /**
     * Kept so that tapping Next while a registration is RUNNING starts no second task.
     */
    private RegisterUserTask mRegisterUserTask;
    /**
     * Each of the three readiness flags is set by its own watcher, and mHasMobile is also set
     * after a region pick. Every updater recomputes the same conjunction, so Next is enabled only
     * while all three are true.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasMobile = false;
    private boolean mHasPw = false;
    private EditText mEtPW;
    private EditText mEtCheckPW;
    /**
     * Length threshold that both password fields must reach before Next can enable. The full
     * password rule is checked separately by UcPasswordUtil when Next is tapped.
     */
    private final int PW_MIN_LENGTH = 6;

    /**
     * Organisation value from the component property "org", sent with both the SMS request and the
     * register request.
     */
    private String mOrg;
    /**
     * Node id from the component config "org_node_id", with -1 given to the parser as its default.
     */
    private long mOrgNodeId;
    /**
     * 图片验证控件相关
     */
    private View mIdentifyCodeLayout;
    private InputIdentifyCodeView mEdtIdentifyCode;

    /**
     * 是否允许使用邮箱注册账号
     */
    private boolean mOpenRegisterAccountByEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before the layout is built, so mOpenRegisterAccountByEmail is already
        // known when initComponent sets the email link's visibility.
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.uc_component_activity_reg);
        setTitle(R.string.uc_component_mobile_register);
        initComponent();
        initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the registration progress dialog whenever the screen is paused. RegisterUserTask
        // also dismisses it when it finishes.
        dismissDialog();
    }

    /**
     * Reads the org settings from the component, and the email-register switch from the login page
     * config. When that page config is absent, email registration stays off.
     */
    private void initData() {
        ComponentBase base = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        mOrg = base.getProperty("org", "");
        mOrgNodeId = StringUtils.parseStringToLong(base.getComponentConfigBean().getProperty("org_node_id", ""), -1);

        IConfigBean loginConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        if (null != loginConfigBean) {
            mOpenRegisterAccountByEmail = loginConfigBean.getPropertyBool("open_register_account_by_email", false);
        }
    }


    private void initComponent() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mEtPW.setTypeface(Typeface.DEFAULT);
        mEtCheckPW.setTypeface(Typeface.DEFAULT);
        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
        // The captcha view sits inside mIdentifyCodeLayout, whose visibility is decided later by
        // refreshSession according to the session state.
        mEdtIdentifyCode.setAppId(UcComponentUtils.getCaptchaAppId());
        mEdtIdentifyCode.hideLeftIcon();
        View emailTv = findViewById(R.id.tv_email_register);
        // When email registration is off, INVISIBLE hides the link but keeps its layout space,
        // unlike GONE.
        emailTv.setVisibility(mOpenRegisterAccountByEmail ? View.VISIBLE : View.INVISIBLE);
        emailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcRegisterActivity.this, UcEmailRegisterActivity.class);
                // Only a RESULT_OK from email registration leads on to goNextPage, in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_EMAIL_REGISTER);
            }
        });
    }

    protected void initEvent() {
        mInputMobile.setTextWatcher(mMobileWatch);
        // Starts with RegionCodeUtil's region code, labelled with the device locale's country
        // name. The region picker can replace both values later.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcRegisterActivity.this, UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        mEtPW.addTextChangedListener(mPwWatch);
        mEtCheckPW.addTextChangedListener(mPwWatch);
        // Resend checks the network first, then that a mobile number is present. Without a session
        // it fetches one, and refreshSession sends the code itself if the new session is normal.
        // With a session it sends the code directly.
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {

                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else {
                    if (mSessionResult == null) {
                        refreshSession();
                    } else {
                        sendMsgCode();
                    }
                }
            }
        });


        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard of whichever view has focus before the form is checked.
                if (null != mInputMethodManager && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                }

                // Checks run in this order: exact match, trimmed-password rule, session, network.
                // For example, "abc123" and "abc123 " fail here as a mismatch. A positive
                // checkPassword result is a message resource id. The password actually sent is the
                // untrimmed text read in RegisterUserTask.onPreExecute.
                if (mEtPW.getText().toString().equals(mEtCheckPW.getText().toString())) {
                    int resId = UcPasswordUtil.checkPassword(mEtPW.getText().toString().trim());
                    if (resId > 0) {
                        GlobalToast.showToast(UcRegisterActivity.this, resId, Toast.LENGTH_SHORT);
                    } else {
                        // With no session, this tap only fetches one and shows the identify-code
                        // message; registration does not start. If the new session is normal,
                        // refreshSession's callback also sends an SMS code.
                        if (mSessionResult == null) {
                            refreshSession();
                            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_identify_code_invalid, Toast.LENGTH_SHORT);
                        } else if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                        } else if (mRegisterUserTask == null || mRegisterUserTask.getStatus() != AsyncTask.Status.RUNNING) {
                            mRegisterUserTask = new RegisterUserTask();
                            mRegisterUserTask.execute();
                        }
                    }
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void sendMsgCode() {
        // Guards against fields nulled by onDestroy, since this is also reached from
        // refreshSession's asynchronous callback.
        if (mInputMobile == null || mEdtIdentifyCode == null) {
            return;
        }
        if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
        } else if (mSessionResult != null && !mSessionResult.isNormal() && TextUtils.isEmpty(mEdtIdentifyCode.getCode())) {
            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_identify_code, Toast.LENGTH_SHORT);
        } else {
            SendMsgCodeTask ma = new SendMsgCodeTask();
            ma.execute();
        }
    }

    /**
     * Success is judged by whether an AccountException was caught, not by the Boolean that
     * doInBackground returns.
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
            // All view values are read here, on the UI thread, so doInBackground never touches
            // views.
            mMobilePhone = mInputMobile.getMobilePhone();
            mCountryCode = mInputMobile.getRegionCode();
            mTId = mEdtIdentifyCode.getTId();
            mIdentifyCode = mEdtIdentifyCode.getCode();
            // With no captcha ticket id, any typed identify code is dropped and an empty one is
            // sent.
            if (TextUtils.isEmpty(mTId)) {
                mIdentifyCode = "";
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Both callers of sendMsgCode shown here reach it only once mSessionResult is
                // non-null, which this dereference relies on.
                return UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, SMSOpType.REGISTER, mCountryCode
                        , mSessionResult.getSessionId(), mIdentifyCode, mTId);
            } catch (AccountException e) {
                exception = e;
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success, the resend countdown restarts and a tip with the phone number appears.
            // processTip is given the number's length along with the full text.
            if (exception == null) {
                if (null != mInputMsgCode) {
                    mInputMsgCode.resetTimer();
                }
                if (mTvTip != null) {
                    mTvTip.setText(UcComponentUtils.processTip(UcRegisterActivity.this, getResources().getString(R.string.uc_component_sms_tip) + " " + mInputMobile.getMobilePhone(),
                            mInputMobile.getMobilePhone().length()));
                    mTvTip.setVisibility(View.VISIBLE);
                }
            } else {
                // Starts from UcErrorCodeUtil's message, falling back to the send-failure text.
                // Three specific server codes then override it with mobile-related messages.
                int str_id = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                        str_id = R.string.uc_component_input_mobile;
                    } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        str_id = R.string.uc_component_mobile_incorrect;
                    } else if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        str_id = R.string.uc_component_mobile_has_register;
                    }
                    // Runs apart from the message mapping. UC/IDENTIFY_CODE_REQUIRED fetches a new
                    // session, which shows the captcha if the session is not normal. Any other
                    // coded error reloads the captcha image.
                    if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)) {
                        refreshSession();
                    } else if (mEdtIdentifyCode != null) {
                        mEdtIdentifyCode.refresh();
                    }
                }
                GlobalToast.showToast(UcRegisterActivity.this, str_id, Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * doInBackground returns null on success or the caught AccountException on failure, so
     * onPostExecute tells the outcome apart by type.
     */
    private class RegisterUserTask extends AsyncTask<Void, Void, Object> {
        private String mMobilePhone;
        private String mPassword;
        private String mMsgCode;
        private String mCountryCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getMobilePhone();
            mPassword = mEtPW.getText().toString();
            mMsgCode = mInputMsgCode.getMsgCode();
            mCountryCode = mInputMobile.getRegionCode();
            // The dialog opens before the background work starts and is dismissed first thing in
            // onPostExecute, as well as in onPause.
            showDialog();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // An empty id and key are sent when there is no session. The Next handler, though,
                // starts this task only after checking that a session exists.
                String sid = mSessionResult == null ? "" : mSessionResult.getSessionId();
                String skey = mSessionResult == null ? "" : mSessionResult.getSessionKey();
                UCManager.getInstance().registerUserByMobile(mMobilePhone, mPassword, mMsgCode, mOrg, "", "", "", mOrgNodeId, mCountryCode, sid, skey);
                return null;
            } catch (AccountException e) {
                return e;
            }
        }

        @SuppressWarnings("WeakerAccess")
        @Override
        protected void onPostExecute(Object result) {
            dismissDialog();
            // On success, this fires the uc_register_success event carrying the mobile number,
            // sends analytics, and stores the number as login info. It then opens the
            // complete-info page if the login config enables it; otherwise it shows a toast and
            // calls goNextPage.
            if (null == result) {
                Log.w("appPerformance", "  UcComponent  uc注册成功事件消息开始 ");
                MapScriptable scriptable = new MapScriptable();
                scriptable.put("mobile", mMobilePhone);
                AppFactory.instance().triggerEvent(UcRegisterActivity.this, "uc_register_success", scriptable);
                Log.w("appPerformance", "  UcComponent  end uc注册成功事件消息同步 ");
                UcComponentUtils.sentDataAnalyticsEvent(UcRegisterActivity.this, "uc_register_success", null);
                UcComponentUtils.setLoginInfo(mMobilePhone);
                IConfigBean loginConfigBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
                boolean openCompleteInfo = false;
                if (null != loginConfigBean) {
                    openCompleteInfo = loginConfigBean.getPropertyBool("open_need_complete_userinfo", false);
                }
                // Whatever result code the complete-info page returns, onActivityResult still
                // calls goNextPage.
                if (openCompleteInfo) {
                    Intent intent = new Intent(UcRegisterActivity.this, UcCompleteInfoActivity.class);
                    intent.putExtra("complete_info", "register");
                    startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_reg_ok, Toast.LENGTH_SHORT);
                    goNextPage();
                }
                return;
            }
            if (result instanceof AccountException) {
                AccountException exception = (AccountException) result;
                // Same mapping style as the SMS task, with the register-failure text as fallback.
                // Only the invalid-format and already-registered codes are overridden here.
                int str_id = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_reg_fail);
                if (null != exception.getErrorInfo()) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "RegisterUser failed, code = " + code);
                    LogHandler.d(TAG, "RegisterUser failed, message = " + exception.getErrorInfo().getMessage());
                    if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        str_id = R.string.uc_component_mobile_incorrect;
                    } else if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        str_id = R.string.uc_component_mobile_has_register;
                    }
                }
                GlobalToast.showToast(UcRegisterActivity.this, str_id, Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * If the login page config names a register_success_page, that URL is opened with
     * page_close_event appended after any existing query parameters, and the screen finishes with
     * RESULT_OK. Otherwise afterLogin runs, and the screen finishes in its callback.
     */
    private void goNextPage() {
        IConfigBean registerConfigBean = UcComponentUtils.getLoginPageConfig();
        String registerSuccessPageUrl = registerConfigBean.getProperty("register_success_page", "");
        if (!TextUtils.isEmpty(registerSuccessPageUrl)) {
            Logger.i(TAG, "跳转至业务方注册成功页, url = " + registerSuccessPageUrl);
            Uri.Builder builder = Uri.parse(registerSuccessPageUrl).buildUpon();
            builder.appendQueryParameter("page_close_event", "uc_register_success_page_close");
            AppFactory.instance().goPage(this, builder.build().toString());
            setResult(RESULT_OK);
            finish();
        } else {
            UcComponentUtils.afterLogin(this, new OnAfterLoginListener() {
                @Override
                public void onAfterLogin(Context context) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void dismissDialog() {
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        // Built on first use and kept, so later calls only show the same dialog again.
        if (null == loginDialog) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
        }
        loginDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and clears view and state references. Any exception is printed rather
        // than thrown, so super.onDestroy still runs.
        try {
            if (null != mInputMethodManager && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mTvTip = null;
            mInputMethodManager = null;
            mRegisterUserTask = null;
            mEtPW = null;
            mEtCheckPW = null;
            mOrg = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The SMS code counts as entered at four or more characters; for example, "123" keeps
            // Next disabled.
            if (s.length() >= 4) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (null != mBtnNext) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }
    };

    private TextWatcher mMobileWatch = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validity comes from the input view. It is recomputed here and again after a region
            // is picked in onActivityResult.
            mHasMobile = mInputMobile.isMobileValid();
            if (null != mBtnNext) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }
    };

    private TextWatcher mPwWatch = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String pw = mEtPW.getText().toString();
            String pw2 = mEtCheckPW.getText().toString();
            // Both fields need at least PW_MIN_LENGTH characters; for example, "abcdef" and "abc"
            // give false. Whether they match is checked only when Next is tapped.
            mHasPw = pw.length() >= PW_MIN_LENGTH && pw2.length() >= PW_MIN_LENGTH;
            if (null != mBtnNext) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The complete-info result leads to goNextPage whatever its code. A region result is
        // applied only with RESULT_OK, data, a positive code and a non-empty name. Email
        // registration needs RESULT_OK.
        if (requestCode == REQUEST_CODE_COMPLETE_INFO) {
            goNextPage();
        } else if (requestCode == REQUEST_CODE_CHOOSE_REGION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra gives 0, which fails the code > 0 test and leaves the region
                // unchanged.
                int code = data.getIntExtra("RegionCode", 0);
                String displayName = data.getStringExtra("RegionDisplayName");
                if (code > 0 && !TextUtils.isEmpty(displayName)) {
                    mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(code), displayName);
                    mHasMobile = mInputMobile.isMobileValid();
                    if (null != mBtnNext) {
                        mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_EMAIL_REGISTER && resultCode == RESULT_OK) {
            goNextPage();
        }
    }

    /**
     * The session is shared by resend, the Next click, and both network tasks. It stays null until
     * a refreshSession call succeeds.
     */
    SessionResult mSessionResult = null;
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;

    /**
     * Cancels any earlier session request, then calls getSession(0) on the network executor. A
     * ResourceException is logged and gives null, which leads to a network toast. A session that
     * is not normal shows the captcha; a normal one hides it and sends the SMS code at once.
     */
    private void refreshSession() {
        if (mAsyncTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so only the latest request can
            // replace mSessionResult.
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {

            @Override
            protected SessionResult doInBackground(Void... params) {
                try {
                    return UCManager.getInstance().getSession(0);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage() + "");
                }
                return null;
            }

            @Override
            protected void onPostExecute(SessionResult sessionResult) {
                // Skips all UI work, and leaves the session unchanged, if either captcha view is
                // missing.
                if (mIdentifyCodeLayout == null || mEdtIdentifyCode == null) {
                    return;
                }
                if (sessionResult != null) {
                    mSessionResult = sessionResult;
                    if (!mSessionResult.isNormal()) {
                        mIdentifyCodeLayout.setVisibility(View.VISIBLE);//显示验证码控件
                        mEdtIdentifyCode.refresh();
                    } else {
                        mIdentifyCodeLayout.setVisibility(View.GONE);
                        sendMsgCode();
                    }
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        };
        // Runs on the shared network executor rather than AsyncTask's default executor.
        mAsyncTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }
}
