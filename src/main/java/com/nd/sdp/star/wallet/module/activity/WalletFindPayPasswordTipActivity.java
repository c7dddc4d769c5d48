/*
 * Runs the pay-password recovery screen: the user requests an SMS code, types it with their login
 * password, and submits both to open the new-password screen. The bound mobile number is fetched
 * again on every resume and shown as a hint. Requesting a code starts a per-second countdown on a
 * single-thread scheduler, and each tick posts its UI update to the main thread. The next-step
 * button is enabled only while both text fields are non-empty, and each field's watcher checks the
 * other field as well. The countdown task and scheduler are shared fields that startCountdown
 * replaces and stopCountdown shuts down, including from onDestroy.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.module.api.BindMobileApi;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletFindPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetBindMobileSmsCodeRequestBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetUserMobileResult;
import com.nd.sdp.star.wallet.module.widget.ClearEditText;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 找回支付密码
 */
public class WalletFindPayPasswordTipActivity extends BaseActivity {
    private TextView mobileText = null;
    private Button nextStepButton = null;
    private Button getAuthCodeButton = null;
    private ClearEditText authCodeEditText = null;
    private ClearEditText passwordEditText = null;

    /**
     * Holds the countdown ticks. It is replaced with a new executor whenever a countdown starts
     * after the previous one was shut down, because a shut-down executor cannot take new tasks.
     */
    private ScheduledExecutorService scheduler = null;
    /**
     * Seconds still to show on the resend button. It is reset to 60 on each code request and
     * decremented once per tick on the UI thread.
     */
    private int countdownSeconds = 60;
    private TimerTask countdownTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_wallet_find_payment_password_tip);

        initViews();
        bindListeners();

        // Created after the views and listeners are set up, but it is only used once a code
        // request succeeds, so the order is safe.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    private void initViews() {
        nextStepButton = findView(R.id.module_wallet_updatemobile_next_step);
        mobileText = findView(R.id.module_wallet_find_password_tel_tip_telnum);
        // Starts disabled because both input fields start empty. The two watchers below turn it on
        // once both have text.
        nextStepButton.setEnabled(false);

        getAuthCodeButton = findView(R.id.module_wallet_get_auth_code_btn);
        authCodeEditText = findView(R.id.module_wallet_register_yanzhengma_et);

        setToolbarTitle(R.string.module_wallet_find_password);
        setSupportActionBar(toolbar);

        authCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String authCode = s.toString();
                // Requires this field and the password field to be non-empty. Clearing either
                // field disables the button again.
                if (authCode.length() > 0 && !isPasswordEmpty()) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            }
        });

        passwordEditText = findView(R.id.module_wallet_99upassword);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String authCode = s.toString();
                // Mirrors the auth-code watcher. Here s is the password text and the other check
                // reads the auth-code field.
                if (authCode.length() > 0 && !isAuthCodeEmpty()) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }
            }
        });
    }

    private boolean isAuthCodeEmpty() {
        String auEt = authCodeEditText.getText().toString();
        return TextUtils.isEmpty(auEt);
    }


    private boolean isPasswordEmpty() {
        String auEt = passwordEditText.getText().toString();
        return TextUtils.isEmpty(auEt);
    }

    private void bindListeners() {
        getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the counter before the request, so a countdown started by this request
                // shows 60 again. Disabling the button stops repeat taps while the request is in
                // flight.
                countdownSeconds = 60;
                getAuthCodeButton.setEnabled(false);

                ModuleWalletGetBindMobileSmsCodeRequestBean request = new ModuleWalletGetBindMobileSmsCodeRequestBean(2);
                BindMobileApi.sendBindMobileSmsCode(request, new
                        WalletPaymentHttpCallback<Void>() {
                            @Override
                            public void onHttpSuccess(Void response) {
                                WalletFindPayPasswordTipActivity.this.startCountdown();
                                // Re-enabled here, but the first countdown tick runs at once and
                                // disables the button again until the counter reaches zero.
                                getAuthCodeButton.setEnabled(true);
                            }

                            @Override
                            public void onHttpFail(Exception ex) {
                                WalletUtils.showExceptionMessage(ex);
                                getAuthCodeButton.setEnabled(true);
                            }
                        });
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String authCode = WalletFindPayPasswordTipActivity.this.authCodeEditText.getText().toString();
                    // The login password is encoded before it goes into the request. Any exception
                    // from building the request is caught below, and no call is made in that case.
                    String logInPassword = AmountFormatter.encode(WalletFindPayPasswordTipActivity.this.passwordEditText.getText().toString());
                    long uid = CurrentUser2.getUid();
                    final ModuleWalletFindPaymentPasswordCheckParam param =
                            new ModuleWalletFindPaymentPasswordCheckParam(String.valueOf(uid), authCode,
                                    logInPassword);
                    WalletApi.findPaymentPassword(param, new
                            WalletPaymentHttpCallback<Void>() {

                                @Override
                                public void onHttpSuccess(Void response) {
                                    Intent intent = new Intent(WalletFindPayPasswordTipActivity.this, WalletSetPasswordConfirmActivity.class);
                                    // Tells the confirm screen that it was opened for password
                                    // recovery. This activity stays on the back stack.
                                    intent.putExtra("page_type_key", "find_password");
                                    startActivity(intent);
                                }

                                @Override
                                public void onHttpFail(Exception ex) {
                                    ThrowableExtension.printStackTrace(ex);
                                    WalletUtils.showExceptionMessage(ex);
                                }
                            });
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        });

        initToolbarNavigation();
    }

    /**
     * Called from onResume, so the number is refreshed each time the screen returns to the
     * foreground. A null mobile leaves the current text as it is.
     */
    private void loadMobile() {
        final WalletPaymentHttpCallback<ModuleWalletGetUserMobileResult> callback = new
                WalletPaymentHttpCallback<ModuleWalletGetUserMobileResult>() {
                    @Override
                    public void onHttpSuccess(ModuleWalletGetUserMobileResult response) {
                        if (response.getMobile() != null) {
                            mobileText.setText(response.getMobile());
                        }
                    }

                    @Override
                    public void onHttpFail(Exception ex) {
                        WalletUtils.showExceptionMessage(ex);
                    }
                };
        BindMobileApi.fetchBindMobileInfo(callback);
    }

    /**
     * Cancels any running countdown and shuts its scheduler down, then creates a fresh scheduler
     * if needed. Only one ticking task exists at a time.
     */
    private void startCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;

            scheduler.shutdown();
        }

        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();

        }

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body runs through runOnUiThread because the scheduler thread must
                        // not touch views.
                        getAuthCodeButton.setBackgroundResource(R.drawable.module_wallet_button_selector2);
                        if (countdownSeconds == 0) {
                            stopCountdown();

                            getAuthCodeButton.setEnabled(true);
                            getAuthCodeButton.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));
                            getAuthCodeButton.setText(getResources().getString(R.string.module_wallet_resend));
                        } else {
                            getAuthCodeButton.setEnabled(false);

                            // Shows the value first and then decrements it. Starting from 60, the
                            // button reads 60 down to 1 over about a minute; the next tick sees 0,
                            // stops the countdown and shows plain resend text.
                            getAuthCodeButton.setText(getResources().getString(R.string.module_wallet_resend) + "" + "(" + countdownSeconds-- + ")");
                            getAuthCodeButton.setTextColor(getResources().getColor(R.color.module_wallet_text_color5));
                        }
                    }
                });
            }
        };

        // Zero initial delay, so the first tick fires immediately and then about once per second.
        scheduler.scheduleAtFixedRate(countdownTask, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Only acts if a countdown was ever started. countdownTask is left non-null, so a later
     * startCountdown shuts this scheduler down again (a no-op) and builds a new one.
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            scheduler.shutdown();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMobile();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the periodic ticks so none post updates to this activity's views after it is
        // destroyed.
        stopCountdown();
    }
}
