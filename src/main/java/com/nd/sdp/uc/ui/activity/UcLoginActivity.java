/*
 * Runs the account-and-password login screen. It reads component and login-page configuration,
 * builds the form, and on login validates the input and fetches a login session, showing an image
 * captcha when that session is not normal. It then signs in on a background task and hands off to
 * the after-login steps. Third-party, SMS and take-over logins branch off the same screen.
 * Background work runs in static AsyncTask subclasses that hold the activity weakly and report
 * back through its private methods; the session result, the chosen org names and the
 * progress-dialog flag are state shared between those tasks and the UI callbacks.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.InterceptorManager;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.ui.view.InputIdentifyCodeView;
import com.nd.sdp.uc.ui.view.ThirdLoginViewPager;
import com.nd.sdp.uc.utils.AntiHijackingUtil;
import com.nd.sdp.uc.utils.ClickUtils;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.social3.org.OrgException;
import com.nd.uc.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.uc.thirdLogin.ThirdLoginManager;
import com.nd.uc.thirdLogin.common.ThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for size changes of its root layout, so it can hide the logo and the secondary
 * areas when the soft keyboard would cover the login button.
 */
public class UcLoginActivity extends UcBaseActivity implements CustomRelativeLayoutView.OnSizeChangedListener {

    /**
     * The chosen org names are static, so a choice made through the setters or the org-selection
     * broadcast outlives activity recreation. LoginTask reads them off the UI thread when it saves
     * the choice to preferences.
     */
    private static String mChooseOrgName = "";
    private static String mChooseOrgFullName = "";
    private static final String TAG = "UcLoginActivity";
    /**
     * Request codes checked in onActivityResult. Register, third-party bind and SMS login finish
     * this screen on RESULT_OK, while the choose-org code always continues into successLogin.
     */
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_THIRD_USER_BIND = 2;
    private static final int REQUEST_CODE_SMS_LOGIN_SUCCESS = 3;
    private static final int REQUEST_CODE_CHOOSE_ORG = 4;
    /**
     * Toggled by the eye icon and starts false, so the password opens masked.
     */
    private boolean mIsShowPassword = false;

    /**
     * Local-broadcast actions handled by the receiver in initLocalBroadcast, letting helper
     * screens show or hide the progress dialog or close this activity.
     */
    public static final String ACTION_SHOW_DIALOG = "com.nd.sdp.uc.ui.activity.action.SHOW_UC_LOGIN_DIALOG";
    public static final String ACTION_DISMISS_DIALOG = "com.nd.sdp.uc.ui.activity.action.DISMISS_UC_LOGIN_DIALOG";
    public static final String ACTION_FINISH_ACTIVITY = "com.nd.sdp.uc.ui.activity.action.FINISH_UC_LOGIN_ACTIVITY";

    public static void setChooseOrgName(String sChooseOrgName) {
        mChooseOrgName = sChooseOrgName;
    }

    public static void setChooseOrgFullName(String sChooseOrgFullName) {
        mChooseOrgFullName = sChooseOrgFullName;
    }

    private EditText mCetAccount;
    private EditText etPsw;
    private Button mBtnLogin;
    private Button mBtnSmsLogin;
    private ImageView mIvLogo;
    private ImageView mIvDeleteAccount;
    private ImageView mIvDeletePsw;
    private ImageView mIvShowPassword;
    private TextView mTvForgetPsw;
    private TextView mTvRegister;
    private TextView mTvChooseOrg;
    private TextView mTvLoginOrg;
    private CustomRelativeLayoutView mRootLayout;
    private View mVWLogo;
    private RelativeLayout mRegAndForgetLayout;
    private LinearLayout mRegisterLayout;
    private LinearLayout mThirdLoginLayout;
    /**
     * Created on the first showDialog call and reused after that.
     */
    private ProgressDialog loginDialog;
    /**
     * True only if both the page config and the stored preference allow it, because findComponents
     * ANDs the two.
     */
    private boolean mAutoLogin = false;
    private boolean mOpenChooseIdentity = false;
    private String mUid = "";
    private String mOrg = "";
    private boolean mUseOrgInVorgLogin = false;
    private String mVOrg = "";
    /**
     * Stays -1 when org_node_id is missing or not a number; it goes into the register extra info
     * for third-party login.
     */
    private long mOrgNodeId = -1;
    private InputMethodManager mInputMethodManager;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private boolean mShowUserAgreement = false;
    private String mShowUserAgreementUrl = "";
    private String mCustomerServicePhone = "";
    private boolean mShowPasswordSwitch = false;
    private boolean mShowChooseOrg = false;
    private boolean mOpenGuestMode = false;
    private String mForgetPdUri = "";
    private String mRegisterUri = "";
    private String mPsw = "";
    private String mTakeOverLoginUrl = "";
    /**
     * Cleared by every in-app navigation and by the back key, so onPause does not warn about being
     * covered. Nothing in this class sets it back to true.
     */
    private boolean mNeedAlarm = true;
    private boolean mOpenSmsLogin = false;

    /**
     * Handles to running tasks, so a new run can cancel the previous one and onDestroy can cancel
     * all four.
     */
    private AsyncTask mnChooseIdentityTask;
    private AsyncTask mLoginTask;
    private AsyncTask mTakeOverLoginTask;
    private AsyncTask mRefreshLoginSessionTask;

    private CheckBox mCBReadAndAcceptUserAgreement;
    private TextView mTVReadAndAcceptUserAgreement;
    private View mVWReadAndAcceptUserAgreement;
    private TextView mTVCustomerServicePhone;

    private ThirdLoginViewPager mThirdLoginViewPager;
    /**
     * Set from open_third_login in initThirdLoginView; onSizeChange checks it before making the
     * third-party row visible again.
     */
    private boolean mIsShowThirdLogin;
    private View mIdentifyCodeLayout;
    private InputIdentifyCodeView mEdtIdentifyCode;
    /**
     * Records that the login dialog should be visible, so onResume can show it again. Only the
     * no-argument showDialog sets it, and dismissDialog(false) clears it.
     */
    private boolean mShowingLoginDialog = false;
    /**
     * Login session from RefreshSessionTask. It is null until the first fetch succeeds, and its
     * isNormal flag decides whether a captcha is required.
     */
    SessionResult mSessionResult = null;

