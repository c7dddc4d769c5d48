/*
 * Runs an SMS login screen where the user enters a mobile number with a region prefix and a
 * message code, and the login button is enabled only while both inputs pass their checks. Sending
 * a code needs a session from UCManager: refreshSession fetches one in the background and then
 * either sends the code or, when the session is not normal and no TId is held, opens an
 * identify-code screen whose result leads back into sendMsgCode. Login goes through
 * UCManager.smsLogin behind a progress dialog, may pass through an organization chooser, and ends
 * in successLogin, which closes the screen with RESULT_OK. The fields mSessionResult, mTId and
 * mIdentifyCode carry state between these asynchronous steps.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Locale;

/**
 * 短信登录Activity
 */
public class UcSmsLoginActivity extends UcBaseActivity {
    private static final String TAG = "UcSmsLoginActivity"; //$NON-NLS-$
    /**
     * Request codes tell onActivityResult which child screen returned, so the values 1, 2 and 4
     * must stay distinct.
     */
    private static final int REQUEST_CODE_SMS_IDENTIFY_CODE = 1;
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;
    private static final int REQUEST_CODE_CHOOSE_ORG = 4;

    private TextView mTvTip;    //短信提示
    private InputMobileView mInputMobile;  //电话号码输入框
    private InputMsgCodeView mInputMsgCode; //验证码输入框
    private Button mBtnSmsLogin;   //登录按钮
    /**
     * Set by mMsgCodeWatch when the code field holds at least four characters, and combined with
     * mHasMobile to enable or disable the login button.
     */
    private boolean mHasMsgCode = false;
    /**
     * Mirrors InputMobileView.isMobileValid and is refreshed on every number edit and after a
     * region change.
     */
    private boolean mHasMobile = false;//按钮是否可点击
    private String mOrg = ""; //organization的名字
    private String mVOrg = "";
    /**
     * Filled from the property use_orgname_in_vorg_login by Boolean.parseBoolean, so anything
     * other than "true" in any letter case, including the empty default, gives false.
     */
    private boolean mUseOrgInVorgLogin = false; //虚拟组织登录是否使用组织名
    private long mOrgNodeId = -1;

