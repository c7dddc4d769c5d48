/*
 * Android screen where a user signs in to a UC account with account and password and then binds a
 * third-party platform identity to that account. The identity (open id, app id, source plat,
 * access token, extra info) comes from the launching intent's extras. Each login tap checks the
 * input, makes sure a login session exists and, if the session is not normal, that a captcha was
 * entered. It then calls UCManager.login and, on success, bindThirdPlatformToUc; a failed or
 * cancelled bind forces a logout. The session and captcha live in mSessionResult and mCaptcha,
 * which background tasks on the network executor refresh and the login path reads.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.utils.AntiHijackingUtil;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.Map;

/**
 * 第三方用于绑定账号页面
 */
public class UcThirdUserBindActivity extends UcBaseActivity implements CustomRelativeLayoutView.OnSizeChangedListener {

    private static final String TAG = "UcThirdUserBindActivity";

    private Button mBtnLogin;
    private EditText mCetAccount;
    private EditText etPsw;
    private ImageView mIvLogo;
    private View mVWLogo;
    private ImageView mIvDeleteAccount;
    private ImageView mIvDeletePsw;
    private CustomRelativeLayoutView mRootLayout;
    private InputMethodManager mInputMethodManager;// 设置软键盘的显示与隐藏
    private ProgressDialog loginDialog;
    /**
     * Starts false, so the password field is masked until the eye icon is tapped.
     */
    private boolean mIsShowPassword = false;
    private ImageView mIvShowPassword;
    /**
     * Prefilled account: the login page config's user_name, or the saved account when that is
     * blank.
     */
    private String mUid = "";

    private String mOrg = "";
    private boolean mUseOrgInVorgLogin=false;//当v_org不为空时，是否使用org参数登录

    private String mVOrg = "";

    /**
     * Parsed from org_node_id, with -1 passed as the default.
     */
    private long mOrgNodeId = -1;
    /**
     * From show_password_switch; when false the eye icon is hidden (GONE).
     */
    private boolean mShowPasswordSwitch=false;
    private String mPsw="";
    /**
     * While true, onPause warns that the screen was covered; a login tap and a back key press
     * clear it.
     */
    private boolean mNeedAlarm=true;

    /**
     * Shown only when the current session is not normal, i.e. a captcha is required.
     */
    private View mIdentifyCodeLayout;

    private EditText mEdtIdentifyCode;

    private ImageView mImgIdentifyCode;

    /**
     * 第三方平台的openid
     */
    String mOpenId;

    /**
     * app_id
     */
    String mAppId;

    /**
     * source_plat
     */
    String mSourcePlat;

    /**
     * 第三方平台的access_token
     */
    String mThirdAccessToken;

