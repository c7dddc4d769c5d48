/*
 * Runs the screen where a user enters a phone number and an SMS code, either to bind a number when
 * registering or to change the bound number, as chosen by pageType. Typing into either field
 * re-evaluates the two buttons. The auth-code button first asks WalletApi.checkMobile about the
 * number; if the reply's status is true, sendSmsCode sends the code on a worker thread and then
 * posts START_COUNTDOWN to ActivityHandler, which starts a one-second ticker on the button. The
 * next button checks the code through bindMobileSmsCheck or modifyMobileSmsCheck. The fields
 * counting, countdownFinished, countdownSeconds and areaCode are shared by the UI thread, the
 * ticker and the worker threads.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletCheckSmsCodeParam;
import com.nd.sdp.star.wallet.module.widget.ClearEditText;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.WalletEnv;
import com.nd.sdp.star.wallet.utils.WalletRegionCodeUtil;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 注册/修改绑定手机号码页面
 */
public class WalletRegisterActivity extends BaseActivity {

    /**
     * Phone number field; its text drives both buttons and is checked against areaCode by
     * isTelValid.
     */
    private ClearEditText telephoneInput = null;

    private ClearEditText authCodeInput = null;

    private Button nextButton = null;

    private Button authCodeButton = null;

    /**
     * Single-thread scheduler for the countdown ticks; stopCountdown shuts it down, so
     * startCountdown replaces it whenever it is already shut down.
     */
    private ScheduledExecutorService scheduler = null;

    /**
     * Seconds left on the resend countdown; sendSmsCode resets it to 60 and each tick decrements
     * it after displaying it.
     */
    private int countdownSeconds = 60;

    private TimerTask timerTask = null;

    // 用于注册请求短信验证码和发送短信验证码请求的同步
    private Object lock = new Object();

    /**
     * Either "setting_update_telno" (change the bound number) or another value (register), read
     * from the saved state or the intent extras.
     */
    private String pageType = null;

