/*
 * Lets a user attach a mobile number, either registering a new account by phone (when no positive
 * "user_id" extra is passed) or changing the current user's mobile. Entering the number and
 * pressing resend first obtains a session via refreshSession, which may route through
 * UcSmsIdentifyCodeActivity for an identify code, then SendMsgCodeTask requests the SMS code. The
 * Next button runs BindMobileTask, which registers (and binds the third-platform account) or
 * updates the mobile, then returns the session id, user id and mobile as the page result.
 * mSessionResult, mTId and mIdentifyCode are shared between these steps, and a session must exist
 * before an SMS code can be sent.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.ClearEditText;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UcBindMobileActivity extends UcResultActivity {
    private static final String TAG = "UcSmsLoginActivity";
    /**
     * Identify-code screen request; its result fills mTId and mIdentifyCode in onActivityResult
     * before the SMS code is requested again.
     */
    private static final int REQUEST_CODE_SMS_IDENTIFY_CODE = 1;
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;

    private ClearEditText mInputMobile;
    private InputMsgCodeView mInputMsgCode;
    private Button mBtnNext;
    private TextView mTvTip;
    private TextView mTvRegionCode;

    /**
     * Next is enabled only while both mHasMsgCode and mHasMobile are true; every place that
     * changes either flag recomputes the button state.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasMobile = false;
    private String mOrg = "";
    private ProgressDialog loginDialog;
    private String mIdentifyCode = "";
    private String mTId = "";
    /**
     * Starts from the device locale's country; getRegionCodeStr shows an empty label when this is
     * not positive.
     */
    private int regionCode = RegionCodeUtil.getRegionCode(Locale.getDefault().getCountry()); // 国家区号
    private String regionDisplayName = Locale.getDefault().getDisplayCountry(); // 国家区号显示名称
    /**
     * Stays true when there are no extras, or when "user_id" is missing (getLong returns 0) or not
     * positive; false switches every request to the update-mobile variant.
     */
    private boolean mIsRegister = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // 没有有效的用户id时为注册并绑定手机号，否则为更新手机号
            long userId = getIntent().getExtras().getLong("user_id");
            mIsRegister = userId <= 0;
        }

        initData();
        setContentView(R.layout.uc_component_activity_bind_mobile);
        setTitle(R.string.uc_component_security_bind_mobile);

        // initComponent must run before initEvent, because initEvent attaches listeners to the
        // views found there.
        initComponent();
        initEvent();

        UcComponentUtils.useDataAnalytics(this);
    }

    private void initData() {
        mOrg = UcComponentUtils.getPropertyOrgName();
    }

    private void initEvent() {
        //输入手机号码
        mInputMobile.addTextChangedListener(mMobileWatch);
        //设置手机国家区号
        mTvRegionCode.setText(getRegionCodeStr(regionCode));
        //点击选择国家区号
        mTvRegionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcBindMobileActivity.this,
                        UcChooseRegionCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });
        //输入验证码
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        //设置重新发送监听器
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            // Without a session the SMS code is not sent directly: refreshSession fetches one and
            // then sends the code itself, or opens the identify-code screen first.
            @Override
            public void doResend() {
                // 检查网络
                if (!UcComponentUtils.JudgeNetWorkStatus(UcBindMobileActivity.this)) {
                    GlobalToast.showToast(UcBindMobileActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(mInputMobile.getText().toString())) {  // 检查手机号码是否为空
                    GlobalToast.showToast(UcBindMobileActivity.this,
                            R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (mSessionResult == null) {
                    // 刷新会话
                    refreshSession();
                } else {
                    sendMsgCode();
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收起软键盘
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // 检查网络
                if (!UcComponentUtils.JudgeNetWorkStatus(UcBindMobileActivity.this)) {
                    GlobalToast.showToast(UcBindMobileActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else if (mIsRegister && mSessionResult == null) {
                    // Registration needs the session id and key to encrypt the mobile, so it is
                    // refused without a session; updating the mobile does not use the session
                    // here.
                    GlobalToast.showToast(UcBindMobileActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
                } else {
                    // The progress dialog is dismissed in BindMobileTask.onPostExecute once the
                    // request finishes or fails.
                    showDialog();
                    new BindMobileTask().executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
                }
            }
        });
    }

    private static String getRegionCodeStr(int regionCode) {
        // Pads the code to four digits with a plus sign, e.g. 86 gives "+0086" and 1 gives
        // "+0001"; zero or a negative code gives "".
        return regionCode > 0 ? String.format(Locale.ENGLISH, "+%04d", regionCode) : "";
    }

    private void initComponent() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mInputMobile = (ClearEditText) findViewById(R.id.input_mobile);
        mTvRegionCode = (TextView) findViewById(R.id.tv_region);
        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mBtnNext = (Button) findViewById(R.id.btn_sms_login);
        // Validates any prefilled number, but mHasMsgCode is still false, so Next starts disabled.
        mHasMobile = isMobileValid();
        if (mBtnNext != null) {
            mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // Cancelling with interrupt keeps onPostExecute from running for these tasks, since it
            // would touch the views nulled just below.
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            if (mSendMsgCodeTask != null) {
                mSendMsgCodeTask.cancel(true);
            }
            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;
            mTvTip = null;
            mOrg = null;
            dismissDialog();
            loginDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any code of four or more characters counts, e.g. "123" keeps Next disabled while
            // "1234" enables it if the mobile is also valid.
            mHasMsgCode = s.length() >= 4;
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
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
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Revalidates from the field itself rather than from s, using the same rule as
            // isMobileValid.
            mHasMobile = isMobileValid();
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_REGION) {
            if (resultCode == RESULT_OK && data != null) {
                // The chooser returns both values; the selection is ignored unless the code is
                // positive and the name non-empty.
                int code = data.getIntExtra("RegionCode", 0);
                String displayName = data.getStringExtra("RegionDisplayName");
                if (code > 0 && !TextUtils.isEmpty(displayName)) {
                    regionCode = code;
                    regionDisplayName = displayName;
                    mTvRegionCode.setText(getRegionCodeStr(regionCode));
                    // The validity rule depends on the region (86 requires exactly 11 characters),
                    // so a region change can flip the button.
                    mHasMobile = isMobileValid();
                    if (mBtnNext != null) {
                        mBtnNext.setEnabled(mHasMsgCode && mHasMobile);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SMS_IDENTIFY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // The identify-code values are sent with the next SMS request; if the session was
                // lost meanwhile it is fetched first.
                mTId = data.getStringExtra("TId");
                mIdentifyCode = data.getStringExtra("IdentifyCode");
                if (mSessionResult == null) {
                    refreshSession();
                } else {
                    sendMsgCode();
                }
            }
        }
    }

    /**
     * Null means no session yet; refreshSession fills it and both SMS sending and registration
     * read its id and key.
     */
    SessionResult mSessionResult = null;
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;
    private SendMsgCodeTask mSendMsgCodeTask = null;

    private void refreshSession() {
        // Cancels any earlier fetch so only the newest one writes mSessionResult.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {
            @Override
            protected SessionResult doInBackground(Void... params) {
                SessionResult sessionResult = null;
                try {
                    // 获取Session：注册为0，更新手机号为13
                    sessionResult = UCManager.getInstance().getSession(
                            mIsRegister ? 0 : 13);
                } catch (ResourceException e) {
                    // A failed fetch returns null, which onPostExecute turns into a
                    // network-unavailable toast.
                    Logger.w(TAG, "" + e.getMessage());
                }
                return sessionResult;
            }

            @Override
            protected void onPostExecute(SessionResult sessionResult) {
                if (sessionResult != null) {
                    mSessionResult = sessionResult;

                    // A session that is not normal needs an identify code first, unless one is
                    // already held in mTId; otherwise the SMS code is sent right away.
                    if (!mSessionResult.isNormal() && TextUtils.isEmpty(mTId)) {
                        // The typed SMS code is cleared because a new one will be sent after the
                        // identify step.
                        mInputMsgCode.clearMsgCode();
                        Intent intent = new Intent(UcBindMobileActivity.this,
                                UcSmsIdentifyCodeActivity.class);
                        intent.putExtra("mobile", mInputMobile.getText().toString());
                        intent.putExtra("regionCode", regionCode);
                        intent.putExtra("regionDisplayName", regionDisplayName);
                        startActivityForResult(intent, REQUEST_CODE_SMS_IDENTIFY_CODE);
                    } else {
                        sendMsgCode();
                    }
                } else {
                    GlobalToast.showToast(UcBindMobileActivity.this,
                            getString(R.string.uc_component_network_unavailable),
                            Toast.LENGTH_SHORT);
                }
            }
        };
        mAsyncTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Repeats the network and empty-number checks because it is also reached from session and
     * activity-result callbacks, not only from resend.
     */
    private void sendMsgCode() {
        // 检查网络
        if (!UcComponentUtils.JudgeNetWorkStatus(UcBindMobileActivity.this)) {
            GlobalToast.showToast(UcBindMobileActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mInputMobile.getText().toString())) {  // 检查手机号码是否为空
            GlobalToast.showToast(UcBindMobileActivity.this,
                    R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
        } else {
            //发送验证码
            mSendMsgCodeTask = new SendMsgCodeTask();
            // Runs on the default AsyncTask executor, unlike the session and bind tasks which use
            // the network executor.
            mSendMsgCodeTask.execute();
        }
    }

    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {

        private String mMobilePhone;
        private String mCountryCode;
        AccountException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // View values are read here on the UI thread so doInBackground never touches views.
            mMobilePhone = mInputMobile.getText().toString();
            mCountryCode = RegionCodeUtil.getRegionCodeStr(regionCode);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            try {
                SMSOpType type = mIsRegister ? SMSOpType.REGISTER : SMSOpType.UPDATEMOBILE;
                UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, type, mCountryCode,
                        mSessionResult.getSessionId(), mIdentifyCode, mTId);
                result = true;
                return result;
            } catch (AccountException e) {
                // The exception is kept for onPostExecute; success is judged only by exception
                // being null, not by the returned Boolean.
                exception = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (exception != null) {
                // Default text comes from UcErrorCodeUtil with a send-failed fallback, and is
                // overridden below for specific server codes.
                int message = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_send_msg_fail);
                if (exception.getErrorInfo() != null) {
                    String code = exception.getErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorInfo().getMessage());

                    if (TextUtils.equals(code, "UC/REQUIRE_ARGUMENT")) {
                        message = R.string.uc_component_input_mobile;
                        GlobalToast.showToast(UcBindMobileActivity.this, message, Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(code, "UC/PHONE_NUMBER_FORMAT_INVALID")) {
                        message = R.string.uc_component_mobile_incorrect;
                        GlobalToast.showToast(UcBindMobileActivity.this, message, Toast.LENGTH_SHORT);
                    } else if ("UC/SESSION_EXPIRED".equals(code)) {
                        refreshSession();
                    } else if ("UC/IDENTIFY_CODE_REQUIRED".equals(code)
                            || "UC/IDENTIFY_CODE_INVALID".equals(code)) {
                        // The old identify values are cleared so the identify-code screen starts
                        // fresh and its new values are used for the retry.
                        mTId = "";
                        mIdentifyCode = "";
                        mInputMsgCode.clearMsgCode();
                        Intent intent = new Intent(UcBindMobileActivity.this,
                                UcSmsIdentifyCodeActivity.class);
                        intent.putExtra("mobile", mInputMobile.getText().toString());
                        intent.putExtra("regionCode", regionCode);
                        intent.putExtra("regionDisplayName", regionDisplayName);
                        startActivityForResult(intent, REQUEST_CODE_SMS_IDENTIFY_CODE);
                    } else {
                        GlobalToast.showToast(UcBindMobileActivity.this, message, Toast.LENGTH_SHORT);
                    }
                } else {
                    GlobalToast.showToast(UcBindMobileActivity.this, message, Toast.LENGTH_SHORT);
                }
            } else {
                // Identify values are single use: clearing them means the next resend goes without
                // them unless a new identify step supplies fresh ones.
                mTId = "";
                mIdentifyCode = "";
                // 重置计时器
                if (mInputMsgCode != null) {
                    mInputMsgCode.resetTimer();
                }
            }
        }
    }

    private class BindMobileTask extends AsyncTask<Void, Void, Void> {

        private String mMobilePhone;
        private String mMsgCode;
        ResourceException exception;
        boolean updated;
        private String mSessionId;
        private String mCountryCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMobilePhone = mInputMobile.getText().toString();
            // All inputs are captured on the UI thread before the background request.
            mMsgCode = mInputMsgCode.getMsgCode();
            mCountryCode = RegionCodeUtil.getRegionCodeStr(regionCode);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (mIsRegister) {
                    // node_id falls back to -1 when the property is missing or unparsable, and
                    // registerUserByMobile then leaves it out of the request.
                    mSessionId = registerUserByMobile(mMobilePhone, mMsgCode, UcComponentUtils.getPropertyOrgName(), StringUtils.parseStringToInt(UcComponentUtils.getProperty("node_id", ""), -1), mCountryCode, mSessionResult.getSessionId(), mSessionResult.getSessionKey());
                    // After registration succeeds, the third-platform account described by the
                    // intent extras is bound to the new user.
                    UCManager.getInstance().bindThirdPlatformToUc(getIntent().getExtras().getString("extra_info"), getIntent().getExtras().getString("open_id"),
                            getIntent().getExtras().getString("app_id"), getIntent().getExtras().getString("source_plat"),
                            getIntent().getExtras().getString("third_access_token"));
                } else if (UCManager.getInstance().getCurrentUser() != null) {
                    // The update happens only when a user is logged in; otherwise updated stays
                    // false and onPostExecute shows the expired message.
                    mSessionId = updateMobile(UCManager.getInstance().getCurrentUserId(), mMobilePhone, mMsgCode, mCountryCode);
                    updated = true;
                }
            } catch (ResourceException e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissDialog();
            if (exception != null) {
                // Falls back to the SMS-expired text; UC/PHONE_HAS_REGISTER gets its own message.
                int message = UcErrorCodeUtil.getMessageId(exception, R.string.uc_component_sms_expired);
                if (exception.getExtraErrorInfo() != null) {
                    String code = exception.getExtraErrorInfo().getCode();
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + code);
                    LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getExtraErrorInfo().getMessage());

                    if (TextUtils.equals(code, "UC/PHONE_HAS_REGISTER")) {
                        message = R.string.uc_component_mobile_has_register;
                    }
                }
                GlobalToast.showToast(UcBindMobileActivity.this, message, Toast.LENGTH_SHORT);
            } else if (!mIsRegister && !updated) {
                // Update mode with no logged-in user ends here, without a result or finishing the
                // page.
                GlobalToast.showToast(UcBindMobileActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
            } else {
                GlobalToast.showToast(UcBindMobileActivity.this,
                        R.string.uc_component_mobile_phone_success,
                        Toast.LENGTH_SHORT);
                // The caller receives the new session id, the current user id (set by registration
                // or unchanged by update) and the bound mobile.
                Intent intent = new Intent();
                intent.putExtra("session_id", mSessionId);
                intent.putExtra("user_id", UCManager.getInstance().getCurrentUserId());
                intent.putExtra("mobile", mMobilePhone);
                setPageResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 更新用户手机号
     *
     * @param uid 用户id
     * @param mobile 手机号码
     * @param smsCode 短信验证码
     * @param countryCode 国家代号
     */
    private static String updateMobile(long uid, String mobile, String smsCode, String countryCode) throws ResourceException {
        String sessionId = "";
        // PUT target built from the uid, e.g. uid 42 gives ".../users/42/mobile" after the
        // base-url placeholder.
        String url = "${UCBaseUrl}users/" + uid + "/mobile";
        ClientResource cr = new ClientResource(url);
        cr.addField("new_mobile", mobile);
        cr.addField("mobile_code", smsCode);
        // country_code is sent only when the region string is non-empty.
        if (!TextUtils.isEmpty(countryCode)) {
            cr.addField("country_code", countryCode);
        }
        cr.addField("is_need_password", "1");
        try {
            // The new session id is read from the JSON response; a parse failure is reported and
            // logged, and "" is returned instead of throwing.
            String responseBody = cr.put();
            sessionId = new JSONObject(responseBody).getString("session_id");
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "updateMobile:" + e.getMessage());
            // Request failures are reported with the trace id and rethrown so BindMobileTask can
            // show an error.
            throw e;
        } catch (JSONException e) {
            UcExceptionReporterHelper.reportErrorException(cr.getTraceId(),e.getMessage(),e);
            Logger.w(TAG, "updateMobile:" + e.getMessage());
        }
        return sessionId;
    }

    /**
     * 使用手机号注册
     *
     * @param mobile 手机号
     * @param smsCode 短信验证码
     * @param orgName 企业名称
     * @param nodeId 节点
     * @param countryCode 国家区域代号
     * @param sessionId 会话Id
     * @param sessionKey 会话key
     */
    private static String registerUserByMobile(String mobile,
                                               String smsCode, String orgName, long nodeId, String countryCode,
                                               String sessionId, String sessionKey) throws ResourceException {
        String session_id = "";
        Map<String, Object> req = new HashMap<>();
        // Only the mobile is encrypted, with the session key; the other fields go as plain values.
        req.put("mobile", DesUtil.encryptNoException(sessionKey, mobile));
        req.put("mobile_code",  smsCode);
        req.put("is_need_password",  "1");
        if (!TextUtils.isEmpty(orgName)) {
            req.put("org_name",  orgName);
        }
        // Optional fields are added only when meaningful: nodeId above zero, and non-empty org
        // name, country code and session id.
        if (nodeId > 0) {
            req.put("node_id",  nodeId);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            req.put("country_code",  countryCode);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            req.put("session_id",  sessionId);
        }
        try {
            // The response is used twice: its session_id is returned, and it is converted to a
            // LoginResult whose encrypted fields are decrypted and made the current user.
            String responseBody = UCManager.getInstance().getUCManagerProxy().registerUserByMobile(req);
            session_id = new JSONObject(responseBody).getString("session_id");

            LoginResult loginResult = (LoginResult) new LoginResult.LoginResultConverter().toObject(responseBody);
            decryptLoginResult(loginResult, sessionKey);
            UCManager.getInstance().convertLoginResultToCurUser(loginResult, null, null);
        } catch (AccountException e1) {
            Logger.w(TAG, e1.getMessage() + "");
            // The AccountException is rewrapped as a ResourceException with the same status and
            // error info, so BindMobileTask's single catch and getExtraErrorInfo handle it.
            ResourceException exception = new ResourceException(e1.getStatus());
            exception.setExtraErrorInfo(e1.getErrorInfo());
            throw exception;
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | InvalidKeySpecException
                | BadPaddingException | IllegalBlockSizeException | JSONException e) {
            // Crypto or JSON failures are only logged; the method returns whatever session_id was
            // read, so decryption can fail after session_id was set and before the current user is
            // converted.
            Logger.w(TAG, "registerUserByMobile:" + e.getMessage());
        }
        return session_id;
    }

    /**
     * 通过Session Key 解密登录的结果
     *
     * @param result LoginResult
     * @param sessionKey 会话key
     */
    private static void decryptLoginResult(LoginResult result, String sessionKey) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        // Nothing is decrypted without a result and a key; mac key and uid are always decrypted,
        // passport id and user items only when non-empty.
        if (result != null && !TextUtils.isEmpty(sessionKey)) {
            result.setMacKey(DesUtil.decrypt(sessionKey, result.getMacKey()));
            result.setUid(DesUtil.decrypt(sessionKey, result.getUid()));
            if (!TextUtils.isEmpty(result.getPassportId())) {
                result.setPassportId(DesUtil.decrypt(sessionKey, result.getPassportId()));
            }
            if (!TextUtils.isEmpty(result.getUserItems())) {
                result.setUserItems(DesUtil.decrypt(sessionKey, result.getUserItems()));
            }
        }
    }

    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        // The dialog is built once and reused on later presses.
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_loading));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        // The custom layout is applied after show, and its message view is filled explicitly.
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);

        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_loading);
    }

    private boolean isMobileValid() {
        boolean isValid = true;
        String mobile = mInputMobile.getText().toString();
        // Lengths count characters, not digits: for region 86 "1380013800" (10) is invalid and 11
        // characters are required, while any other region accepts "123".
        if (regionCode == 86) {
            // 中国，11位手机号码
            if (mobile.length() != 11) {
                isValid = false;
            }
        } else {
            // 其他国家，至少3位
            if (mobile.length() < 3) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation; confirming opens the logout page and closes this screen,
        // cancelling just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(R.string.uc_component_security_bind_mobile_back)
                .setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppFactory.instance().getIApfPage().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                        finish();
                    }
                }).setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.uc_component_activity_bind_mobile_menu,
                menu);
        MenuItem mMiSkip = menu.findItem(R.id.action_skip);
        // The skip item is shown only when the login-page config enables it, defaulting to hidden.
        boolean canIgnore = UcComponentUtils.getLoginPageConfig().getPropertyBool("third_login_bind_mobile_can_ignore", false);
        mMiSkip.setVisible(canIgnore);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_skip:
                // 跳过绑定手机号码
                setPageResult(Activity.RESULT_OK, null);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }
}