    /**
     * 其他扩展参数
     */
    String mExtraInfo;
    /** 登录按钮点击事件 */
    View.OnClickListener loginListener = new View.OnClickListener() {
        // Validates the input, makes sure a session exists, logs in, then binds the third-party
        // identity. Only a successful bind saves the account and runs the after-login flow.
        @Override
        public void onClick(View v) {
            UcComponentUtils.sentDataAnalyticsEvent(UcThirdUserBindActivity.this, "uc_login_button_click", null);
            // Cleared before anything else so leaving the screen as a result of this login does
            // not raise the cover warning in onPause.
            mNeedAlarm=false;
            // The keyboard is hidden only in unspecified soft-input mode, and only when a focused
            // view exists to supply the window token.
            if (mInputMethodManager != null && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED && getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            // The account is trimmed, so "  bob " is checked and sent as "bob".
            final String account = mCetAccount.getText().toString().trim();

            // 检测帐号
            String checkResult = accountCheck(account);
            if (!TextUtils.isEmpty(checkResult)) {
                GlobalToast.showToast(UcThirdUserBindActivity.this, checkResult, Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(account)) {
                GlobalToast.showToast(UcThirdUserBindActivity.this, getString(R.string.uc_component_login_empty_name), Toast.LENGTH_SHORT);
                return;
            }
            // The password is not trimmed, so leading and trailing spaces are part of it.
            final String psw = etPsw.getText().toString();
            if (TextUtils.isEmpty(psw)) {
                GlobalToast.showToast(UcThirdUserBindActivity.this, getString(R.string.uc_component_login_empty_psw), Toast.LENGTH_SHORT);
                return;
            }
            showDialog();
            // Without a session, refreshLoginSession(true) fetches one in the background and, if
            // it is normal, clicks login again. The dialog is dismissed now because that retry
            // shows it anew. An abnormal session shows the captcha area instead, and the user must
            // tap again.
            if (null == mSessionResult) {
                refreshLoginSession(true);
                dismissDialog();

                return;
            }
            //获取登录会话，对于多次登录失败的，需要输入验证码
            final String identifyCode = mEdtIdentifyCode.getText().toString();

            // An abnormal session needs a captcha, so an empty code stops the login here.
            if (!mSessionResult.isNormal()) {
                if (TextUtils.isEmpty(identifyCode)) {
                    GlobalToast.showToast(UcThirdUserBindActivity.this,
                            getString(R.string.uc_component_input_identify_code),
                            Toast.LENGTH_SHORT);
                    dismissDialog();
                    return;
                }
            }

            // Example: with mVOrg empty, mOrg is sent. With mVOrg set and mUseOrgInVorgLogin
            // false, "" is sent.
            String realOrg = "";
            //v_org不为空且不使用org登录时，org传空
            if (TextUtils.isEmpty(mVOrg) || mUseOrgInVorgLogin) {
                realOrg = mOrg;
            }

            // Null until refreshIdentifyCode has fetched a captcha.
            String captchaId = (null == mCaptcha ? null : mCaptcha.getTId());

            UCManager.getInstance().login(account, psw, null, realOrg, mSessionResult.getSessionId(), mSessionResult.getSessionKey(), identifyCode, captchaId, new LoginCallback() {

                // The bind call uses the identity read from the intent in onCreate; those fields
                // are null when no extras were given.
                @Override
                public void onSuccess(CurrentUser user) {

                    //登录成功后继续调用绑定接口
                    UCManager.getInstance().bindThirdPlatformToUc(mExtraInfo, mOpenId, mAppId, mSourcePlat, mThirdAccessToken, new LoginCallback() {
                        @Override
                        public void onSuccess(CurrentUser currentUser) {
                            dismissDialog();
                            GlobalToast.showToast(UcThirdUserBindActivity.this, R.string.uc_component_third_account_bind_success, Toast.LENGTH_SHORT);
                            // Only reached after both login and bind succeed.
                            UcComponentUtils.setLoginInfo(account);
                            UcThirdUserBindActivity.this.successLogin();
                            EventAnalyzeUtil.sendLoginEvent(UcThirdUserBindActivity.this, null);
                        }

                        @Override
                        public void onCanceled() {
                            // A cancelled bind is treated as a failure: a toast is shown and the
                            // UC login just made is undone by logoutForce.
                            dismissDialog();
                            GlobalToast.showToast(UcThirdUserBindActivity.this, R.string.uc_component_third_account_bind_failure, Toast.LENGTH_SHORT);
                            Logger.w(TAG, "third login canceled");
                            //绑定失败时直接退出UC用户的登录状态
                            UCManager.getInstance().logoutForce();
                        }

                        @Override
                        public void onFailed(AccountException e) {
                            dismissDialog();
                            // Maps the error to a string id, falling back to the generic
                            // bind-failure text.
                            int message = UcErrorCodeUtil.getMessageId(e, R.string.uc_component_third_account_bind_failure);
                            GlobalToast.showToast(UcThirdUserBindActivity.this, message, Toast.LENGTH_SHORT);
                            //绑定失败时直接退出UC用户的登录状态
                            UCManager.getInstance().logoutForce();

                        }
                    });

                }

                @Override
                public void onCanceled() {
                    dismissDialog();
                }

                @Override
                public void onFailed(AccountException e) {
                    dismissDialog();

                    // IDENTIFY_CODE_REQUIRED fetches a new session, which shows the captcha area.
                    // Any other coded error fetches a new captcha, which itself falls back to a
                    // session refresh when the session is normal.
                    if (null != e.getErrorInfo()) {
                        if ("UC/IDENTIFY_CODE_REQUIRED".equals(e.getErrorInfo().getCode())) {
                            refreshLoginSession();
                        } else {
                            refreshIdentifyCode();
                        }
                    }

                    // The error toast is shown whether or not error info was present.
                    GlobalToast.showToast(UcThirdUserBindActivity.this, UcComponentUtils.getErrorMessage(UcThirdUserBindActivity.this, e), Toast.LENGTH_SHORT);


                }
            });


        }
    };

    /**
     * Set by showDialog(true) and cleared only by dismissDialog(false), so onResume can show the
     * dialog again after onPause hid it.
     */
    private boolean mShowingLoginDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcThirdUserBindActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcThirdUserBindActivity  onCreate ");

        // The extras are read before super.onCreate. Missing keys leave the bind fields null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOpenId = bundle.getString("open_id");
            mAppId = bundle.getString("app_id");
            mSourcePlat = bundle.getString("source_plat");
            mThirdAccessToken = bundle.getString("third_access_token");
            mExtraInfo = bundle.getString("extra_info");
        }
        // Runs before the layout is set so mUid, mPsw and the org values are ready for
        // initComponents.
        findComponents();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.uc_component_activity_third_user_bind);
        this.setTitle(R.string.uc_component_account_binding);
        Log.w("appPerformance", "  end UcThirdUserBindActivity  setContentView ");
        initComponents();
        UcComponentUtils.useDataAnalytics(this);
        Log.w("appPerformance", "  end UcThirdUserBindActivity  onCreate ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing true hides the dialog but keeps mShowingLoginDialog set, so onResume restores
        // it.
        dismissDialog(true);
        // The long toast appears only while mNeedAlarm is set and AntiHijackingUtil.checkActivity
        // returns false.
        if (mNeedAlarm && !AntiHijackingUtil.checkActivity(this.getApplicationContext()))
            Toast.makeText(this.getApplicationContext(), R.string.uc_component_login_activity_covered,
                    Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // The text fields are cleared before their references are dropped. Any exception is logged
        // so super.onDestroy still runs.
        try {
            mBtnLogin = null;
            if (mCetAccount != null) {
                mCetAccount.setText("");
                mCetAccount = null;
            }
            if (etPsw != null) {
                etPsw.setText("");
                etPsw = null;
            }
            mIvLogo = null;
            mIvDeleteAccount = null;
            mIvDeletePsw = null;
            mRootLayout = null;
            mUid = null;
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    /**
     * 获取可供编辑的信息
     */
    private void findComponents() {
        // When the component is absent, the org values keep their defaults ("" and -1) and an
        // error is logged.
        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (component != null) {
            mOrg = component.getProperty("org", "");
            mVOrg = component.getProperty("v_org", "");
            mOrgNodeId = StringUtils.parseStringToLong(component.getComponentConfigBean().getProperty("org_node_id", ""), -1);
            mUseOrgInVorgLogin = component.getComponentConfigBean().getPropertyBool("use_orgname_in_vorg_login", false);
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }

        //从载入页面配置获取用户名作为默认值
        mUid = UcComponentUtils.getLoginPageConfig().getProperty("user_name", "");
        mPsw = UcComponentUtils.getLoginPageConfig().getProperty("password", "");
        mShowPasswordSwitch = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_password_switch", false);

        // A null or whitespace-only user_name falls back to the account stored in preferences.
        if (null == mUid || TextUtils.isEmpty(mUid.trim())) {
            mUid = PreferencesConfig.getInstance(this).getAccount("");
        }
    }

    /**
     * 初始化控件
     */
    private void initComponents() {

        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mCetAccount = (EditText) findViewById(R.id.login_account);
        if (!TextUtils.isEmpty(mUid)) {
            mCetAccount.setText(mUid);
            // Puts the cursor after the prefilled account.
            mCetAccount.setSelection(mCetAccount.getText().length());
        }
        etPsw = (EditText) findViewById(R.id.etPsw);
        // The password is prefilled from page config; it may be cleared just below.
        etPsw.setText(mPsw);
        mVWLogo = findViewById(R.id.vw_login_img);
        mIvLogo = (ImageView) findViewById(R.id.login_img);

        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mRootLayout = (CustomRelativeLayoutView) findViewById(R.id.root_layout);
        mRootLayout.setOnSizeChangedListener(this);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);

        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (EditText) findViewById(R.id.edt_identify_code);
        mImgIdentifyCode = (ImageView) findViewById(R.id.img_identify_code);

        mBtnLogin.setOnClickListener(loginListener);
        mCetAccount.setTypeface(Typeface.DEFAULT);
        etPsw.setTypeface(Typeface.DEFAULT);
        applyPageProperties();
        setDeleteView();
        mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);


        // The extra defaults to true, so only an explicit false empties the prefilled password.
        boolean isShowPassword = this.getIntent().getBooleanExtra("is_show_password", true);
        if (!isShowPassword) { // 退出后清空密码输入框文本
            etPsw.setText("");
        }
        mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
        // Applies the initial masked state and the icon's selected state.
        setShowPassword(mIsShowPassword);
        mIvShowPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);

            }
        });
        mImgIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIdentifyCode();
            }
        });

    }

    /**
     * Swapping the transformation method resets the cursor, so the selection is saved first and
     * restored afterwards. A null method shows plain text.
     */
    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);
        int start = etPsw.getSelectionStart();
        int end = etPsw.getSelectionEnd();
        etPsw.setTransformationMethod(isShowPassword ? null : new PasswordTransformationMethod());
        etPsw.setSelection(start, end);

    }

    /**
     * Fires uc_component_account_check synchronously. Each returned map whose "result" is false
     * adds its non-empty "message". Example: two handlers reject with "A" and "B", giving
     * "A\r\nB". A missing "result" counts as true. An exception is logged and the messages
     * collected so far are returned.
     */
    private String accountCheck(String account) {
        String result = "";
        try {
            MapScriptable param = new MapScriptable();
            param.put("account", account);
            MapScriptable[] ret = AppFactory.instance().triggerEventSync(this, "uc_component_account_check", param);
            if (null != ret) {
                for (MapScriptable map : ret) {
                    boolean res = getMapBoolean(map, "result", true);
                    if (!res) {
                        String msg = getMapStr(map, "message", "");
                        if (!TextUtils.isEmpty(msg)) {
                            if (!TextUtils.isEmpty(result)) {
                                result += "\r\n";
                            }
                            result += msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "accountCheck:" + e.getMessage());
        }
        return result;
    }


    /**
     * Returns the value as a string, or def when the key is missing or maps to null.
     */
    private static String getMapStr(Map map, Object key, String def) {
        String result = def;
        Object res = getMapValue(map, key, def);
        if (res != null) {
            result = String.valueOf(res);
        }
        return result;
    }

    /**
     * The default goes through the same string path. Only "true", ignoring case, gives true, so
     * "yes" or "1" gives false.
     */
    private static boolean getMapBoolean(Map map, Object key, boolean def) {
        String value = getMapStr(map, key, String.valueOf(def));
        return Boolean.parseBoolean(value);
    }

    /**
     * A null map, a missing key and a null value all give def.
     */
    private static Object getMapValue(Map map, Object key, Object def) {
        Object result = def;
        if (map != null && map.containsKey(key)) {
            Object value = map.get(key);
            if (value != null) {
                result = value;
            }
        }
        return result;
    }


    /**
     * 登录成功处理
     */
    private void successLogin() {
        // The screen finishes only after the after-login flow calls back.
        UcComponentUtils.afterLogin(this, new OnAfterLoginListener() {
            @Override
            public void onAfterLogin(Context context) {
                UcThirdUserBindActivity.this.finish();
            }
        });
    }

    private void dismissDialog() {
        dismissDialog(false);
    }

    /**
     * False means a real dismissal and clears the flag. True only hides the dialog across a pause.
     */
    private void dismissDialog(boolean showingLoginDialog) {
        if (!showingLoginDialog) {
            mShowingLoginDialog = false;
        }
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    private void showDialog() {
        showDialog(true);
    }

    /**
     * The dialog is created once, cannot be cancelled, and is reused. The custom layout is applied
     * after show() and its message text is set on every call.
     */
    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }
        if (null == loginDialog) {
            loginDialog = new ProgressDialog(UcThirdUserBindActivity.this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the dialog again if a login was in progress when the screen was paused; false
        // leaves the flag as it is.
        if (mShowingLoginDialog) {
            showDialog(false);
        }
    }

    /**
     * Applies the account and password hints and the logo name from the login page config.
     */
    private void applyPageProperties() {
        String property = UcComponentUtils.getLoginPageConfig().getProperty("account_hint", "");
        if (!TextUtils.isEmpty(property)) {
            mCetAccount.setHint(property);
        }
        property = UcComponentUtils.getLoginPageConfig().getProperty("psw_hint", "");
        if (!TextUtils.isEmpty(property)) {
            etPsw.setHint(property);
        }
        property = UcComponentUtils.getLoginPageConfig().getProperty("logo", "");
        if (!TextUtils.isEmpty(property)) {
            replaceLogo(property);
        }
        long uId = PreferencesConfig.getInstance(this).getUId();
        // With a stored uid, a 640-size avatar is loaded into the logo view, shown as a circle and
        // not cached on disk, and gets the avatar background.
        if (uId > 0) {
            String url = CsManager.getRealAvatar(uId, "", 640);
            CsImageLoader.getInstance().displayImage(url, mIvLogo
                    , new CsDisplayImageOptions.Builder()
                            .cacheOnDisk(false)
                            .displayer(new CircleBitmapDisplayer())
                            .build()
                    , null);
            mVWLogo.setBackgroundResource(R.drawable.skin_uc_component_bg_avatar);
        }
    }

    private void replaceLogo(String name) {
        // An id of 0 means no drawable matched the name, and the logo stays unchanged.
        int drawableId = ProtocolUtils.getDrawableId(this, name);
        if (0 < drawableId) {
            mIvLogo.setImageResource(drawableId);
            mVWLogo.setBackgroundResource(0);
        }
    }

    /**
     * 设置帐号密码输入框右侧的×
     */
    private void setDeleteView() {
        // 设置"×"显示隐藏

        if (TextUtils.isEmpty(mCetAccount.getText().toString()) || !mCetAccount.isFocused()) {
            // Initially the × shows only when its field is both non-empty and focused.
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(etPsw.getText().toString()) || !etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        }
        // The text watchers toggle the × on content alone; the focus listeners below hide it when
        // the field loses focus.
        mCetAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        etPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        mCetAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == mCetAccount && hasFocus && !TextUtils.isEmpty(mCetAccount.getText().toString())) {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                }
            }
        });

        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == etPsw && hasFocus && !TextUtils.isEmpty(etPsw.getText().toString())) {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                }
            }
        });

        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCetAccount.setText("");
                // The saved account is also cleared, so findComponents won't prefill it next time.
                PreferencesConfig.getInstance(UcThirdUserBindActivity.this).setAccount("");
            }
        });
        mIvDeletePsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etPsw.setText("");
            }
        });

    }

    /**
     * Static, so the largest button bottom seen is kept across instances and after the layout
     * shrinks.
     */
    static int buttonBottom;

    @Override
    public void onSizeChange(boolean shrunk, int heightDiff) {
        // Math.max keeps the unshrunk position once the keyboard has moved the button up.
        buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());
        // Example: buttonBottom 1500, heightDiff 600, screenHeight 1920 gives 2100 ≥ 1920, so the
        // logo is hidden to make room.
        if (shrunk && (buttonBottom + heightDiff) >= mRootLayout.screenHeight) {
            mVWLogo.setVisibility(View.GONE);
        } else {
            mVWLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; nothing else is done with it.
        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (null == data));
    }

    /**
     * Null until the first successful session fetch; a failed fetch keeps the previous value.
     */
    SessionResult mSessionResult = null;

    private Captcha mCaptcha = null;

    /**
     * Holds the latest session task so a new refresh cancels the one still running.
     */
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;


    private void refreshLoginSession() {
        refreshLoginSession(false);
    }

    /**
     * Fetches a session via getSession(1) off the main thread. A non-null result replaces
     * mSessionResult and clears the captcha input. An abnormal session then shows the captcha area
     * and fetches a captcha; a normal one hides it and, when tryLogin is set, retries the login. A
     * null result only shows a network-unavailable toast.
     */
    private void refreshLoginSession(final boolean tryLogin) {
        if (null != mAsyncTask) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {

            @Override
            protected SessionResult doInBackground(Void... params) {
                SessionResult sessionResult = null;
                try {
                    sessionResult = UCManager.getInstance().getSession(1);
                } catch (ResourceException e) {
                    Logger.w(TAG, "" + e.getMessage());
                }
                return sessionResult;
            }

            @Override
            protected void onPostExecute(SessionResult sessionResult) {
                if (null != sessionResult) {
                    mSessionResult = sessionResult;
                    mEdtIdentifyCode.setText("");
                    //判断会话是否正常，正常不需要验证码检测
                    if (!sessionResult.isNormal()) {
                        //显示验证码输入区域
                        mIdentifyCodeLayout.setVisibility(View.VISIBLE);
                        //获取验证码
                        refreshIdentifyCode();
                    } else {
                        mIdentifyCodeLayout.setVisibility(View.GONE);

                        if (tryLogin && mBtnLogin != null) {
                            // Re-enters the login listener, which now finds a non-null session.
                            mBtnLogin.performClick();
                        }
                    }
                } else {
                    GlobalToast.showToast(UcThirdUserBindActivity.this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        };


        mAsyncTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);
    }

    /**
     * Without a session, or with a normal one, a session refresh runs instead. That refresh calls
     * back here only if the new session is abnormal.
     */
    private void refreshIdentifyCode() {
        if (null == mSessionResult || mSessionResult.isNormal()) {
            refreshLoginSession();
            return;
        }

        new AsyncTask<Void, Void, Captcha>() {

            @Override
            protected Captcha doInBackground(Void... params) {
                Captcha captcha = null;
                // After the captcha is fetched, any disk-cached image for its URL is removed so
                // the image shown is the new one.
                try {
                    captcha = UCManager.getInstance().getCaptcha(UcComponentUtils.getCaptchaAppId());
                    //删除磁盘已有缓存
                    DiskCacheUtils.removeFromCache(captcha.getUrl(), ImageLoader.getInstance().getDiskCache());
                } catch (ResourceException e) {
                    Logger.w(TAG, "refreshIdentifyCode" + e.getMessage());
                }
                return captcha;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Disabled to block repeated taps. It is enabled again on a null result or in each
                // loader callback except onLoadingStarted and onLoadingProgress.
                mImgIdentifyCode.setEnabled(false);
            }

            @Override
            protected void onPostExecute(Captcha captcha) {
                super.onPostExecute(captcha);

                //显示获取的验证码图片
                if (null != captcha) {
                    // Stored only on success; its TId goes with the next login.
                    mCaptcha = captcha;
                    String url = captcha.getUrl();
                    // Memory caching is off and the refresh icon is used for an empty or failed
                    // URL, so a tap can always fetch a new image.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.general_top_icon_refresh)
                            .showImageOnFail(R.drawable.general_top_icon_refresh)
                            .cacheOnDisk(true)
                            .cacheInMemory(false)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                            .build();

                    ImageLoader.getInstance().displayImage(url, mImgIdentifyCode, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            mImgIdentifyCode.setEnabled(true);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            mImgIdentifyCode.setEnabled(true);
                            // A code typed for the previous image is cleared once the new one
                            // loads.
                            mEdtIdentifyCode.setText("");
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            mImgIdentifyCode.setEnabled(true);
                        }

                        @Override
                        public void onLoadingProgress(long current, long total) {

                        }
                    });
                } else {
                    mImgIdentifyCode.setEnabled(true);
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), new Void[0]);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event clears mNeedAlarm; held-key repeats do not.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            mNeedAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
      * 点击"返回"按钮时调用
      */
    @Override
    public void onBackPressed() {

        // Asks for confirmation. Yes finishes with RESULT_CANCELED; No or cancelling the dialog
        // just closes it and stays on the screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.uc_component_do_you_want_to_continue);
        builder.setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UcThirdUserBindActivity.this.setResult(Activity.RESULT_CANCELED);
                UcThirdUserBindActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