    /**
     * Created with the activity, so it handles messages on the thread that built the activity;
     * worker threads use it to change views.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    private LinearLayout protocolLayout = null;

    private TextView protocolText;

    private LinearLayout areaCodeLayout;
    private TextView areaCodeText;

    /**
     * Dialing code of the selected region, replaced by the default region in initViews and by the
     * country picker result; "+86" turns on the 11-digit rule.
     */
    private String areaCode = "+86";
    /*倒计时状态*/
    private boolean counting = false;
    /*倒计时结束*/
    private boolean countdownFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_register);
        // Saved state is used only if it holds the page-type key; otherwise the launching intent's
        // extras supply it.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("reg_page_type_key")) {
            this.readArguments(savedInstanceState);
        } else {
            this.readArguments(getIntent().getExtras());
        }
        this.initViews();
        this.setListeners();
        // The scheduler must exist before the first START_COUNTDOWN message reaches
        // startCountdown.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * A null bundle leaves pageType unchanged; a bundle without the key gives
     * "setting_update_telno".
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.pageType = args.getString("reg_page_type_key",
                    "setting_update_telno");
        }
    }

    private void initViews() {
        this.telephoneInput = (ClearEditText) findView(R.id.module_wallet_register_telephone_et);
        // A phone number edit can change the validity of both buttons, so updateButtons refreshes
        // both.
        this.telephoneInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                updateButtons();
            }
        });
        this.authCodeInput = (ClearEditText)findView(R.id.module_wallet_register_yanzhengma_et);
        // A code edit only affects the next button; the auth-code button does not depend on the
        // code field.
        this.authCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        this.nextButton = (Button)findView(R.id.module_wallet_register_next_step);
        // Both buttons start disabled until the watchers find valid input.
        this.nextButton.setEnabled(false);
        this.authCodeButton = (Button)findView(R.id.module_wallet_get_auth_code_btn);
        this.authCodeButton.setEnabled(false);
        this.protocolText = (TextView) findView(R.id.module_wallet_register_protocol_tv);
        this.protocolText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.protocolText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AppFactory.instance().goPage(WalletRegisterActivity.this, getProtocolUrl());
            }
        });
        initToolbar(R.string.module_wallet_register);
        setSupportActionBar(toolbar);
        this.protocolLayout = (LinearLayout) findView(R.id.module_wallet_register_protocol_linearlayout);
        // The update page hides the protocol row; the register page shows it and gives it a spoken
        // description built from the tip and protocol strings.
        if (pageType.equals("setting_update_telno")) {
            toolbar.setTitle(this.getResources()
                    .getString(R.string.module_wallet_update_bind_mobile));
            protocolLayout.setVisibility(View.GONE);
        } else {
            toolbar.setTitle(this.getResources()
                    .getString(R.string.module_wallet_register));
            protocolLayout.setVisibility(View.VISIBLE);
            protocolLayout.setContentDescription(this.getResources()
                    .getString(R.string.module_wallet_register_left_tip)
                    + this.getResources()
                            .getString(R.string.module_wallet_register_protocol));
        }
        areaCodeLayout = (LinearLayout) this
                .findViewById(R.id.ll_wallet_set_area_code);
        areaCodeText = (TextView) this
                .findViewById(R.id.tv_wallet_set_area_code);
        // The default region string holds the name and the code separated by "#"; for a value
        // shaped like "Name#+86", areaCode becomes "+86" and the label reads "Name(+86)".
        String defaultCode = WalletRegionCodeUtil
                .getDefaultCoutryName(this);
        areaCode = defaultCode.split("#")[1];
        areaCodeText.setText(defaultCode.split("#")[0]
                + "("
                + areaCode + ")");

        // Applies the length limit that matches the default area code just chosen.
        updateInputFilter();
    }

    private String getProtocolUrl() {
        String language = getResources().getConfiguration().locale.getLanguage();
        // The URL is the wallet protocol host from WalletEnv followed by a fixed path naming the
        // user protocol.
        return WalletEnv.getInstance().getmWalletProtocolHost() + "/walletprotocol/?protocolCode=UserProtocol";
    }

    /**
     * Each tick, at a fixed one-second rate and starting at once, posts to the UI thread. With
     * countdownSeconds at 60, the first tick shows "resend(60)" and leaves 59; the sixtieth tick
     * shows "resend(1)" and leaves 0; the sixty-first tick takes the zero branch.
     */
    private void startCountdown() {
        // Cancels any earlier ticker; this shuts the scheduler down, which is why the isShutdown
        // check follows.
        stopCountdown();
        if (this.scheduler.isShutdown()) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        counting = true;
        this.timerTask = new TimerTask() {
            public void run() {
                WalletRegisterActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        authCodeButton.setBackgroundResource(R.drawable.module_wallet_button_selector2);
                        // At zero, resetAuthCodeButton stops the ticker and clears counting before
                        // updateAuthCodeButton runs; without that order the update would be
                        // skipped.
                        if (countdownSeconds == 0) {
                            countdownFinished = true;
                            resetAuthCodeButton();
                            updateAuthCodeButton();
                            authCodeButton.setText(getResources()
                                    .getString(R.string.module_wallet_resend));
                        } else {
                            // Keeps the button disabled during the countdown even if a watcher or
                            // other path enables it between ticks.
                            authCodeButton.setEnabled(false);
                            authCodeButton.setText(getResources()
                                    .getString(R.string.module_wallet_resend)
                                    + "(" +countdownSeconds-- + ")");
                            authCodeButton.setTextColor(getResources()
                                    .getColor(
                                            R.color.module_wallet_text_color5));
                        }
                    }
                });
            }
        };
        this.scheduler.scheduleAtFixedRate(this.timerTask, 0, 1000,TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears counting even when no ticker exists; the scheduler is shut down only if a task was
     * ever created.
     */
    private void stopCountdown() {
        counting = false;
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.scheduler.shutdown();
        }
    }

    /**
     * Stops the countdown and restores the normal button background, leaving enabled state and
     * text to the caller.
     */
    private void resetAuthCodeButton() {
        stopCountdown();
        this.authCodeButton
                .setBackgroundResource(R.drawable.module_wallet_button_selector2);
    }

    private void setListeners() {
        this.authCodeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start several checks; every failure
                // path re-enables it through updateAuthCodeButton.
                setAuthCodeEnabled(false);
                final String telNo = telephoneInput.getText().toString();
                WalletApi.checkMobile(areaCode, telNo,
                        new WalletPaymentHttpCallback() {
                            @Override
                            public void onHttpSuccess(Object result) {
                                // An empty or null map counts as a network error; otherwise the
                                // "status" entry, parsed as a boolean, decides whether to send the
                                // SMS or show the returned "message".
                                handleCheckMobileResult((HashMap<String, String>) result);
                            }

                            @Override
                            public void onHttpFail(Exception ex) {
                                updateAuthCodeButton();
                                ThrowableExtension.printStackTrace(ex);
                                ToastUtil.show(ex.getMessage());
                            }

                            public void handleCheckMobileResult(
                                    HashMap<String, String> result) {
                                if (result == null || result.size() < 1) {
                                    updateAuthCodeButton();
                                    ToastUtil
                                            .show(getString(R.string.module_wallet_net_work_err));
                                } else {
                                    boolean status = Boolean.valueOf(result.get("status"));
                                    if (status) {
                                        sendSmsCode(telNo);
                                    } else {
                                        ToastUtil.show(result.get("message"));
                                        updateAuthCodeButton();
                                    }
                                }
                            }
                        });

            }
        });
        // The button is disabled on tap and re-enabled on each validation failure; after
        // validation, NEXT_BUTTON_ENABLED re-enables it only when the server check fails.
        this.nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final String telNo = telephoneInput.getText()
                        .toString();
                final String authCode = authCodeInput.getText()
                        .toString();
                nextButton.setEnabled(false);
                if (TextUtils.isEmpty(telNo)) {
                    ToastUtil
                            .show(R.string.module_wallet_please_input_tel_no);
                    nextButton.setEnabled(true);
                } else if (TextUtils.isEmpty(authCode)) {
                    ToastUtil
                            .show(R.string.module_wallet_please_input_check_code);
                    nextButton.setEnabled(true);
                } else if (authCode.length() == 0) {
                    ToastUtil
                            .show(R.string.module_wallet_please_input_valid_check_code);
                    nextButton.setEnabled(true);
                } else {
                    // Runs under lock, so it waits for any sendSmsCode call still in progress
                    // before starting the check.
                    Thread registerThread = new Thread() {
                        public void run() {
                            synchronized (lock) {
                                handler.obtainMessage(ActivityHandler.NEXT_BUTTON_DISABLED).sendToTarget();
                                // The check itself is posted to the UI thread by
                                // checkUpdateSmsCode or checkRegisterSmsCode, so the lock is held
                                // only while posting.
                                if (pageType
                                        .equals("setting_update_telno")) {
                                    checkUpdateSmsCode(telNo,
                                            authCode);
                                } else {
                                    checkRegisterSmsCode(telNo,
                                            authCode);
                                }
                            }
                        }
                    };
                    registerThread.start();
                }
            }
        });
        initBackListener();
        // Opens the country picker with request code 121, which onActivityResult matches to update
        // the area code.
        areaCodeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(WalletRegisterActivity.this,
                        WalletSelectCountryActivity.class);
                startActivityForResult(it,
                        121);
            }
        });
    }

    /**
     * Resets countdownSeconds before the worker starts, so each accepted request restarts the
     * count at 60.
     */
    private void sendSmsCode(final String telNo) {
        countdownSeconds = 60;
        Thread sendSmsCodeThread = new Thread() {
            public void run() {
                // Holds lock for the whole send, so a next-step thread started meanwhile waits for
                // it.
                synchronized (lock) {
                    try {
                        handler.obtainMessage(
                                ActivityHandler.AUTH_CODE_BUTTON_DISABLED).sendToTarget();
                        // The code is sent for the login org name from WalletEnv, with the
                        // update-mobile operation type and the current areaCode.
                        UCManager
                                .getInstance()
                                .sendSMSCodeToUser(telNo,
                                        WalletEnv.getInstance().getmLoginOrgName(),
                                        SMSOpType.UPDATEMOBILE, areaCode);
                        // Sent only after the send call returns without throwing, so the countdown
                        // starts only for a code that was sent.
                        handler.obtainMessage(
                                ActivityHandler.START_COUNTDOWN).sendToTarget();
                    } catch (AccountException e) {
                        if (e == null) {
                            Log.d("UCManagerTXB", "AccountException e为null");
                        } else {
                            Log.d("UCManagerTXB", e.toString());
                            // The account error's message goes to messageHandler for display on
                            // the UI side; the button is then re-enabled so the user can retry.
                            messageHandler.obtainMessage(0,
                                    e.getErrorMessage()).sendToTarget();
                            Log.d("UCManagerTXB", "show了没show出来");
                        }
                        handler.obtainMessage(
                                ActivityHandler.AUTH_CODE_BUTTON_ENABLED).sendToTarget();
                    }
                }
            }
        };
        sendSmsCodeThread.start();
    }

    /**
     * Register path: binds the number with the entered code; on success it opens
     * WalletSetPasswordConfirmActivity in "first_set_password" mode.
     */
    private void checkRegisterSmsCode(final String mobile,
            final String smsCode) {
        WalletRegisterActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                WalletApi.bindMobileSmsCheck(new ModuleWalletCheckSmsCodeParam(mobile, smsCode, areaCode),
                        new WalletPaymentHttpCallback() {
                            @Override
                            public void onHttpSuccess(Object result) {
                                handleRegisterSuccess((Void) result);
                            }

                            @Override
                            public void onHttpFail(Exception ex) {
                                // Prefers the cause's message when a cause exists, since that
                                // carries the underlying error text.
                                String str = null;
                                if (ex.getCause() != null) {
                                    str = ex.getCause().getMessage();
                                } else {
                                    str = ex.getMessage();
                                }
                                messageHandler.obtainMessage(0,
                                        str).sendToTarget();
                                handler.obtainMessage(ActivityHandler.NEXT_BUTTON_ENABLED).sendToTarget();
                            }

                            public void handleRegisterSuccess(Void result) {
                                Intent it = new Intent(
                                        WalletRegisterActivity.this,
                                        WalletSetPasswordConfirmActivity.class);
                                it.putExtra("page_type_key",
                                        "first_set_password");
                                WalletRegisterActivity.this.startActivity(it);
                            }
                        });

            }
        });
    }

    /**
     * Update path: on success it shows the success text, finishes every WalletRegisterActivity
     * tracked by AppManager, then this one.
     */
    private void checkUpdateSmsCode(final String mobile, final String smsCode) {
        WalletRegisterActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                WalletApi.modifyMobileSmsCheck(new ModuleWalletCheckSmsCodeParam(mobile,
                        smsCode, areaCode),
                        new WalletPaymentHttpCallback() {
                            @Override
                            public void onHttpSuccess(Object result) {
                                handleUpdateSuccess((Void) result);
                            }

                            @Override
                            public void onHttpFail(Exception ex) {
                                String str = null;
                                if (ex.getCause() != null) {
                                    str = ex.getCause().getMessage();
                                } else {
                                    str = ex.getMessage();
                                }
                                messageHandler.obtainMessage(0,
                                        str).sendToTarget();
                                handler.obtainMessage(ActivityHandler.NEXT_BUTTON_ENABLED).sendToTarget();
                            }

                            public void handleUpdateSuccess(Void result) {
                                messageHandler.obtainMessage(0,
                                        getResources()
                                                .getString(
                                                        R.string.module_wallet_telno_update_success)).sendToTarget();
                                AppManager
                                        .getInstance()
                                        .finishActivity(
                                                WalletRegisterActivity.class);
                                WalletRegisterActivity.this.finish();
                            }
                        });
            }
        });
    }

    private void setAuthCodeEnabled(boolean isEnabled) {
        this.authCodeButton.setEnabled(isEnabled);
    }

    private void setNextEnabled(boolean isEnabled) {
        this.nextButton.setEnabled(isEnabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the ticker so no further ticks post updates to this activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }

    private void updateButtons() {
        updateAuthCodeButton();
        updateNextButton();
    }

    /**
     * Enables the button only for a valid number and only when no countdown is running; the color
     * switch applies only after a countdown has ended.
     */
    private void updateAuthCodeButton() {
        if (!counting) {
            if (isTelValid()) {
                this.authCodeButton.setEnabled(true);
                if (countdownFinished) {
                    this.authCodeButton.setTextColor(getResources()
                            .getColor(R.color.module_wallet_text_color3));
                }
            } else {
                this.authCodeButton.setEnabled(false);
                if (countdownFinished) {
                    this.authCodeButton.setTextColor(getResources()
                            .getColor(R.color.module_wallet_text_color5));
                }
            }
        }
    }

    /**
     * The next button needs both a non-empty code and a valid phone number.
     */
    private void updateNextButton() {
        if (this.authCodeInput.getText().toString().length() > 0) {
            if (isTelValid()) {
                this.nextButton.setEnabled(true);
            } else {
                this.nextButton.setEnabled(false);
            }
        } else {
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * With "+86" the number must be exactly 11 characters; with any other code, any non-empty text
     * passes.
     */
    private boolean isTelValid() {
        String strTel = telephoneInput.getText().toString();
        if (!TextUtils.isEmpty(strTel)) {
            if ("+86".equals(areaCode)) {
                if (strTel.length() == 11) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Turns message codes from worker threads into button and countdown changes on the thread that
     * owns the views.
     */
    private class ActivityHandler extends Handler {
        private WalletRegisterActivity activity = null;

        private static final int AUTH_CODE_BUTTON_ENABLED = 0;

        private static final int AUTH_CODE_BUTTON_DISABLED = 1;

        private static final int NEXT_BUTTON_ENABLED = 2;

        private static final int NEXT_BUTTON_DISABLED = 3;

        private static final int START_COUNTDOWN = 4;

        private static final int STOP_COUNTDOWN = 5;

        /**
         * Keeps a plain reference to the activity obtained from the WeakReference.
         */
        public ActivityHandler(WalletRegisterActivity act) {
            this.activity = new WeakReference<WalletRegisterActivity>(act)
                    .get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ActivityHandler.AUTH_CODE_BUTTON_DISABLED: {
                    activity.setAuthCodeEnabled(false);
                }
                    break;
                case ActivityHandler.AUTH_CODE_BUTTON_ENABLED: {
                    activity.setAuthCodeEnabled(true);
                }
                    break;
                case ActivityHandler.NEXT_BUTTON_ENABLED: {
                    activity.setNextEnabled(true);
                }
                    break;
                case ActivityHandler.NEXT_BUTTON_DISABLED: {
                    activity.setNextEnabled(false);
                }
                    break;
                case ActivityHandler.START_COUNTDOWN: {
                    startCountdown();
                }
                    break;
                case ActivityHandler.STOP_COUNTDOWN: {
                    stopCountdown();
                }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Only a successful result for request 121 is handled, and only when it carries a non-empty
     * area code different from the current one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 121:
                    String areaName = data.getStringExtra("area_name");
                    final String strNewAreaCode = data
                            .getStringExtra("area_code");
                    if (!TextUtils.isEmpty(strNewAreaCode)
                            && !strNewAreaCode.equals(areaCode)) {
                        // A running countdown belongs to the old number, so it is stopped and
                        // marked finished, letting the button be enabled for the new region.
                        if (counting) {
                            resetAuthCodeButton();
                            countdownFinished = true;
                        } 
                        areaCode = strNewAreaCode;
                        areaCodeText.setText(areaName + "(" + areaCode + ")");
                        updateButtons();
                        // Restores the initial "get auth code" label in place of the resend text.
                        authCodeButton.setText(getResources().getString(R.string.module_wallet_get_auth_code));
                        // Reapplies the length limit because the rule depends on the new area
                        // code.
                        updateInputFilter();
                    }
                    break;

                default:
                    break;
            }

        }
    }
    
    /**
     * Limits input to 11 characters for "+86" and 30 for any other code, matching the isTelValid
     * rule.
     */
    private void updateInputFilter() {
        if ("+86".equals(areaCode)) {
            telephoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            telephoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
    }
    
}