    /**
     * findComponents runs before super.onCreate and setContentView, so every config field is ready
     * when initComponents builds and fills the views. The receiver is registered last, after the
     * views it updates exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcLoginActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcLoginActivity  onCreate ");

        findComponents();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_main);
        setTitle(R.string.uc_component_login);

        Log.w("appPerformance", "  end UcLoginActivity  setContentView ");

        initComponents();

        UcComponentUtils.useDataAnalytics(this);
        initLocalBroadcast();

        Log.w("appPerformance", "  end UcLoginActivity  onCreate ");
    }

    /**
     * After the base pause, shows a long warning toast when AntiHijackingUtil.checkActivity
     * returns false. The warning is skipped once mNeedAlarm has been cleared by navigation this
     * screen started itself.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 被覆盖alarm
        if (mNeedAlarm && !AntiHijackingUtil.checkActivity(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), R.string.uc_component_login_activity_covered,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * All cleanup runs inside one try, so a failure in any step is logged and super.onDestroy
     * still runs. A task cancelled before it completes gets onCancelled instead of onPostExecute,
     * and the weak references cover a task that had already finished.
     */
    @Override
    protected void onDestroy() {
        try {
            dismissDialog();

            // 下面引用置空，防止leak
            mBtnLogin = null;
            mBtnSmsLogin = null;
            mTvChooseOrg = null;
            mTvLoginOrg = null;
            // Emptied before release, so the entered account and password do not remain in the
            // view text.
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
            mTvForgetPsw = null;
            mTvRegister = null;
            mRootLayout = null;
            mRegAndForgetLayout = null;
            mRegisterLayout = null;
            mThirdLoginLayout = null;
            mUid = null;
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;
            // Uses the manager captured in initLocalBroadcast; mReceiver is null only if
            // registration never happened.
            if (mReceiver != null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mReceiver = null;
            }


            if (mnChooseIdentityTask != null) {
                mnChooseIdentityTask.cancel(true);
                mnChooseIdentityTask = null;
            }
            if (mLoginTask != null) {
                mLoginTask.cancel(true);
                mLoginTask = null;
            }
            if (mTakeOverLoginTask != null) {
                mTakeOverLoginTask.cancel(true);
                mTakeOverLoginTask = null;
            }
            if (mRefreshLoginSessionTask != null) {
                mRefreshLoginSessionTask.cancel(true);
                mRefreshLoginSessionTask = null;
            }
        } catch (Exception e) {
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }

        super.onDestroy();
    }

    /**
     * Loads all configuration into fields: org settings from the uc component first, then
     * login-page settings, then saved preferences as fallbacks for the account, auto-login and the
     * org choice. A missing component is only logged, and mOrg, mVOrg and the flags keep their
     * defaults.
     */
    private void findComponents() {
        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");

        if (component != null) {
            mOrg = component.getProperty("org", "");
            mVOrg = component.getProperty("v_org", "");
            // Read from the component config bean. An absent or unparsable value gives -1; for
            // example "abc" gives -1 and "42" gives 42.
            mOrgNodeId = StringUtils.parseStringToLong(component.getComponentConfigBean().getProperty("org_node_id", ""), -1);
            mOpenGuestMode = component.getPropertyBool("open_guest_mode", false);
            Logger.d(TAG, "OpenGuestMode = " + mOpenGuestMode);
            mOpenChooseIdentity = component.getPropertyBool("open_choose_identity", false);
            mUseOrgInVorgLogin = component.getComponentConfigBean().getPropertyBool("use_orgname_in_vorg_login", false);
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }

        // Login-page settings: auto_login defaults to true, and every other flag defaults to off
        // or an empty string.
        mUid = UcComponentUtils.getLoginPageConfig().getProperty("user_name", "");
        mPsw = UcComponentUtils.getLoginPageConfig().getProperty("password", "");
        mAutoLogin = UcComponentUtils.getLoginPageConfig().getPropertyBool("auto_login", true);
        mShowChooseOrg = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_choose_org", false);
        mForgetPdUri = UcComponentUtils.getLoginPageConfig().getProperty("on_reset_password_button_click", "");
        mRegisterUri = UcComponentUtils.getLoginPageConfig().getProperty("on_account_register_button_click", "");
        mShowUserAgreement = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_user_agreement", false);
        mShowUserAgreementUrl = UcComponentUtils.getLoginPageConfig().getProperty("user_agreement_url", "");
        mCustomerServicePhone = UcComponentUtils.getLoginPageConfig().getProperty("customer_service_phone", "");
        mShowPasswordSwitch = UcComponentUtils.getLoginPageConfig().getPropertyBool("show_password_switch", false);
        mTakeOverLoginUrl = UcComponentUtils.getLoginPageConfig().getProperty("take_over_login_url_android", "");
        mOpenSmsLogin = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_sms_login", false);

        // A configured user_name wins; a blank or whitespace-only value falls back to the last
        // saved account.
        if (mUid == null || TextUtils.isEmpty(mUid.trim())) {
            mUid = PreferencesConfig.getInstance(this).getAccount("");
        }
        // Example: config auto_login true with the saved preference false leaves mAutoLogin false.
        mAutoLogin &= PreferencesConfig.getInstance(this).isAutoLogin(true);

        // The saved org choice is restored only when there is a virtual org and the org chooser is
        // shown. It also requires that no choice is already in memory and that the saved vorg name
        // is empty or equal to mVOrg, so a choice made under another virtual org is not reused.
        if (!TextUtils.isEmpty(mVOrg) && mShowChooseOrg) {
            String vorg = PreferencesConfig.getInstance(this).getVOrgName();
            if (TextUtils.isEmpty(mChooseOrgName) &&
                    (TextUtils.isEmpty(vorg) || TextUtils.equals(mVOrg, vorg))) {
                mChooseOrgName = PreferencesConfig.getInstance(this).getChooseOrgName();
                mChooseOrgFullName = PreferencesConfig.getInstance(this).getChooseOrgFullName();
            }

        }
    }

    /**
     * Binds every view, applies config-driven visibility and wires all click handlers. It depends
     * on the fields set by findComponents and on setContentView having run.
     */
    private void initComponents() {
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnSmsLogin = (Button) findViewById(R.id.btn_sms_login);
        mTvChooseOrg = (TextView) findViewById(R.id.choose_org);
        mTvLoginOrg = (TextView) findViewById(R.id.login_org);
        // The org label shows the full name restored in findComponents or set earlier, and both
        // org views follow show_choose_org.
        mTvLoginOrg.setText(mChooseOrgFullName);
        mTvLoginOrg.setVisibility(mShowChooseOrg ? View.VISIBLE : View.GONE);
        mTvChooseOrg.setVisibility(mShowChooseOrg ? View.VISIBLE : View.GONE);
        mBtnSmsLogin.setVisibility(mOpenSmsLogin? View.VISIBLE : View.GONE);

        mCetAccount = (EditText) findViewById(R.id.login_account);
        // Moves the cursor to the end of a prefilled account, so typing appends to it.
        if (!TextUtils.isEmpty(mUid)) {
            mCetAccount.setText(mUid);
            mCetAccount.setSelection(mCetAccount.getText().length());
        }

        etPsw = (EditText) findViewById(R.id.etPsw);
        etPsw.setText(mPsw);
        mVWLogo = findViewById(R.id.vw_login_img);
        mIvLogo = (ImageView) findViewById(R.id.login_img);
        mIvDeleteAccount = (ImageView) findViewById(R.id.delete_account);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mTvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mRootLayout = (CustomRelativeLayoutView) findViewById(R.id.root_layout);
        mRegAndForgetLayout = (RelativeLayout) findViewById(R.id.reg_and_forget_layout);
        mRegisterLayout = (LinearLayout) findViewById(R.id.register_layout);
        mThirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        mRootLayout.setOnSizeChangedListener(this);
        mThirdLoginViewPager = (ThirdLoginViewPager) findViewById(R.id.third_login_view_pager);

        mVWReadAndAcceptUserAgreement = findViewById(R.id.vw_read_and_accept_user_agreement);
        mCBReadAndAcceptUserAgreement = (CheckBox) findViewById(R.id.cb_read_and_accept_user_agreement);
        mTVReadAndAcceptUserAgreement = (TextView) findViewById(R.id.tv_read_and_accept_user_agreement);
        mTVCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);

        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (InputIdentifyCodeView) findViewById(R.id.vw_identify_code);
        // The captcha view gets its app id before any session logic can call refresh on it.
        mEdtIdentifyCode.setAppId(UcComponentUtils.getCaptchaAppId());