    /**
     * mIdentifyCode and mTId come back from the identify-code screen and go out with the next send
     * request; both are reset to empty after a successful send or when the server asks for a new
     * identify code.
     */
    private String mIdentifyCode = "";
    private String mTId = "";
    /**
     * The region starts from the device locale's country and is replaced only when the region
     * chooser returns a positive code with a non-empty name.
     */
    private int regionCode = RegionCodeUtil.getRegionCode(Locale.getDefault().getCountry());
    private String regionDisplayName = Locale.getDefault().getDisplayCountry();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData reads the organization properties before the layout is inflated; initComponent
        // must run before initEvent because the listeners are attached to the views it looks up.
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.uc_component_activity_sms_login);
        setTitle(R.string.uc_component_sms_login);
        initComponent();
        initEvent();

        //数据埋点
        UcComponentUtils.useDataAnalytics(this);
    }

    private void initData() {
        mOrg = UcComponentUtils.getPropertyOrgName();
        mVOrg = UcComponentUtils.getPropertyVOrgName();
        mUseOrgInVorgLogin = Boolean.parseBoolean(UcComponentUtils.getProperty("use_orgname_in_vorg_login", ""));
    }

    private void initEvent() {
        mInputMobile.setTextWatcher(mMobileWatch);
        // Shows the locale-derived region code and country name in the number field before the
        // user picks anything.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcSmsLoginActivity.this, UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);

            }
        });
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // Resend checks the network first, then a non-empty number; without a session it
                // only calls refreshSession, which sends the code itself once the session arrives.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcSmsLoginActivity.this)) {
                    GlobalToast.showToast(UcSmsLoginActivity.this, R.string.uc_component_network_error, Toast
                            .LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
                    GlobalToast.showToast(UcSmsLoginActivity.this, R.string
                            .uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (mSessionResult == null) {
                    refreshSession();
                } else {
                    sendMsgCode();
                }
            }
        });
        mBtnSmsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard of whichever view holds focus before the login request
                // starts.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (!UcComponentUtils.JudgeNetWorkStatus(UcSmsLoginActivity.this)) {
                    GlobalToast.showToast(UcSmsLoginActivity.this, R.string.uc_component_network_error, Toast
                            .LENGTH_SHORT);
                } else {
                    showDialog();

                    // With no virtual organization configured, mOrg is sent; with one, mOrg is
                    // sent only when mUseOrgInVorgLogin is true, otherwise an empty string.
                    // Example: mVOrg set and the flag false gives org "".
                    String org = mOrg;
                    if (!TextUtils.isEmpty(mVOrg)) {
                        if (mUseOrgInVorgLogin) {
                            org = mOrg;
                        } else {
                            org = "";
                        }
                    }

                    // Held in a final local so the success callback can store the number that was
                    // actually used through setLoginInfo.
                    final String mobile = mInputMobile.getMobilePhone();
                    UCManager.getInstance().smsLogin(mobile, mInputMsgCode.getMsgCode(), org, new
                            LoginCallback() {
                                @Override
                                public void onSuccess(final CurrentUser currentUser) {
                                    dismissDialog();
                                    GlobalToast.showToast(UcSmsLoginActivity.this, getString(R.string
                                            .uc_component_login_success_chs), Toast.LENGTH_SHORT);
                                    UcComponentUtils.setLoginInfo(mobile);
                                    // 发送登录成功的事件
                                    EventAnalyzeUtil.sendLoginEvent(UcSmsLoginActivity.this, null);
                                    // 换组织
                                    if (UcComponentUtils.isSdpMigrated() && UcComponentUtils.getLoginPageConfig()
                                            .getPropertyBool("open_change_user", false) &&
                                            UCManager.getInstance().getCurrentUser().getAssociateUsers().size() >
                                                    1) {
                                        Intent intent = new Intent(UcSmsLoginActivity.this, UcChooseOrgActivity.class);
                                        intent.putExtra("choose", true);
                                        startActivityForResult(intent, REQUEST_CODE_CHOOSE_ORG);
                                    } else {
                                        successLogin();
                                    }
                                }

                                @Override
                                public void onCanceled() {
                                    // A cancelled login only removes the dialog and shows no
                                    // message.
                                    dismissDialog();
                                }

                                @Override
                                public void onFailed(AccountException e) {
                                    dismissDialog();
                                    GlobalToast.showToast(UcSmsLoginActivity.this, UcComponentUtils.getErrorMessage
                                            (UcSmsLoginActivity.this, e), Toast.LENGTH_SHORT);
                                }
                            });
                }
            }
        });
    }

    private void initComponent() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mBtnSmsLogin = (Button) findViewById(R.id.btn_sms_login);
        // mHasMsgCode still holds its initial false here, so the button always starts disabled
        // whatever the number field contains.
        mHasMobile = mInputMobile.isMobileValid();
        if (mBtnSmsLogin != null) {
            mBtnSmsLogin.setEnabled(mHasMsgCode && mHasMobile);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs inside try so an exception while clearing views or the dialog is printed
        // and super.onDestroy still runs. Nulling the input views lets the async callbacks that
        // check them for null stop instead of using a destroyed screen.
        try {
            //隐藏软键盘
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            mInputMsgCode = null;
            mInputMobile = null;
            mBtnSmsLogin = null;
            mTvTip = null;
            mOrg = null;
            dismissDialog();
            loginDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_REGION) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra yields 0, which the code > 0 test rejects; number validity is
                // recomputed because the same digits are checked again under the new region.
                int code = data.getIntExtra("RegionCode", 0);
                String displayName = data.getStringExtra("RegionDisplayName");
                if (code > 0 && !TextUtils.isEmpty(displayName)) {
                    regionCode = code;
                    regionDisplayName = displayName;
                    mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
                    mHasMobile = mInputMobile.isMobileValid();
                    if (mBtnSmsLogin != null) {
                        mBtnSmsLogin.setEnabled(mHasMsgCode && mHasMobile);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SMS_IDENTIFY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // After the identify-code screen returns OK, its TId and code are stored and the
                // send path resumes, going straight to sendMsgCode when a session is already held.
                mTId = data.getStringExtra("TId");
                mIdentifyCode = data.getStringExtra("IdentifyCode");
                if (mSessionResult == null) {
                    refreshSession();
                } else {
                    sendMsgCode();
                }
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_ORG) {
            // Any result from the organization chooser, including a cancel, completes the login.
            successLogin();
        }
    }

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only the length counts: "123" keeps the button disabled, while "1234" enables it if
            // the number is also valid.
            if (s.length() >= 4) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (mBtnSmsLogin != null) {
                mBtnSmsLogin.setEnabled(mHasMsgCode && mHasMobile);
            }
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
            // Validity comes from the view, not from the changed text, so the region in effect is
            // taken into account.
            mHasMobile = mInputMobile.isMobileValid();
            if (mBtnSmsLogin != null) {
                mBtnSmsLogin.setEnabled(mHasMsgCode && mHasMobile);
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
     * Package-private and null until refreshSession succeeds; while it is null, both resend and
     * the identify-code result fetch a session first.
     */
    SessionResult mSessionResult = null;
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;

    private void refreshSession() {
        // An AsyncTask cancelled this way does not get onPostExecute, so only the newest session
        // fetch can store a session and send a code.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {
            @Override
            protected SessionResult doInBackground(Void... params) {
                SessionResult result = null;
                try {
                    // A ResourceException is only logged and leaves the result null, which
                    // onPostExecute reports as the network being unavailable.
                    result = UCManager.getInstance().getSession(11);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage() + "");
                }
                return result;
            }

            @Override
            protected void onPostExecute(SessionResult result) {
                if (result != null) {
                    mSessionResult = result;
                    // The session is kept even when the views are already gone, and the method
                    // returns before touching them or starting a child screen.
                    if (mInputMsgCode == null || mInputMobile == null) {
                        return;
                    }
                    // Sends at once when the session is normal or a TId is already held from the
                    // identify-code screen; otherwise clears the code field and opens that screen
                    // with the number and region.
                    if (result.isNormal() || !TextUtils.isEmpty(mTId)) {
                        sendMsgCode();
                    } else {
                        mInputMsgCode.clearMsgCode();
                        Intent intent = new Intent(UcSmsLoginActivity.this, UcSmsIdentifyCodeActivity.class);
                        intent.putExtra("mobile", mInputMobile.getMobilePhone());
                        intent.putExtra("regionCode", regionCode);
                        intent.putExtra("regionDisplayName", regionDisplayName);
                        startActivityForResult(intent, REQUEST_CODE_SMS_IDENTIFY_CODE);
                    }
                } else {
                    GlobalToast.showToast(UcSmsLoginActivity.this, getString(R.string
                            .uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        };
        // Runs on the shared network executor rather than AsyncTask's default executor.
        mAsyncTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void sendMsgCode() {
        // The checks repeat here because this method is also reached from onActivityResult and
        // refreshSession, not only from the resend button.
        if (!UcComponentUtils.JudgeNetWorkStatus(UcSmsLoginActivity.this)) {
            GlobalToast.showToast(UcSmsLoginActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
            GlobalToast.showToast(UcSmsLoginActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
        } else {
            SendMsgCodeTask mSMSLoginTask = new SendMsgCodeTask();
            mSMSLoginTask.execute();
        }
    }

    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Non-null exactly when doInBackground failed; onPostExecute branches on this field rather
         * than on the Boolean result.
         */
        AccountException exception;
        private String mMobilePhone;
        private String mCountryCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The number and region are read on the UI thread before the background step; the tip
            // stays hidden until a send succeeds.
            mMobilePhone = mInputMobile.getMobilePhone();
            mCountryCode = mInputMobile.getRegionCode();
            if (mTvTip != null) {
                mTvTip.setVisibility(View.GONE);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Every shown caller reaches this only after mSessionResult is non-null; only
                // AccountException is caught and kept for onPostExecute.
                UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, SMSOpType.SMSLOGIN, mCountryCode,
                        mSessionResult.getSessionId(), mIdentifyCode, mTId);
                return true;
            } catch (AccountException e) {
                exception = e;
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (exception != null) {
                // The message id from UcErrorCodeUtil, with the send-failure string as fallback,
                // is shown for unrecognized codes and when no error info is attached.
                int defaultMsgId = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                int msgId = defaultMsgId;
                // Without error info there is no code to branch on, so the default failure
                // message is shown to the user.
                if (exception.getErrorInfo() == null) {
                    GlobalToast.showToast(UcSmsLoginActivity.this, defaultMsgId, Toast.LENGTH_SHORT);
                    return;
                }
                String code = exception.getErrorInfo().getCode();
                String msg = exception.getErrorInfo().getMessage();
                LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + msg);
                // REQUIRE_ARGUMENT and PHONE_NUMBER_FORMAT_INVALID show input hints,
                // SESSION_EXPIRED silently fetches a new session that resends the code, and the
                // two identify-code errors clear the stored identify data and reopen that screen.
                if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                    msgId = R.string.uc_component_input_mobile;
                    GlobalToast.showToast(UcSmsLoginActivity.this, msgId, Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                    msgId = R.string.uc_component_mobile_incorrect;
                    GlobalToast.showToast(UcSmsLoginActivity.this, msgId, Toast.LENGTH_SHORT);
                } else if ("UC/SESSION_EXPIRED".equals(code)) {
                    refreshSession();
                } else if ("UC/IDENTIFY_CODE_REQUIRED".equals(code) ||
                        "UC/IDENTIFY_CODE_INVALID".equals(code)) {
                    //触发IdentifyCode
                    mTId = "";
                    mIdentifyCode = "";
                    if (mInputMsgCode == null || mInputMobile == null) {
                        return;
                    }
                    mInputMsgCode.clearMsgCode();

                    Intent intent = new Intent(UcSmsLoginActivity.this, UcSmsIdentifyCodeActivity.class);
                    intent.putExtra("mobile", mInputMobile.getMobilePhone());
                    intent.putExtra("regionCode", regionCode);
                    intent.putExtra("regionDisplayName", regionDisplayName);
                    startActivityForResult(intent, REQUEST_CODE_SMS_IDENTIFY_CODE);
                } else {
                    GlobalToast.showToast(UcSmsLoginActivity.this, msgId, Toast.LENGTH_SHORT);
                }
            } else {
                // On success the identify data is cleared so it goes out with one send only, the
                // resend countdown restarts, and the tip shows the target number.
                mTId = "";
                mIdentifyCode = "";
                if (mInputMsgCode != null) {
                    mInputMsgCode.resetTimer();
                }
                if (mTvTip != null) {
                    // processTip receives the tip text joined to the number plus the number's
                    // length.
                    mTvTip.setText(UcComponentUtils.processTip(UcSmsLoginActivity.this, getResources().getString(R
                            .string.uc_component_sms_tip) + " " + mInputMobile.getMobilePhone(), mInputMobile
                            .getMobilePhone().length()));
                    mTvTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void successLogin() {
        // The screen finishes with RESULT_OK only when afterLogin calls back its listener.
        UcComponentUtils.afterLogin(UcSmsLoginActivity.this, new OnAfterLoginListener() {
            @Override
            public void onAfterLogin(Context context) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private ProgressDialog loginDialog;
    /**
     * Set true by showDialog() and false by dismissDialog().
     */
    private boolean mShowingLoginDialog = false;

    private void dismissDialog() {
        dismissDialog(false);
    }

    /**
     * Passing true leaves mShowingLoginDialog unchanged; the shown callers always pass false
     * through dismissDialog().
     */
    private void dismissDialog(boolean showingLoginDialog) {
        if (!showingLoginDialog) {
            mShowingLoginDialog = false;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        showDialog(true);
    }

    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }

        // The dialog is created once and reused; it cannot be cancelled by back press or an
        // outside touch, so only the login callbacks or onDestroy dismiss it.
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }

        loginDialog.show();
        // The custom layout is set after show(), and its message view is looked up again on each
        // call to set the login text.
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }

}