        if (getSupportActionBar() != null) {
            // The action bar is hidden unless the caller passes guest_login_force=false; a missing
            // extra also hides it.
            boolean isGuestLoginForce = getIntent().getBooleanExtra("guest_login_force", true);
            if (isGuestLoginForce) {
                getSupportActionBar().hide();
            }
        }

        mBtnLogin.setOnClickListener(loginListener);

        mBtnSmsLogin.setOnClickListener(smsLoginListener);


        mCetAccount.setTypeface(Typeface.DEFAULT);
        etPsw.setTypeface(Typeface.DEFAULT);

        applyPageProperties();

        setDeleteView();

        // Forget-password and register each prefer a configured page URI and fall back to the
        // built-in activity. Only the built-in register screen is started for a result, so
        // finishing this screen after a successful registration applies to that screen alone.
        mTvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UcComponentUtils.sentDataAnalyticsEvent(UcLoginActivity.this, "uc_reset_password_button_click", null);
                mNeedAlarm = false;
                if (!TextUtils.isEmpty(mForgetPdUri)) {
                    AppFactory.instance().goPage(UcLoginActivity.this, mForgetPdUri);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UcLoginActivity.this, UcFindPasswordActivity.class);
                    startActivity(intent);
                }
            }
        });

        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UcComponentUtils.sentDataAnalyticsEvent(UcLoginActivity.this, "uc_register_button_click", null);
                mNeedAlarm = false;
                if (!TextUtils.isEmpty(mRegisterUri)) {
                    AppFactory.instance().goPage(UcLoginActivity.this, mRegisterUri);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UcLoginActivity.this, UcRegisterActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                }
            }
        });

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // is_show_password defaults to true; false wipes the password that was prefilled from
        // config.
        boolean isShowPassword = getIntent().getBooleanExtra("is_show_password", true);
        if (!isShowPassword) {
            etPsw.setText("");
        }

        // Org selection is handed to the im_select_org event; the chosen names come back through
        // the IM_RETURN_SELECT_ORG broadcast.
        mTvChooseOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNeedAlarm = false;
                AppFactory.instance().triggerEvent(UcLoginActivity.this, "im_select_org", null);
            }
        });

        initThirdLoginView();

        mVWReadAndAcceptUserAgreement.setVisibility(mShowUserAgreement ? View.VISIBLE : View.GONE);
        mTVReadAndAcceptUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNeedAlarm = false;
                AppFactory.instance().goPage(v.getContext(), mShowUserAgreementUrl);
            }
        });
        // Unchecking asks for confirmation. The positive button keeps the box unchecked, while the
        // cancel button or dismissing the dialog checks it again. loginListener refuses to log in
        // while the box is unchecked.
        mCBReadAndAcceptUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNeedAlarm = false;
                if (!mCBReadAndAcceptUserAgreement.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UcLoginActivity.this);
                    builder.setMessage(R.string.uc_component_user_agreement_tip);
                    builder.setTitle(R.string.uc_component_user_agreement);
                    builder.setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCBReadAndAcceptUserAgreement.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mCBReadAndAcceptUserAgreement.setChecked(true);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Joins the label and the number and colors only the number. i is the label length and j
        // the full length, so a 5-character label plus an 11-digit number colors characters 5 to
        // 16.
        if (!TextUtils.isEmpty(mCustomerServicePhone)) {
            mTVCustomerServicePhone.setVisibility(View.VISIBLE);
            String sString = getString(R.string.uc_component_customer_service);
            int i = sString.length();
            sString = sString + mCustomerServicePhone;
            SpannableString styledString = new SpannableString(sString);
            int j = styledString.length();
            styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_uc_component_input_msg_code_get_msg_code_text_color)), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVCustomerServicePhone.setText(styledString);
            // Tapping shows the number. Its call button opens the dialer with a tel: URI, and
            // ACTION_DIAL does not place the call by itself.
            mTVCustomerServicePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNeedAlarm = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(UcLoginActivity.this);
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
            mTVCustomerServicePhone.setVisibility(View.GONE);
        }

        // The switch icon shows only when configured, but the masked state is applied either way.
        mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
        setShowPassword(mIsShowPassword);
        mIvShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);
            }
        });
    }

    /**
     * The icon's selected state and accessibility text follow the current mode, and the text names
     * what the next tap does. A null transformation shows plain text. The selection is saved
     * before the change and restored after it, so the cursor stays in place.
     */
    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);
        if (isShowPassword) {
            mIvShowPassword.setContentDescription(getString(R.string.uc_component_hide_password));
        } else {
            mIvShowPassword.setContentDescription(getString(R.string.uc_component_show_password));
        }
        int start = etPsw.getSelectionStart();
        int end = etPsw.getSelectionEnd();
        etPsw.setTransformationMethod(isShowPassword ? null : new PasswordTransformationMethod());
        etPsw.setSelection(start, end);
    }

    /**
     * Asks every handler of the uc_component_account_check event to validate the account, and
     * joins the messages of those that reject it with CRLF. Handlers without a result key count as
     * passing. Example: two handlers returning false with "too short" and "bad chars" give "too
     * short\r\nbad chars". An empty return means no objection; an exception is logged and also
     * returns empty, so it does not block login.
     */
    private String accountCheck(String account) {
        String result = "";
        try {
            MapScriptable param = new MapScriptable();
            param.put("account", account);

            MapScriptable[] maps = AppFactory.instance().triggerEventSync(this, "uc_component_account_check", param);
            if (maps != null) {
                for (MapScriptable map : maps) {
                    boolean r = getMapBoolean(map, "result", true);
                    if (!r) {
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
     * Converts the value from getMapValue with String.valueOf, so a missing key or a null value
     * gives def.
     */
    private static String getMapStr(Map map, Object key, String def) {
        String result = def;
        Object res = getMapValue(map, key, def);
        if (res != null) result = String.valueOf(res);
        return result;
    }

    /**
     * Works on the string form, so Boolean true or the text "true" in any case gives true. Any
     * other present value, such as "1" or "yes", gives false, and the default applies only when
     * the key is missing or null.
     */
    private static boolean getMapBoolean(Map map, Object key, boolean def) {
        return Boolean.parseBoolean(getMapStr(map, key, String.valueOf(def)));
    }

    /**
     * A null map, a missing key and a null value all return def.
     */
    private static Object getMapValue(Map map, Object key, Object def) {
        Object result = def;
        if (map != null && map.containsKey(key)) {
            Object value = map.get(key);
            if (value != null) result = value;
        }
        return result;
    }

    /**
     * Final step of every successful login route. When isSdpMigrated is false and identity choice
     * is enabled, it loads org nodes in ChooseIdentityTask after cancelling any earlier run.
     * Otherwise it runs the after-login steps and finishes this activity from their callback.
     */
    private void successLogin() {
        if (!UcComponentUtils.isSdpMigrated() && mOpenChooseIdentity) {
            if (mnChooseIdentityTask != null) {
                mnChooseIdentityTask.cancel(true);
            }
            mnChooseIdentityTask = new ChooseIdentityTask(this)
                    .executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        } else {
            UcComponentUtils.afterLogin(this, new OnAfterLoginListener() {
                @Override
                public void onAfterLogin(Context context) {
                    UcLoginActivity.this.finish();
                }
            });
        }
    }

    private void dismissDialog() {
        dismissDialog(false);
    }

    /**
     * Passing false also clears mShowingLoginDialog, so onResume will not show the dialog again;
     * passing true hides it but keeps the flag.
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

    /**
     * Builds a non-cancelable ProgressDialog once and reuses it. The custom layout is set after
     * show(), and the message view is looked up in that layout, so the layout must contain a
     * TextView with id message or setText fails.
     */
    private void showDialog(boolean showingLoginDialog) {
        if (showingLoginDialog) {
            mShowingLoginDialog = true;
        }
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView) loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }

    /**
     * Shows again a dialog that was visible before the pause, without touching the flag. It also
     * resets ClickUtils, the same reset the third-party callbacks perform.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShowingLoginDialog) {
            showDialog(false);
        }
        ClickUtils.reset();
    }

    /**
     * Hints are replaced only by non-empty config values. Register and forget-password are hidden
     * with INVISIBLE, not GONE, so they keep their place in the layout.
     */
    private void applyPageProperties() {
        String accountHint = UcComponentUtils.getLoginPageConfig().getProperty("account_hint", "");
        if (!TextUtils.isEmpty(accountHint)) {
            mCetAccount.setHint(accountHint);
        }
        String passwordHint = UcComponentUtils.getLoginPageConfig().getProperty("psw_hint", "");
        if (!TextUtils.isEmpty(passwordHint)) {
            etPsw.setHint(passwordHint);
        }
        showLogo();
        // 是否显示“注册”按钮
        boolean isShowRegister = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_register_account", false);
        if (isShowRegister) {
            mRegisterLayout.setVisibility(View.VISIBLE);
        } else {
            mRegisterLayout.setVisibility(View.INVISIBLE);
        }

        //  是否显示“忘记密码”按钮
        boolean isShowForgetPassword = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_forget_password", false);
        if (isShowForgetPassword) {
            mTvForgetPsw.setVisibility(View.VISIBLE);
        } else {
            mTvForgetPsw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The clear icons start visible only for a focused, non-empty field. After that, text changes
     * show an icon whenever its field has text, even without focus, and focus changes hide it with
     * GONE instead of INVISIBLE.
     */
    private void setDeleteView() {
        if (TextUtils.isEmpty(mCetAccount.getText().toString()) || !mCetAccount.isFocused()) {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(etPsw.getText().toString()) || !etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        }

        mCetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCetAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (view == mCetAccount && null != mIvDeleteAccount) {
                    mIvDeleteAccount.setVisibility((b && !TextUtils.isEmpty(mCetAccount.getText().toString()) ? View.VISIBLE : View.GONE));
                }
            }
        });

        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (view == etPsw && null != mIvDeletePsw) {
                    mIvDeletePsw.setVisibility((b && !TextUtils.isEmpty(etPsw.getText().toString()) ? View.VISIBLE : View.GONE));
                }
            }
        });

        // Clearing the account also blanks the saved account, so the next launch does not prefill
        // it.
        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCetAccount.setText("");
                PreferencesConfig.getInstance(UcLoginActivity.this).setAccount("");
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
     * Checks run in order: agreement accepted, account-check handlers, non-empty account,
     * non-empty password; the first failure shows a toast and stops. Without a take-over URL the
     * login needs a session. With none yet, it starts RefreshSessionTask with tryLogin=true and
     * hides the dialog, and that task clicks this button again once a normal session arrives.
     */
    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UcComponentUtils.sentDataAnalyticsEvent(UcLoginActivity.this, "uc_login_button_click", null);
            mNeedAlarm = false;
            // The keyboard is hidden only when the window's soft input mode is unspecified.
            if (mInputMethodManager != null && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
            if (!mCBReadAndAcceptUserAgreement.isChecked()) {
                GlobalToast.showToast(UcLoginActivity.this, R.string.uc_component_user_agreement_tip, Toast.LENGTH_SHORT);
            } else {
                String account = mCetAccount.getText().toString().trim();
                String checkResult = accountCheck(account);
                if (!TextUtils.isEmpty(checkResult)) {
                    GlobalToast.showToast(UcLoginActivity.this, checkResult, Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(account)) {
                    GlobalToast.showToast(UcLoginActivity.this, UcLoginActivity.this.getString(R.string.uc_component_login_empty_name), Toast.LENGTH_SHORT);
                } else {
                    final String psw = etPsw.getText().toString();
                    if (TextUtils.isEmpty(psw)) {
                        GlobalToast.showToast(UcLoginActivity.this, UcLoginActivity.this.getString(R.string.uc_component_login_empty_psw), Toast.LENGTH_SHORT);
                    } else {
                        showDialog();
                        if (TextUtils.isEmpty(mTakeOverLoginUrl)) {
                            if (mSessionResult == null) {
                                refreshLoginSession(true);
                                dismissDialog();
                            } else {
                                // A non-normal session means a captcha is required; an empty code
                                // stops here with a toast and hides the dialog.
                                String identifyCode = mEdtIdentifyCode.getCode();
                                // 图形验证码
                                if(! mSessionResult.isNormal() && TextUtils.isEmpty(identifyCode)  ) {
                                    GlobalToast.showToast(UcLoginActivity.this, UcLoginActivity.this.getString(R.string.uc_component_input_identify_code), Toast.LENGTH_SHORT);
                                    dismissDialog();
                                }else {

                                    // Plain org logins send mOrg. With a virtual org they send an
                                    // empty name unless use_orgname_in_vorg_login is set. Example:
                                    // mVOrg "v", mOrg "o" and the flag false give ""; with the
                                    // flag true they give "o".
                                    String orgName = (TextUtils.isEmpty(mVOrg) || mUseOrgInVorgLogin ? mOrg : "");
                                    if (mLoginTask != null) {
                                        mLoginTask.cancel(true);
                                    }
                                    // Sends the session id and key, the captcha code and the
                                    // captcha view's tId. The earlier task was cancelled above, so
                                    // only the latest result reaches the UI.
                                    mLoginTask = new LoginTask(account, psw, orgName,
                                            mSessionResult.getSessionId(), mSessionResult.getSessionKey(),identifyCode, mEdtIdentifyCode.getTId(), UcLoginActivity.this)
                                            .executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
                                }
                            }
                        } else {
                            // With a take-over URL configured, the credentials go to that endpoint
                            // instead, and no session or captcha is involved.
                            if (mTakeOverLoginTask != null) {
                                mTakeOverLoginTask.cancel(true);
                            }
                            mTakeOverLoginTask = new TakeOverLoginTask(UcLoginActivity.this, account, psw).executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
                        }
                    }
                }

            }
        }
    };

    /**
     * SMS login is a separate screen; a RESULT_OK return finishes this one in onActivityResult.
     */
    View.OnClickListener smsLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(UcLoginActivity.this, UcSmsLoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SMS_LOGIN_SUCCESS);
        }
    };

    /**
     * ClickUtils guards against repeated taps, and each login callback resets it. The tapped
     * view's tag is the platform set in initThirdLoginView. When the third-party component is
     * missing, the tap only logs.
     */
    View.OnClickListener thirdLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            UcComponentUtils.sentDataAnalyticsEvent(UcLoginActivity.this, "uc_third_party_login_button_click", null);
            mNeedAlarm = false;
            if (ClickUtils.isAllowClick()) {
                ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.thirdlogincom");
                if (component == null) {
                    Logger.e(TAG, "无法获取第三方登录组件，请检查是否加载该组件或组件ID是否正确！");
                    return;
                }

                final String platFormType = (String) view.getTag();

                // The org sent with a third-party login falls back to mVOrg when mOrg is empty.
                final String orgNameDefault = TextUtils.isEmpty(mOrg) ? mVOrg : mOrg;

                String extraInfo = UcComponentUtils.getRegisterExtraInfo(mVOrg, mOrg, mOrgNodeId);

                IThirdLoginParam loginParam = new ThirdLoginParam
                        .LoginParamBuilder()
                        .setPlatFormType(platFormType)
                        .setExtraInfo(extraInfo)
                        .build();
                try {
                    ThirdLoginManager.getInstance().login(UcLoginActivity.this, loginParam, new IThirdPlatformLoginListener() {

                        @Override
                        public void onSuccess(final IThirdPlatformLoginInfo loginInfo, int flag, final IThirdLoginParam loginParam) {
                            ClickUtils.reset();
                            showDialog();
                            // Flag 3 goes straight to successLogin. Any other flag exchanges the
                            // third-party token through the interceptor chain.
                            if (flag == 3) {
                                UcComponentUtils.setLoginInfo(null);
                                EventAnalyzeUtil.sendLoginEvent(UcLoginActivity.this, platFormType);
                                successLogin();
                            } else {
                                // Carries the third-party identity, the register extra info and
                                // the chosen org name into the interceptor chain.
                                InterceptorParam interceptorParam = new InterceptorParam()
                                        .with(new Bundle())
                                        .withContext(UcLoginActivity.this)
                                        .withString("open_id", loginInfo.getUserID())
                                        .withString("app_id", loginParam.getAppKey())
                                        .withString("source_plat", loginParam.getPlatformType())
                                        .withString("third_access_token", loginInfo.getAccessToken())
                                        .withString("extra_info", loginParam.getExtraInfo())
                                        .withString("org_name",  orgNameDefault);


                                // Both outcomes switch to the UI thread with runOnUiThread before
                                // touching the dialog or starting activities, whatever thread the
                                // interceptor calls back on.
                                InterceptorCallback interceptorCallback = new InterceptorCallback() {
                                    @Override
                                    public void onContinue(InterceptorParam interceptorParam) {
                                        UcComponentUtils.setLoginInfo(null);
                                        UcLoginActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissDialog();
                                                EventAnalyzeUtil.sendLoginEvent(UcLoginActivity.this, platFormType);
                                                // The multi-account chooser opens for a result only
                                                // when isSdpMigrated is true, open_change_user is on
                                                // and there are at least two associated users; its
                                                // return continues into successLogin.
                                                if (UcComponentUtils.isSdpMigrated() &&
                                                        UcComponentUtils.getLoginPageConfig().getPropertyBool("open_change_user", false) &&
                                                        UCManager.getInstance().getCurrentUser().getAssociateUsers().size() >= 2) {
                                                    Intent intent = new Intent(UcLoginActivity.this, UcChooseOrgActivity.class);
                                                    intent.putExtra("choose", true);
                                                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_ORG);
                                                } else {
                                                    successLogin();
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onInterrupt(final Throwable exception) {
                                        UcLoginActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissDialog();
                                                if (exception instanceof ResourceException) {
                                                    ResourceException e = (ResourceException) exception;
                                                    // Only the UC/THIRD_PART_USER_UNBIND code leads to
                                                    // the bind screen, which gets the same open id, app
                                                    // key, platform, token and extra info used for the
                                                    // login. Other resource errors show their message in
                                                    // a toast.
                                                    if (e.getExtraErrorInfo() != null
                                                            && TextUtils.equals(e.getExtraErrorInfo().getCode(), "UC/THIRD_PART_USER_UNBIND")) {
                                                        // 没有绑定、跳转到三方平台绑定
                                                        Intent intent = new Intent(UcLoginActivity.this, UcThirdUserBindActivity.class);
                                                        intent.putExtra("open_id", loginInfo.getUserID());
                                                        intent.putExtra("app_id", loginParam.getAppKey());
                                                        intent.putExtra("source_plat", loginParam.getPlatformType());
                                                        intent.putExtra("third_access_token", loginInfo.getAccessToken());
                                                        intent.putExtra("extra_info", loginParam.getExtraInfo());
                                                        startActivityForResult(intent, REQUEST_CODE_THIRD_USER_BIND);
                                                    } else {
                                                        GlobalToast.showToast(UcLoginActivity.this,
                                                                UcComponentUtils.getErrorMessage(UcLoginActivity.this, e), Toast.LENGTH_SHORT);
                                                    }
                                                } else {
                                                    GlobalToast.showToast(UcLoginActivity.this, R.string.uc_component_login_fail_chs, Toast.LENGTH_SHORT);
                                                }
                                            }
                                        });

                                    }
                                };

                                InterceptorManager.getInstance().doThirdLoginToUcWithInterceptions(interceptorParam, interceptorCallback);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, int flag, IThirdLoginParam loginParam) {
                            ClickUtils.reset();
                            // Error code 16 gets the not-installed message; every other code gets
                            // the generic failure toast.
                            if ("16".equals(String.valueOf(errorCode))) {
                                Logger.e(TAG, "third login failed : apk not installed");
                                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                            } else {
                                GlobalToast.showToast(UcLoginActivity.this, R.string.uc_component_login_fail_chs, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onCancel(int flag, IThirdLoginParam loginParam) {
                            ClickUtils.reset();
                            Logger.e(TAG, "third login canceled");
                        }
                    });
                } catch (Exception e) {
                    // If login itself throws, the click guard is reset and the dialog hidden, so
                    // the screen stays usable.
                    ClickUtils.reset();
                    Logger.w(TAG, "thirdLoginListener:" + Log.getStackTraceString(e));
                    dismissDialog();
                }
            }
        }
    };

    /**
     * buttonBottom keeps the largest bottom seen, so the threshold stays put after the keyboard
     * pushes the button up. The secondary areas hide when the layout shrank and buttonBottom plus
     * heightDiff reaches screenHeight. Example: bottom 1500, heightDiff 700 and screenHeight 2000
     * give 2200 ≥ 2000 and hide them; heightDiff 400 gives 1900 and leaves them visible.
     */
    @Override
    public void onSizeChange(boolean shrunk, int heightDiff) {
        // 软键盘弹出且会遮挡登录按钮时，隐藏logo及其它布局
        buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());
        if (shrunk && ((buttonBottom + heightDiff) >= mRootLayout.screenHeight)) {
            mVWLogo.setVisibility(View.GONE);
            mRegAndForgetLayout.setVisibility(View.INVISIBLE);
            mThirdLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            mVWLogo.setVisibility(View.VISIBLE);
            mRegAndForgetLayout.setVisibility(View.VISIBLE);
            if(mIsShowThirdLogin) {
                mThirdLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, so the measured bottom carries over to later instances of this activity in the same
     * process.
     */
    static int buttonBottom;

    /**
     * ThirdLoginManager gets every result first, so its SDK callbacks fire whatever the request
     * code. Register, bind and SMS login finish this screen on RESULT_OK, and the choose-org
     * screen continues into successLogin whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));

        ThirdLoginManager.getInstance().doActivityResult(requestCode, resultCode, data);

        // 注册、三方帐号绑定、短信登录成功返回后直接finish

        if ((requestCode == REQUEST_CODE_REGISTER
                || requestCode == REQUEST_CODE_THIRD_USER_BIND
                || requestCode == REQUEST_CODE_SMS_LOGIN_SUCCESS)
                && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_CODE_CHOOSE_ORG) {
            // 多机构账号选择机构
            successLogin();
        }

    }

    /**
     * 初始化本地广播，处理UcLoginActivity的辅助Activity回弹时触发行为
     */
    private void initLocalBroadcast() {
        // Registered with the local broadcast manager, so only senders in this process reach it;
        // onDestroy unregisters it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_ACTIVITY);
        filter.addAction(ACTION_DISMISS_DIALOG);
        filter.addAction(ACTION_SHOW_DIALOG);
        filter.addAction("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.d(TAG, "onReceive : action = " + action);
                if (ACTION_FINISH_ACTIVITY.equals(action)) {
                    UcLoginActivity.this.finish();
                } else if (ACTION_DISMISS_DIALOG.equals(action)) {
                    dismissDialog();
                } else if ("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG".equals(action)) {
                    // A returned org updates the static names and the label; LoginTask saves them
                    // on the next successful login.
                    mChooseOrgName = intent.getStringExtra("org_name");
                    mChooseOrgFullName = intent.getStringExtra("org_full_name");
                    mTvLoginOrg.setText(mChooseOrgFullName);
                } else if (ACTION_SHOW_DIALOG.equals(action)) {
                    showDialog();
                }
            }
        };

        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * 处理三方登录入口及显示内容，从配置中获取当前支持可用的三方登录信息
     */
    private void initThirdLoginView() {
        // Does nothing when the uc component or the login page config is missing. Otherwise
        // open_third_login decides the row's visibility, and the enabled platforms are laid out
        // into pages.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        UcComponent component = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (component != null) {
            if (configBean != null) {
                mIsShowThirdLogin = configBean.getPropertyBool("open_third_login", false);
                if (mIsShowThirdLogin) {
                    mThirdLoginLayout.setVisibility(View.VISIBLE);

                    final List<IThirdPlatformAuthFactory> thirdLoginInfoList = UcComponentUtils.getThirdPlatformAuthFactorys();
                    Logger.d(TAG, "getThirdLoginInfoList:" + thirdLoginInfoList);
                    // A null or empty platform list leaves the row visible with no adapter set.
                    if (thirdLoginInfoList != null && thirdLoginInfoList.size() > 0) {
                        Logger.d(TAG, "ThirdLoginInfoList size:" + thirdLoginInfoList.size());
                        List<View> thirdLoginLayoutLists = new ArrayList<>();


                        LinearLayout ll = new LinearLayout(this);
                        ll.setOrientation(LinearLayout.HORIZONTAL);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1;

                        int count = 0;
                        for (int i = 0; i < thirdLoginInfoList.size(); i++) {

                            IThirdPlatformAuthFactory thirdPlatformAuthFactory = thirdLoginInfoList.get(i);

                            final String platform = thirdPlatformAuthFactory.getPlatform();
                            int drawable = thirdPlatformAuthFactory.getLogoId();
                            int text = thirdPlatformAuthFactory.getTextId();

                            // Skips platforms with no name, or without positive logo and text
                            // resource ids.
                            if (TextUtils.isEmpty(platform) || drawable <= 0 || text <= 0) {
                                continue;
                            }

                            TextView tv = new TextView(this);
                            tv.setFocusable(true);
                            tv.setContentDescription(getString(text)+getString(R.string.uc_component_button));
                            tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            tv.setOnClickListener(thirdLoginListener);
                            tv.setTag(platform);
                            tv.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);

                            if (configBean.getPropertyBool("open_third_login_text", false)) {
                                tv.setText(text);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uc_text_size_middle));
                                tv.setTextColor(getResources().getColor(R.color.skin_uc_component_login_third_login_logo_text_color));
                            }

                            // The weight sum follows the item count, so the items on a partly
                            // filled page share the row evenly.
                            ll.addView(tv, params);
                            count++;
                            ll.setWeightSum(count);

                            // 每页显示3个
                            if (count == 3 || i == thirdLoginInfoList.size() - 1) {
                                // A page closes at three items or at the last list entry. Example:
                                // five valid platforms give pages of 3 and 2. If the last entry is
                                // skipped, the loop ends with count above zero and the check after
                                // the loop adds the partial page.
                                thirdLoginLayoutLists.add(ll);
                                ll = new LinearLayout(this);
                                ll.setOrientation(LinearLayout.HORIZONTAL);

                                count = 0;
                            }
                        }

                        if (count > 0) {
                            thirdLoginLayoutLists.add(ll);
                        }
                        ThirdLoginAdapter thirdLoginAdapter = new ThirdLoginAdapter(thirdLoginLayoutLists);
                        mThirdLoginViewPager.setAdapter(thirdLoginAdapter);
                    }
                } else {
                    mThirdLoginLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Posts the credentials with the configured app key and secret to the take-over URL.
     * doInBackground returns the response, or the ResourceException, as a value, and onPostExecute
     * branches on its type on the UI thread.
     */
    private static class TakeOverLoginTask extends AsyncTask<String, Void, Object> {

        private WeakReference<UcLoginActivity> ucLoginActivityWeakReference;
        private String loginName;
        private String password;

        public TakeOverLoginTask(UcLoginActivity ucLoginActivity, String loginName, String password) {
            this.ucLoginActivityWeakReference = new WeakReference<>(ucLoginActivity);
            this.loginName = loginName;
            this.password = password;
        }

        @Override
        protected Object doInBackground(String... params) {
            // The URL is read again from the page config rather than from the activity, which the
            // task does not hold strongly.
            String url = UcComponentUtils.getLoginPageConfig().getProperty("take_over_login_url_android", "");
            String takeOverAppKey = UcComponentUtils.getLoginPageConfig().getProperty("take_over_app_key_android", "");
            String takeOverAppSecret = UcComponentUtils.getLoginPageConfig().getProperty("take_over_app_secret_android", "");
            // 用JSONObject拼装请求体，保证账号密码中的特殊字符被正确转义
            JSONObject bodyJson = new JSONObject();
            // A JSONException is only logged, so the body is sent with whatever fields were added
            // before it.
            try {
                bodyJson.put("login_name", loginName);
                bodyJson.put("password", password);
                bodyJson.put("app_key", takeOverAppKey);
                bodyJson.put("app_secret", takeOverAppSecret);
            } catch (JSONException e) {
                Logger.w(TAG, "takeOverLogin body:" + e.getMessage());
            }
            String body = bodyJson.toString();
            ClientResource clientResource = new ClientResource(url);
            clientResource.addField(body);

            Object o;
            try {
                o = clientResource.post();
            } catch (ResourceException e) {
                o = e;
            }

            return o;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            UcLoginActivity ucLoginActivity = ucLoginActivityWeakReference.get();
            if (ucLoginActivity != null) {
                ucLoginActivity.dismissDialog();
                if (o != null) {
                    // A string response is parsed as JSON, and its four fields go to the
                    // thirdparty_login_finish event before the login name is recorded. Missing
                    // fields become empty strings through optString. Results of any other type get
                    // no handling.
                    if (o instanceof String) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            MapScriptable table = new MapScriptable();
                            table.put("open_id", jsonObject.optString("open_id"));
                            table.put("app_id", jsonObject.optString("app_id"));
                            table.put("source_plat", jsonObject.optString("source_plat"));
                            table.put("third_access_token", jsonObject.optString("third_access_token"));
                            AppFactory.instance().triggerEvent(ucLoginActivity, "thirdparty_login_finish", table);
                            UcComponentUtils.setLoginInfo(loginName);
                        } catch (JSONException e) {
                            Logger.e(TAG, "接管登录接口返回格式错误 : " + e.getMessage());
                        }
                    } else if (o instanceof ResourceException) {
                        ResourceException resourceException = (ResourceException) o;
                        GlobalToast.showToast(ucLoginActivity, UcComponentUtils.getErrorMessage(ucLoginActivity, resourceException),Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Loads org nodes off the UI thread. More than one node opens the choose-identity page and
     * finishes at once; otherwise the after-login steps run and the activity finishes from their
     * callback.
     */
    private static class ChooseIdentityTask extends AsyncTask<Void, Void, List<OrgNode>> {

        private WeakReference<UcLoginActivity> ucLoginActivityWeakReference;

        public ChooseIdentityTask(UcLoginActivity ucLoginActivity) {
            this.ucLoginActivityWeakReference = new WeakReference<>(ucLoginActivity);
        }

        @Override
        protected List<OrgNode> doInBackground(Void... params) {
            return UcComponentUtils.getNodeItems();
        }

        @Override
        protected void onPostExecute(List<OrgNode> orgNodes) {
            super.onPostExecute(orgNodes);

            final UcLoginActivity ucLoginActivity = ucLoginActivityWeakReference.get();
            if (ucLoginActivity != null) {
                // A null list or a single node counts as no choice needed.
                if (orgNodes != null && orgNodes.size() > 1) {
                    ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
                    if (component != null) {
                        component.goPage(ucLoginActivity,
                                new PageUri("cmp://com.nd.sdp.uc_component/choose_identity"));
                    }
                    ucLoginActivity.finish();
                } else {
                    UcComponentUtils.afterLogin(ucLoginActivity, new OnAfterLoginListener() {
                        @Override
                        public void onAfterLogin(Context context) {
                            ucLoginActivity.finish();
                        }
                    });
                }
            }
        }
    }

    /**
     * Performs the password login off the UI thread. It returns a Boolean telling whether the
     * account still has its initial password, or the ResourceException the login threw.
     */
    private static class LoginTask extends AsyncTask {

        private String loginName;
        private String password;
        private String orgName;
        private String sessionId;
        private String sessionKey;
        private String identifyCode;
        private String tId;
        private WeakReference<UcLoginActivity> ucLoginActivityWeakReference;

        public LoginTask(String loginName, String password, String orgName,
                         String sessionId, String sessionKey, String identifyCode, String tId, UcLoginActivity
                ucLoginActivity) {
            this.loginName = loginName;
            this.password = password;
            this.orgName = orgName;
            this.sessionId = sessionId;
            this.sessionKey = sessionKey;
            this.identifyCode = identifyCode;
            this.tId = tId;
            this.ucLoginActivityWeakReference = new WeakReference<>(ucLoginActivity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Object o;
            Boolean result = false;
            try {
                // The steps after login run only if it did not throw: the login name is recorded,
                // the static org choice is saved to preferences and the login event is sent.
                UCManager.getInstance().login(loginName, password, orgName, sessionId, sessionKey, identifyCode, tId);
                UcComponentUtils.setLoginInfo(loginName);

                PreferencesConfig.getInstance(AppContextUtils.getContext()).setChooseOrgName(mChooseOrgName);
                PreferencesConfig.getInstance(AppContextUtils.getContext()).setChooseOrgFullName(mChooseOrgFullName);
                EventAnalyzeUtil.sendLoginEvent(AppContextUtils.getContext(), null);

                // The initial-password flag is read only when isSdpMigrated is false.
                // Boolean.valueOf means only "true" in any case sets it. A failure here is logged,
                // and the login still counts as successful with false.
                if (!UcComponentUtils.isSdpMigrated()) {
                    try {
                        long uid = UCManager.getInstance().getCurrentUserId();
                        User user = UCManager.getInstance().getUserById(uid, "uc.sdp.nd", true);
                        Map<String, Object> realmExInfo = user.getRealmExInfo();
                        if (realmExInfo != null && realmExInfo.size() > 0) {
                            if (realmExInfo.containsKey("uc.sdp.nd.is_initialization_password")) {
                                result = Boolean.valueOf((String) realmExInfo.get("uc.sdp.nd.is_initialization_password"));
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                    }
                }
                o = result;
            } catch (ResourceException e) {
                o = e;
            }
            return o;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            UcLoginActivity ucLoginActivity = ucLoginActivityWeakReference.get();
            if (ucLoginActivity != null) {
                ucLoginActivity.dismissDialog();
                if (o != null) {
                    if (o instanceof Boolean) {
                        // An account still on its initial password is sent to modify_password
                        // instead of completing login; the success toast below shows in both
                        // cases.
                        if ((Boolean)o) {
                            Logger.i(TAG, "初始化密码");
                            AppFactory.instance().goPage(ucLoginActivity,
                                    "cmp://com.nd.sdp.uc_component/modify_password?is_initialization_password=true");
                        } else {
                            if (UcComponentUtils.isSdpMigrated() &&
                                    UcComponentUtils.getLoginPageConfig().getPropertyBool("open_change_user", false) &&
                                    UCManager.getInstance().getCurrentUser().getAssociateUsers().size() >= 2) {
                                Intent intent = new Intent(ucLoginActivity, UcChooseOrgActivity.class);
                                intent.putExtra("choose", true);
                                ucLoginActivity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_ORG);
                            } else {
                                ucLoginActivity.successLogin();
                            }
                        }
                        GlobalToast.showToast(ucLoginActivity, R.string.uc_component_login_success_chs, Toast.LENGTH_SHORT);
                    } else if (o instanceof ResourceException) {
                        ResourceException e = (ResourceException) o;
                        // UC/IDENTIFY_CODE_REQUIRED fetches a fresh session, which turns the
                        // captcha on. Other coded errors renew the captcha image, or the session
                        // when no captcha is active. Errors without extra info only show a toast.
                        if( e.getExtraErrorInfo() != null) {
                            if ("UC/IDENTIFY_CODE_REQUIRED".equals(e.getExtraErrorInfo().getCode())) {
                                ucLoginActivity.refreshLoginSession();
                            } else {
                                ucLoginActivity.refreshIdentifyCode();
                            }
                        }
                        GlobalToast.showToast(ucLoginActivity, UcComponentUtils.getErrorMessage(ucLoginActivity, e), Toast.LENGTH_SHORT);
                    } else if (o instanceof OrgException || o instanceof DaoException) {
                        UCManager.getInstance().logoutForce();
                        GlobalToast.showToast(ucLoginActivity, R.string.uc_component_organization_invalid, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Fetches a new login session and stores it on the activity. A non-normal session reveals the
     * captcha; a normal one hides it and, when tryLogin is set, clicks the login button so the
     * interrupted login resumes. A failed fetch leaves mSessionResult unchanged and shows a
     * network-unavailable toast.
     */
    private static class RefreshSessionTask extends AsyncTask<Void, Void, SessionResult > {

        private WeakReference<UcLoginActivity> ucLoginActivityWeakReference;

        private boolean tryLogin;

        public RefreshSessionTask(UcLoginActivity ucLoginActivity, boolean tryLogin) {
            this.ucLoginActivityWeakReference = new WeakReference<>(ucLoginActivity);
            this.tryLogin = tryLogin;
        }

        @Override
        protected SessionResult doInBackground(Void... params) {
            SessionResult sessionResult = null;
            try {
                // A ResourceException is logged and becomes a null result.
                sessionResult =UCManager.getInstance().getSession(1);
            } catch (ResourceException e) {
                Logger.w(TAG, "" + e.getMessage());
            }
            return sessionResult;
        }

        @Override
        protected void onPostExecute(SessionResult  sessionResult ) {
            final UcLoginActivity ucLoginActivity = ucLoginActivityWeakReference.get();
            if (ucLoginActivity != null) {
                if (sessionResult != null) {
                    // Stored even when not normal, so the next login click sends its id and key
                    // along with the captcha code.
                    ucLoginActivity.mSessionResult = sessionResult;
                    if( ! sessionResult.isNormal()) {
                        ucLoginActivity.mIdentifyCodeLayout.setVisibility(View.VISIBLE);
                        ucLoginActivity.refreshIdentifyCode();
                    } else {
                        ucLoginActivity.mIdentifyCodeLayout.setVisibility(View.GONE);
                        // mBtnLogin is null once onDestroy has run, so the automatic retry checks
                        // for that first.
                        if (tryLogin && ucLoginActivity.mBtnLogin != null) {
                            ucLoginActivity.mBtnLogin.performClick();
                        }
                    }

                } else {
                    GlobalToast.showToast(ucLoginActivity, ucLoginActivity.getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Cancels any running refresh, so only the latest session result is applied.
     */
    private void refreshLoginSession(boolean tryLogin) {
        if (mRefreshLoginSessionTask != null) {
            mRefreshLoginSessionTask.cancel(true);
        }
        mRefreshLoginSessionTask = new RefreshSessionTask(this, tryLogin).executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void refreshLoginSession() {
        refreshLoginSession(false);
    }

    /**
     * Without a session, or with a normal one, it fetches a new session, which shows the captcha
     * itself if one is now required. With a captcha already active, only the image is renewed.
     */
    private void refreshIdentifyCode() {
        if( mSessionResult == null || mSessionResult.isNormal()) {
            refreshLoginSession();
        }else {
            mEdtIdentifyCode.refresh();
        }
    }

    /**
     * Fires uc_cancel_login before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        AppFactory.instance().triggerEvent(this, "uc_cancel_login", null);
        super.onBackPressed();
    }

    /**
     * The first back press, not key repeats, clears mNeedAlarm, so leaving does not trigger the
     * covered warning in onPause.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mNeedAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The configured logo is used only if it resolves to a positive drawable id. With a saved user
     * id above zero, the avatar at size 640 is loaded as a circle, without disk caching, and the
     * logo serves as placeholder and fallback; otherwise the logo is shown directly.
     */
    private void showLogo() {
        int defaultResId = R.drawable.skin_uc_component_logo_login;
        String logoPath = UcComponentUtils.getLoginPageConfig().getProperty("logo", "");
        if (!TextUtils.isEmpty(logoPath)) {
            int i = ProtocolUtils.getDrawableId(this, logoPath);
            if (i > 0) {
                defaultResId = i;
            }
        }

        long uId = PreferencesConfig.getInstance(this).getUId();
        if (uId > 0) {
            String url = CsManager.getRealAvatar(uId, "", 640);
            CsImageLoader.getInstance().displayImage(url, mIvLogo, new CsDisplayImageOptions.Builder().cacheOnDisk(false).displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).showImageOnLoading(defaultResId).build(), null);
        } else {
            mIvLogo.setImageResource(defaultResId);
        }
    }
}
