/*
 * Full-screen payment-password panel that handles every step after the user types six digits:
 * first set, find (reset), change, phone-number change, withdrawal, order payment and toggling
 * password-free payment, chosen by the page_type_key extra read in onCreate. Each finished entry
 * is hashed in onPasswordEntered and routed by pageType to a handler; most handlers first fetch a
 * dynamic key from WalletApi, sign the request with it, then call the matching endpoint.
 * Multi-entry flows keep their progress in the newPassword and confirmPassword fields, which
 * handleCancel reads to decide whether back steps one entry back or closes the page. Payment
 * outcomes are reported through PayAckManager or an AppFactory event, and a shared lazily built
 * loading dialog is shown around network calls.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.password.IPasswordInputResultCallBack;
import com.nd.sdp.android.password.PasswordInputManager;
import com.nd.sdp.android.password.widget.PasswordInputResult;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.util.dialogs.DialogUtils;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.CurrentUser2;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletBaseResult;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletSetttingPasswordBean;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletUpdateExemptPwdResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.star.wallet.module.entity.WithdrawParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderResultInfo;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.NetworkUtil;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.sdp.walletpaycommon.service.WalletPaymentCommonService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * 设置/修改/找回支付密码的 确认页
 */
public class WalletSetPasswordConfirmActivity extends BaseActivity
{
    /**
     * Owns the keypad panel; built in initPasswordInput, so every method that touches it relies on
     * onCreate having reached that call.
     */
    private PasswordInputManager passwordInputManager;
    /**
     * Created on first use by getLoadingDialog and reused by every network round trip, so show and
     * dismiss calls from different flows act on one dialog.
     */
    private MaterialDialog loadingDialog;
    /**
     * Kept so the network callbacks can read the launch extras (amounts, withdrawal account,
     * exempt settings) long after onCreate has returned.
     */
    private Intent intent = null;
    /**
     * In the change_password flow this holds the hash of the verified current password, not the
     * new one; changePassword receives it as the old password.
     */
    private String newPassword = null;
    /**
     * Holds the first of two matching entries in the first-set, find and change flows; null means
     * the panel is waiting for that first entry, non-null means it is waiting for the repeat.
     */
    private String confirmPassword = null;
    /**
     * Only ever reset to null here; the change_password state checks require it to be null in each
     * branch.
     */
    private String pendingPassword = null;
    /**
     * Selects the flow; compared against fixed strings in updateTitle, handleCancel,
     * bindClickListeners and onPasswordEntered.
     */
    private String pageType = null;
    private RelativeLayout rootLayout = null;
    /**
     * Read only for the consume flow and echoed back in every pay result map and in the success
     * page extras.
     */
    private String sourceComponentId = "";
    /**
     * Identifies the order for payOrder and is the key used to ask PayAckManager whether this
     * order reports its result through an ack object.
     */
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // FLAG_SECURE is set before the content view exists so the Android window blocks
            // screenshots and screen recording of the password keypad from the first frame.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.module_wallet_set_confirm_password);
            // A ColorDrawable of 0 is fully transparent, so the calling screen stays visible
            // behind the half-transparent root layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            intent = getIntent();
            if (intent != null)
            {
                pageType = intent.getStringExtra("page_type_key");
                orderId = intent.getStringExtra("order_id");
                // Only the consume flow carries a source component id; other flows leave
                // sourceComponentId as the empty string.
                if (pageType.equals("consume"))
                {
                    sourceComponentId = intent.getStringExtra("order_source_component_id");
                }
            }

            // initPasswordInput must run before bindClickListeners because it assigns rootLayout,
            // which the click listener is attached to.
            initPasswordInput();
            bindClickListeners();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Slides the page in from the bottom each time it resumes; finish plays the matching
        // slide-out.
        overridePendingTransition(R.anim.module_wallet_push_bottom_in, 0);
    }

    private void initPasswordInput()
    {
        // rootLayout is the dimmed area around the keypad; updateTitle colours it and
        // bindClickListeners makes a tap on it close the page.
        rootLayout = (RelativeLayout) findView(R.id.module_wallet_setconfirm_pass_root_view);

        // inputResultCallback is a field initializer, so it already exists when this constructor
        // receives it during onCreate.
        passwordInputManager = new PasswordInputManager(WalletSetPasswordConfirmActivity.this, false, inputResultCallback);
        passwordInputManager.setDeleteButtonContentDescription(getResources().getString(R.string.module_wallet_accessibility_password_input_delete));
        passwordInputManager.setPwdContentDescriptionFormat(getResources().getString(R.string.module_wallet_accessibility_password_input_length));
        // The title has to be set before show() so the panel opens with the prompt that fits the
        // flow.
        updateTitle();
        passwordInputManager.show();
    }

    private void updateTitle()
    {
        // The checks are separate ifs rather than else-ifs, but pageType can match only one of
        // them, so at most one title is applied; an unknown type keeps the manager's default
        // title.
        if (pageType.equals("first_set_password"))
        {
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_set_pay_password));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.module_wallet_half_transparent));
        }

        // All four of these flows start by asking for the existing payment password, so they share
        // one prompt.
        if (pageType.equals("change_tel_no") || pageType.equals("consume")
                || pageType.equals("exempt_password")|| pageType.equals("withdraw"))
        {
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_input_payment_password));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.module_wallet_half_transparent));
        }

        if (pageType.equals("find_password"))
        {
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.module_wallet_half_transparent));
        }
        // change_password begins by verifying the old password; handleChangePasswordInput switches
        // the title to the new-password prompts afterwards.
        if (pageType.equals("change_password"))
        {
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_the_old_payment_password));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.module_wallet_half_transparent));
        }
    }

    private void bindClickListeners()
    {
        rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap outside the keypad during payment counts as a cancel, so the caller gets
                // PAYMENT/PAY_CANCEL before the page closes; other flows just close.
                if (pageType.equals("consume"))
                {
                    sendPayCancelResult();
                }

                closeAndFinish();
            }
        });
    }

    private void handleCancel()
    {
        // Back in the first-set flow either leaves the whole set-up sequence or, after the first
        // entry, throws that entry away and asks for it again instead of closing.
        if (pageType.equals("first_set_password"))
        {
            //第一次设置
            if (confirmPassword == null)
            {
                // 关闭整个 payment normal
                AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
            }
            else
            {
                //清空刚才的输入
                confirmPassword = null;
                // Restores the close-style button that the first-entry state shows;
                // handleFirstSetInput switched it to a back arrow when the first entry was stored.
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                passwordInputManager.clearPassword();
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_set_pay_password));
            }
        }

        if (pageType.equals("change_tel_no"))
        {
            closeAndFinish();
        }

        // The three conditions below are mutually exclusive states of the change flow, so at most
        // one of them acts on a single press.
        if (pageType.equals("change_password"))
        {
            // Nothing verified yet, or only the old password verified: back closes the page and
            // the change is abandoned.
            if (newPassword == null && confirmPassword == null && pendingPassword == null)
            {
                closeAndFinish();
            }

            if (newPassword != null && confirmPassword == null && pendingPassword == null)
            {
                closeAndFinish();
            }

            // The new password has been typed once; back drops it and asks for the new password
            // again while keeping the verified old password in newPassword.
            if (newPassword != null && confirmPassword != null && pendingPassword == null)
            {
                confirmPassword = null;
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                passwordInputManager.clearPassword();
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
            }
        }

        // Same two-step back behaviour as first set, except the first state closes only this page
        // instead of the whole set-up sequence.
        if (pageType.equals("find_password"))
        {
            if (confirmPassword == null)
            {
                closeAndFinish();
            }
            else
            {
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                passwordInputManager.clearPassword();
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
                confirmPassword = null;
            }
        }

        // Cancelling a payment must report PAYMENT/PAY_CANCEL before closing so the caller is not
        // left waiting for a result.
        if (pageType.equals("consume"))
        {
            sendPayCancelResult();
            closeAndFinish();
        }

        if (pageType.equals("exempt_password") || pageType.equals("withdraw"))
        {
            closeAndFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed here and routed through handleCancel; the ternary returns true
        // for it, so the default back handling never finishes the activity directly.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handleCancel();
            ret = true;
        }

        return ret ? ret : super.onKeyDown(keyCode, event);
    }

    /**
     * 输入框中密码输入完成
     */
    private void onPasswordEntered(String pswStr)
    {
        // The uid is prepended to the digits before hashing, so the same digits give a different
        // hash per user; with uid 1001 and digits 123456 the string hashed is 1001123456.
        final long uid = CurrentUser2.getUid();
        final String currPsw = WalletPaymentCommonService.getSHA512(uid + pswStr);

        // Guard for a launch without a page type; typing the password then just closes the page.
        if (pageType == null || "".equals(pageType))
        {
            closeAndFinish();
        }
        else
        {
            if (pageType.equals("first_set_password"))
            {
                //第一次设置
                handleFirstSetInput(currPsw);
            }
            else if (pageType.equals("change_tel_no"))
            {
                //更换手机号码
                verifyPassword(currPsw, new PasswordVerifyCallback()
                {
                    @Override
                    public void onVerifyResult(boolean isCorrect)
                    {
                        if (isCorrect)
                        {
                            // The reg_page_type_key extra tells WalletRegisterActivity to run its
                            // update-phone-number mode.
                            Intent intent = new Intent(WalletSetPasswordConfirmActivity.this, WalletRegisterActivity.class);
                            intent.putExtra("reg_page_type_key", "setting_update_telno");
                            startActivity(intent);
                            closeAndFinish();
                        }
                        else
                        {
                            ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                            passwordInputManager.clearPassword();
                        }
                    }
                });

            }
            else if (pageType.equals("withdraw"))
            {
                //提现
                verifyAndWithdraw(currPsw);
            }
            else if (pageType.equals("find_password"))
            {
                //找回密码
                handleFindPasswordInput(currPsw);
            }
            else if (pageType.equals("change_password"))
            {
                //修改支付密码
                handleChangePasswordInput(currPsw);
            }
            else if (pageType.equals("consume"))
            {
                // 消费
                payOrder(currPsw);
            }
            else if (pageType.equals("exempt_password"))
            {
                // 免密
                verifyPassword(currPsw, new PasswordVerifyCallback()
                {
                    @Override
                    public void onVerifyResult(boolean isCorrect)
                    {
                        // A wrong password returns early, so the exempt extras are read only once
                        // the password has been verified.
                        if (!isCorrect)
                        {
                            ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                            passwordInputManager.clearPassword();
                            return;
                        }

                        // The exempt settings come from launch extras and are passed together with
                        // the already hashed password, which is reused in the update request and
                        // its signature.
                        String pennyStatus = intent.getStringExtra("penny_status");
                        String pennyCurrId = intent.getStringExtra("penny_curr_id");
                        String code = intent.getStringExtra("wallet_exempt_payment_channel_code");
                        updateExemptPassword(pennyStatus, currPsw, pennyCurrId, code);
                    }
                });
            }
        }
    }

    private void verifyAndWithdraw(final String password)
    {
        // Withdrawal needs two separate checks: this call verifies the password, and
        // submitWithdraw then sends the same hash again inside the withdrawal request.
        verifyPassword(password, new PasswordVerifyCallback()
        {
            @Override
            public void onVerifyResult(boolean isCorrect)
            {
                if (isCorrect)
                {
                    submitWithdraw(password);
                }
                else
                {
                    ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                    passwordInputManager.clearPassword();
                }
            }
        });

    }

    private void submitWithdraw(final String password)
    {
        // The loading dialog covers both the dynamic-key request and the withdrawal request; every
        // exit path below dismisses it.
        getLoadingDialog().show();

        // Declared final outside the callbacks so the anonymous dynamic-key callback can fill it
        // in later.
        final WithdrawParam param = new WithdrawParam();

        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result)
            {
                onDynamicKeyResult(result);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo result)
            {
                final String dynaimicKey = result.getKey();

                // Amount and fee arrive as strings and are parsed with Double.parseDouble, so both
                // extras must be numeric; a missing or malformed value throws inside this
                // callback.
                param.setCash_amount(Double.parseDouble(intent.getStringExtra("withdraw_amount")));
                param.setWithdraw_to(intent.getStringExtra("withdraw_account"));
                param.setValidate_name(intent.getStringExtra("withdraw_name"));
                param.setPick_all(intent.getBooleanExtra("pick_all", false));

                param.setPassword(password);
                // The device's local IP address is included in the request body as client_ip.
                param.setClient_ip(NetworkUtil.getLocalIpAddress(WalletSetPasswordConfirmActivity.this));

                param.setWithdraw_fee(Double.parseDouble(intent.getStringExtra("withdraw_fee")));
                param.setChannel(intent.getStringExtra("accountChannel"));
                param.setWidthdrawType(intent.getStringExtra("withdraw_type"));

                // The withdraw type is passed both as the first argument and inside the param
                // object, together with the freshly fetched key.
                WalletApi.queryWithdrawResultPost(intent.getStringExtra("withdraw_type"),
                        dynaimicKey, param, new WalletPaymentHttpCallback<ModuleWalletBaseResult>()
                        {

                            @Override
                            public void onHttpSuccess(ModuleWalletBaseResult result)
                            {
                                onBaseResult(result);
                            }

                            // Any successful HTTP reply, whatever its content, opens the
                            // withdrawal result page and closes this one; checking the outcome is
                            // left to that page.
                            public void onBaseResult(ModuleWalletBaseResult moduleWalletBaseResult)
                            {
                                getLoadingDialog().dismiss();
                                Intent intent = new Intent(WalletSetPasswordConfirmActivity.this, WalletWithDrawResultActivity.class);
                                startActivity(intent);
                                closeAndFinish();
                            }

                            // A failed withdrawal request shows the error and closes the page
                            // instead of letting the user retry from the keypad.
                            @Override
                            public void onHttpFail(Exception exception)
                            {
                                getLoadingDialog().dismiss();
                                exception.printStackTrace();
                                WalletUtils.showExceptionMessage(exception);
                                closeAndFinish();
                            }
                        });
            }

            // If the dynamic key cannot be fetched, no withdrawal request is sent; the error is
            // shown and the page closes.
            @Override
            public void onHttpFail(Exception exception)
            {
                getLoadingDialog().dismiss();
                WalletUtils.showExceptionMessage(exception);
                closeAndFinish();

            }
        });

    }

    private void payOrder(String password)
    {
        final PayOrderParam payOrderParam = new PayOrderParam();
        // The order parameters are filled before the key is fetched; only the signature has to
        // wait for the dynamic key.
        payOrderParam.setUid(String.valueOf(CurrentUser2.getUid()));
        payOrderParam.setOrder_id(orderId);
        // payment_amount decides the success path: empty means the result is reported back to the
        // caller, non-empty means a dedicated success page is shown.
        final String paymentAmount = intent.getStringExtra("payment_amount");
        payOrderParam.setPassword(password);

        getLoadingDialog().show();

        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result)
            {
                onDynamicKeyResult(result);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo result)
            {
                String dynamicKey = result.getKey();

                // The signature comes from PayOrderParam.getMd5str with the dynamic key, so it
                // must be computed after uid, order id and password are set on the same object.
                String sign = payOrderParam.getMd5str(dynamicKey);

                payOrderParam.setSign(sign);
                WalletApi.payConsumeOrder(payOrderParam, new WalletPaymentHttpCallback<PayOrderResultInfo>()
                {
                    @Override
                    public void onHttpSuccess(PayOrderResultInfo result)
                    {
                        onPayOrderResult(result);
                    }

                    public void onPayOrderResult(PayOrderResultInfo result)
                    {
                        getLoadingDialog().dismiss();
                        // The checks run in order: lock first, then success, then wrong password,
                        // then any other failure, so a locked reply is never treated as a wrong
                        // password.
                        if (result.isLock())
                        {
                            // 账号被锁
                            String tiptext = AmountFormatter.formatRemainTime(WalletSetPasswordConfirmActivity.this, result.getRemain_time());
                            // The remaining lock time is formatted by AmountFormatter and inserted
                            // into the locked-account string, and the pay-fail dialog offers a
                            // later reminder or finding the password.
                            String lockTip = String.format(getResources().getString(R.string.module_wallet_billno_had_locked), tiptext);
                            showPayFailDialog(lockTip);
                        }
                        else if (result.isResult())
                        {
                            // 支付成功
                            sendPaySuccessResult();

                            // order_to_open asks for the password-free payment set-up page to be
                            // opened right after a successful payment.
                            boolean toOpen = intent.getBooleanExtra("order_to_open", false);
                            if (toOpen)
                            {
                                Intent intent = new Intent(WalletSetPasswordConfirmActivity.this, WalletOpenExemptActivity.class);
                                startActivity(intent);
                            }

                            // When payment_amount is non-empty, sendPaySuccessResult has already
                            // started the success page and finished this activity, so this finish
                            // is only needed for the empty case.
                            if (TextUtils.isEmpty(paymentAmount))
                            {
                                AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
                            }

                        }
                        else if (!result.isPass())
                        {
                            // 密码错误
                            if (result.getLeft_times() == 0)
                            {
                                // No tries left is treated like a lock: the user gets the pay-fail
                                // dialog instead of another attempt.
                                String tiptext = AmountFormatter.formatRemainTime(WalletSetPasswordConfirmActivity.this, result.getRemain_time());
                                String lockTip = String.format(getResources().getString(R.string.module_wallet_billno_had_locked), tiptext);
                                showPayFailDialog(lockTip);
                            }
                            else
                            {
                                // The server's remaining-tries count is inserted into the error
                                // tip, e.g. 2 left gives that tip with "2", and the keypad is
                                // cleared for another attempt without closing the page.
                                String tip = String.format(getResources().getString(R.string.module_wallet_billno_pay_password_error_tip), String.valueOf(result.getLeft_times()));
                                ToastUtil.show(tip);
                                passwordInputManager.clearPassword();
                            }
                        }
                        else
                        {
                            // 支付失败
                            sendPayFailResult();
                            // Any other unsuccessful reply reports PAYMENT/PAY_FAIL and closes the
                            // page.
                            AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
                        }
                    }

                    // A network failure on the payment call is reported to the caller as a payment
                    // failure, the same as a rejected payment.
                    @Override
                    public void onHttpFail(Exception e)
                    {
                        getLoadingDialog().dismiss();
                        e.printStackTrace();
                        // 支付失败
                        WalletUtils.showExceptionMessage(e);
                        sendPayFailResult();
                        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
                    }
                });
            }

            // Failure to fetch the dynamic key also ends the payment as failed, since the order
            // cannot be signed without it.
            @Override
            public void onHttpFail(Exception e)
            {
                getLoadingDialog().dismiss();
                e.printStackTrace();
                // 支付失败
                WalletUtils.showExceptionMessage(e);
                sendPayFailResult();
                AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
            }
        });
    }

    private void sendPayFailResult()
    {
        // Result map shared by the fail, success and cancel reports: result flag, status code,
        // localized name, source component id and order id.
        final MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
        payResult.put("result", false);
        payResult.put("code", "PAYMENT/PAY_FAIL");
        payResult.put("name", getResources().getString(R.string.module_wallet_pay_fail));
        payResult.put("source_component_id", sourceComponentId);
        payResult.put("order_id", orderId);
        // 调用ack
        if (PayAckManager.getInstance().isOrderUseAck(orderId))
        {
            // Orders registered with PayAckManager receive the result through their pay-side ack
            // object; all others get it as the payment_event_pay_result app event.
            PayAckManager.getInstance().getPaySideAck(orderId).doPayResultWithoutAck("payment_event_pay_result", payResult);
        } else { // 触发
            AppFactory.instance().triggerEvent( WalletSetPasswordConfirmActivity.this, "payment_event_pay_result", payResult);
        }
        // Unlike the cancel report, fail and success also fire the event that closes the payment
        // order page.
        AppFactory.instance().triggerEvent(WalletSetPasswordConfirmActivity.this, "event_payment_close_paymentorder_page_from_emoney", payResult);
    }

    private void sendPaySuccessResult()
    {
        // Success is reported by event only when no payment amount was passed; with an amount, the
        // success page receives the amount, source and order id and this page closes.
        final String paymentAmount = intent.getStringExtra("payment_amount");
        if (TextUtils.isEmpty(paymentAmount))
        {
            final MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
            payResult.put("result", true);
            payResult.put("code", "PAYMENT/PAY_SUCCESS");
            payResult.put("name", getResources().getString(R.string.module_wallet_pay_success));
            payResult.put("source_component_id", sourceComponentId);
            payResult.put("order_id", orderId);
            // 调用ack
            if (PayAckManager.getInstance().isOrderUseAck(orderId))
            {
                PayAckManager.getInstance().getPaySideAck(orderId).doPayResultWithoutAck("payment_event_pay_result", payResult);
            } else { // 触发
                AppFactory.instance().triggerEvent(WalletSetPasswordConfirmActivity.this, "payment_event_pay_result", payResult);
            }
            AppFactory.instance().triggerEvent(WalletSetPasswordConfirmActivity.this, "event_payment_close_paymentorder_page_from_emoney", payResult);
        }
        else
        {
            // This local intent shadows the field of the same name; the field still holds the
            // launch extras.
            Intent intent = new Intent(this, WalletPaySuccessPage.class);
            intent.putExtra("payment_amount", paymentAmount);
            intent.putExtra("source_component_id", sourceComponentId);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
            AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
        }
    }

    /**
     * Cancel sends only the pay-result report, without the close-payment-order-page event that
     * fail and success also fire.
     */
    private void sendPayCancelResult()
    {
        final MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
        payResult.put("result", false);
        payResult.put("code", "PAYMENT/PAY_CANCEL");
        payResult.put("name", getResources().getString(R.string.module_wallet_pay_cancel));
        payResult.put("source_component_id", sourceComponentId);
        payResult.put("order_id", orderId);
        // 调用ack
        if (PayAckManager.getInstance().isOrderUseAck(orderId))
        {
            PayAckManager.getInstance().getPaySideAck(orderId).doPayResultWithoutAck("payment_event_pay_result", payResult);
        } else { // 触发
            AppFactory.instance().triggerEvent( WalletSetPasswordConfirmActivity.this, "payment_event_pay_result", payResult);
        }
    }

    private void showPayFailDialog(String errorTip)
    {
        // Both buttons end the payment as failed; the positive one then also opens the
        // find-password tip page.
        DialogUtils util = new DialogUtils(WalletSetPasswordConfirmActivity.this, DialogUtils.DialogEnum.MATERIAL);
        util.title(R.string.module_wallet_tip)
                .content(errorTip)
                .negativeText(R.string.module_wallet_remind_later)
                .negativeColorRes(R.color.wallet_module_main_bg)
                .positiveText(R.string.module_wallet_find_password)
                .positiveColorRes(R.color.wallet_module_main_bg)

                .onNegative(new DialogUtils.SingleClickCallback()
                {
                    @Override
                    public void onClick(DialogUtils dialog)
                    {
                        dialog.dismiss();

                        // 支付失败
                        sendPayFailResult();
                        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
                    }
                })
                .onPositive(new DialogUtils.SingleClickCallback()
                {
                    // The failure is reported and this page closed before the find-password page
                    // starts, so the caller already has a result when the user switches flows.
                    @Override
                    public void onClick(DialogUtils dialog)
                    {
                        dialog.dismiss();

                        // 支付失败
                        sendPayFailResult();
                        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);

                        Intent intent = new Intent(WalletSetPasswordConfirmActivity.this, WalletFindPayPasswordTipActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
        // 屏蔽 back 键和 home 键
        util.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                // Returning true for back and home consumes those keys, so the dialog can be left
                // only through one of its two buttons.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME;
                }
            });

        //点击外层，不会自动dismiss dialog
        util.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Same dialog as showPayFailDialog but used after a failed password check outside payment, so
     * it closes the page without sending any pay result.
     */
    private void showLockDialog(String errorTip)
    {
        DialogUtils util = new DialogUtils(WalletSetPasswordConfirmActivity.this, DialogUtils.DialogEnum.MATERIAL);
        util.title(R.string.module_wallet_tip)
                .content(errorTip)
                .negativeText(R.string.module_wallet_remind_later)
                .negativeColorRes(R.color.wallet_module_main_bg)
                .positiveText(R.string.module_wallet_find_password)
                .positiveColorRes(R.color.wallet_module_main_bg)

                .onNegative(new DialogUtils.SingleClickCallback()
                {
                    @Override
                    public void onClick(DialogUtils dialog)
                    {
                        dialog.dismiss();

                        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
                    }
                })
                .onPositive(new DialogUtils.SingleClickCallback()
                {
                    @Override
                    public void onClick(DialogUtils dialog)
                    {
                        dialog.dismiss();

                        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);

                        Intent intent = new Intent(WalletSetPasswordConfirmActivity.this, WalletFindPayPasswordTipActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
        // 屏蔽 back 键和 home 键
        util.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK|| keyCode == KeyEvent.KEYCODE_HOME;
                }
            });

        //点击外层，不会自动dismiss dialog
        util.getDialog().setCanceledOnTouchOutside(false);
    }

    private void handleFirstSetInput(String confirmPsdStr)
    {
        // confirmPassword null means this is the first entry: it is stored, the keypad cleared and
        // the close button turned into a back arrow for the repeat step.
        if (confirmPassword == null)
        {
            confirmPassword = confirmPsdStr;
            passwordInputManager.clearPassword();
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_set_pay_password_again));
            passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_common_back_selector);
        }
        else
        {
            // The second entry must equal the stored hash; equal hashes mean the same digits,
            // since both were hashed with the same uid.
            if (confirmPassword.equals(confirmPsdStr))
            {
                submitNewPassword(confirmPsdStr);
            }
            else
            {
                // On mismatch the flow restarts from the first entry, with the original title and
                // close button restored.
                ToastUtil.show(R.string.module_wallet_input_password_not_equal);
                confirmPassword = null;
                passwordInputManager.clearPassword();
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_set_pay_password));
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
            }
        }
    }

    /**
     * This is the same two-entry confirm as first set, but with the new-password titles. The
     * stored entry is cleared after a successful submit as well as on mismatch.
     */
    private void handleFindPasswordInput(String currPsw)
    {
        if (confirmPassword != null)
        {
            if (confirmPassword.equals(currPsw))
            {
                // On success submitNewPassword clears confirmPassword and closes both this page
                // and the find-password tip page.
                submitNewPassword(currPsw);
            }
            else
            {
                ToastUtil.show(R.string.module_wallet_input_password_not_equal);
                passwordInputManager.clearPassword();
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                confirmPassword = null;
            }

        }
        else
        {
            confirmPassword = currPsw;
            passwordInputManager.clearPassword();
            passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password_again));
            passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_common_back_selector);
        }
    }

    private void handleChangePasswordInput(final String currPsw)
    {
        // First entry in the change flow: the current password is checked on the server, and only
        // a correct one is stored in newPassword.
        if (newPassword == null && confirmPassword == null && pendingPassword == null)
        {
            verifyPassword(currPsw, new PasswordVerifyCallback()
            {
                @Override
                public void onVerifyResult(boolean isCorrect)
                {
                    if (isCorrect)
                    {
                        newPassword = currPsw;
                        passwordInputManager.clearPassword();
                        passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
                    }
                    else
                    {
                        ToastUtil.show(R.string.module_wallet_payment_password_verify_fail);
                        // On a wrong old password the state stays at the first step, so the next
                        // entry is verified again.
                        newPassword = null;
                        passwordInputManager.clearPassword();
                    }
                }
            });
        }
        else if (confirmPassword == null && newPassword != null && pendingPassword == null)
        {
            // Second entry: the candidate new password is stored in confirmPassword before it is
            // compared with the verified old password held in newPassword.
            passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
            confirmPassword = currPsw;
            passwordInputManager.clearPassword();

            // A new password equal to the current one is rejected and the flow returns to the
            // new-password prompt; otherwise it asks for the repeat.
            if (newPassword.equals(confirmPassword))
            {
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                ToastUtil.show(R.string.module_wallet_newpayment_password_cannot_equal_with_new_password);
                confirmPassword = null;
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
                passwordInputManager.clearPassword();
            }
            else
            {
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password_again));
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_common_back_selector);
            }

        }
        else if (newPassword != null && confirmPassword != null && pendingPassword == null)
        {
            // Third entry: it must match the candidate stored in confirmPassword; a mismatch drops
            // only the candidate and keeps the verified old password.
            passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_common_back_selector);
            if (!confirmPassword.equals(currPsw))
            {
                ToastUtil.show(R.string.module_wallet_input_password_not_equal);
                confirmPassword = null;
                passwordInputManager.setCloseBtnBgn(R.drawable.module_wallet_password_panel_leftangle_close_but_selector);
                passwordInputManager.setTitle(getResources().getString(R.string.module_wallet_please_input_new_payment_password));
                passwordInputManager.clearPassword();
            }
            else
            {
                // Sends the verified old password (newPassword) and the confirmed new one
                // (confirmPassword) to the server.
                changePassword(newPassword, confirmPassword);
            }
        }
    }

    /**
     * 校验密码是否正确
     */
    private void verifyPassword(final String currPsw, final PasswordVerifyCallback callback)
    {
        // The loading dialog is dismissed on every path below, including the lock and
        // wrong-password branches that never call back.
        getLoadingDialog().show();

        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result)
            {
                onDynamicKeyResult(result);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo result)
            {
                String key = result.getKey();

                String uid = String.valueOf(CurrentUser2.getUid());
                // The check request is signed with the MD5 helper over uid, hashed password and
                // dynamic key concatenated, e.g. uid 42, hash H and key K give MD5 of "42HK".
                String sign = MD5.getMD5(uid + currPsw + key);

                WalletApi.checkPaymentPassword(new ModuleWalletPaymentPasswordCheckParam(uid, currPsw, sign), new WalletPaymentHttpCallback<PasswordCheckResult>()
                {
                    @Override
                    public void onHttpSuccess(PasswordCheckResult result)
                    {
                        onPasswordCheckResult(result);
                    }

                    public void onPasswordCheckResult(PasswordCheckResult isCorrect)
                    {
                        getLoadingDialog().dismiss();
                        // Only a passing check calls back; on a lock or a wrong password the
                        // callback is not invoked, and this method shows the dialog or toast
                        // itself.
                        if (isCorrect.isPass())
                        {
                            callback.onVerifyResult(true);
                        }
                        else
                        {
                            // 密码错误
                            if (isCorrect.isLock())
                            {
                                // Locked account: the remaining lock time goes into the lock
                                // dialog, which closes the page whichever button is pressed.
                                String tiptext = AmountFormatter.formatRemainTime(WalletSetPasswordConfirmActivity.this, isCorrect.getRemain_time());
                                String lockTip = String.format(getResources().getString(R.string.module_wallet_billno_had_locked), tiptext);
                                showLockDialog(lockTip);
                            }
                            else
                            {
                                // Not locked: the remaining-tries count goes into the tip and the
                                // keypad is cleared here, not by the caller.
                                String tip = String.format(getResources().getString(R.string.module_wallet_billno_pay_password_error_tip), String.valueOf(isCorrect.getLeft_times()));
                                ToastUtil.show(tip);
                                passwordInputManager.clearPassword();
                            }
                        }
                    }

                    // A network failure on the check is reported as an incorrect password, so the
                    // caller shows its own verify-fail toast and clears the keypad.
                    @Override
                    public void onHttpFail(Exception e)
                    {
                        getLoadingDialog().dismiss();
                        e.printStackTrace();
                        callback.onVerifyResult(false);
                    }

                });
            }

            // A dynamic-key failure shows the exception message and then also calls back with
            // false, so callers show their failure toast as well.
            @Override
            public void onHttpFail(Exception e)
            {
                getLoadingDialog().dismiss();
                WalletUtils.showExceptionMessage(e);
                callback.onVerifyResult(false);
            }

        });
    }

    private void submitNewPassword(final String currPsw)
    {
        getLoadingDialog().show();
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result)
            {
                onDynamicKeyResult(result);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo result)
            {
                // A null key result just stops with the dialog dismissed; the entered password
                // stays in the keypad state.
                if (result != null)
                {
                    String dynamicKey = result.getKey();
                    long userid = CurrentUser2.getUid();

                    // Signs over uid, new password hash and dynamic key; the old-password field of
                    // the bean is left as the empty string for first set and find.
                    String signKey = MD5.getMD5(userid + currPsw + dynamicKey);

                    // 密码设置
                    ModuleWalletSetttingPasswordBean setPassBean = new ModuleWalletSetttingPasswordBean(String.valueOf(userid), signKey, currPsw, "");
                    WalletApi.setPayPassword(setPassBean, new WalletPaymentHttpCallback<Void>()
                    {
                        @Override
                        public void onHttpSuccess(Void result)
                        {
                            onSetPasswordResult(result);
                        }

                        public void onSetPasswordResult(Void isCorrect)
                        {
                            getLoadingDialog().dismiss();
                            ToastUtil.show(R.string.module_wallet_payment_password_set_success);
                            // After a find, this page and the find-password tip page close; after
                            // a first set, every activity except WalletConfigAbleMainActivity is
                            // finished.
                            if (pageType.equals("find_password"))
                            {
                                // 找回支付密码时，关闭当前页面和找回密码提示页
                                confirmPassword = null;
                                closeAndFinish();
                                AppManager.getInstance().finishActivity(WalletFindPayPasswordTipActivity.class);
                            }
                            else
                            {
                                AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
                            }
                        }

                        // On failure only the keypad is cleared; confirmPassword keeps the first
                        // entry, so the next entry is compared with it again.
                        @Override
                        public void onHttpFail(Exception e)
                        {
                            getLoadingDialog().dismiss();
                            // 密码设置失败，重新输入密码。
                            WalletUtils.showExceptionMessage(e);
                            passwordInputManager.clearPassword();
                        }

                    });

                }
                else
                {
                    getLoadingDialog().dismiss();
                }
            }

            // A dynamic-key failure shows the error but leaves the keypad as it is.
            @Override
            public void onHttpFail(Exception e)
            {
                getLoadingDialog().dismiss();
                // 密码设置失败
                WalletUtils.showExceptionMessage(e);
            }
        });
    }

    /**
     * oldPassword is the verified current password hash and newpassword the confirmed new hash;
     * both are part of the signature and the request bean.
     */
    private void changePassword(final String oldPassword, final String newpassword)
    {
        getLoadingDialog().show();
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo moduleWalletGetDynamicKeyResultInfo)
            {
                onDynamicKeyResult(moduleWalletGetDynamicKeyResultInfo);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo wrapper)
            {
                if (wrapper != null)
                {
                    String dynamicKey = wrapper.getKey();

                    long userid = CurrentUser2.getUid();
                    // Signature order is uid, old hash, new hash, key, e.g. uid 42 with O, N and K
                    // gives MD5 of "42ONK"; changing that order changes the signature.
                    String signKey = MD5.getMD5(userid + oldPassword + newpassword + dynamicKey);

                    ModuleWalletSetttingPasswordBean setPassBean = new ModuleWalletSetttingPasswordBean(String.valueOf(userid), signKey, newpassword, oldPassword);

                    WalletApi.setPayPassword(setPassBean, new WalletPaymentHttpCallback<Void>()
                    {
                        @Override
                        public void onHttpSuccess(Void aVoid)
                        {
                            onSetPasswordResult(aVoid);
                        }

                        public void onSetPasswordResult(Void isCorrect)
                        {
                            getLoadingDialog().dismiss();
                            ToastUtil.show(R.string.module_wallet_payment_password_correct_success);
                            // Only this page is finished after a change, unlike first set, which
                            // unwinds the whole set-up sequence.
                            AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);

                        }

                        @Override
                        public void onHttpFail(Exception e)
                        {
                            getLoadingDialog().dismiss();
                            // 密码设置失败，重新输入密码。
                            WalletUtils.showExceptionMessage(e);
                            // The change state is kept on failure, so the next entry is again
                            // compared with confirmPassword as the repeat.
                            passwordInputManager.clearPassword();
                        }
                    });
                }
                else
                {
                    getLoadingDialog().dismiss();
                }
            }

            @Override
            public void onHttpFail(Exception e)
            {
                getLoadingDialog().dismiss();
                // 密码设置失败
                WalletUtils.showExceptionMessage(e);
            }
        });
    }

    private void updateExemptPassword(final String pennyStatus, final String pwd, final String pennyCurrId, final String code)
    {
        //动态密钥
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>()
        {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo moduleWalletGetDynamicKeyResultInfo)
            {
                onDynamicKeyResult(moduleWalletGetDynamicKeyResultInfo);
            }

            public void onDynamicKeyResult(ModuleWalletGetDynamicKeyResultInfo jsonResult)
            {
                //更新服务端免密设置
                String key = jsonResult.getKey();

                // The update request carries the channel code, the new exempt status, its currency
                // id, the hashed password and the uid.
                final ModuleWalletUpdateExemptPwdParam param = new ModuleWalletUpdateExemptPwdParam();
                param.setCode(code);
                param.setPenny_pay_status(pennyStatus);
                param.setPenny_curr_id(pennyCurrId);
                param.setPassword(pwd);

                String uid = String.valueOf(CurrentUser2.getUid());
                param.setUid(uid);

                // Signature order is uid, password hash, status, currency id, key; the channel
                // code is sent but not signed.
                String sign = MD5.getMD5(uid + pwd + pennyStatus + pennyCurrId + key);
                param.setSign(sign);

                WalletApi.updateExemptPwdConfig(param, new WalletPaymentHttpCallback<ModuleWalletUpdateExemptPwdResultInfo>()
                {
                    @Override
                    public void onHttpSuccess(ModuleWalletUpdateExemptPwdResultInfo moduleWalletUpdateExemptPwdResultInfo)
                    {
                        onUpdateExemptResult(moduleWalletUpdateExemptPwdResultInfo);
                    }

                    public void onUpdateExemptResult(ModuleWalletUpdateExemptPwdResultInfo result)
                    {
                        try
                        {
                            // A successful update first hands RESULT_OK back to the caller and
                            // closes, then shows the toast for the status that was requested.
                            if (result.isResult())
                            {
                                onExemptUpdated(result.isResult());
                                // Status "1" shows the exempt-on message; any other value,
                                // including null, shows the exempt-off message.
                                if ("1".equals(pennyStatus))
                                {
                                    ToastUtil.show(R.string.module_wallet_setexamptpwd_on);
                                }
                                else
                                {
                                    ToastUtil.show(R.string.module_wallet_setexamptpwd_off);
                                }
                            }
                            else
                            {
                                // A rejected update shows the server's description and leaves the
                                // page open.
                                ToastUtil.show(result.getDesc());
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    // Network failures of the update show the error but leave the page open, so
                    // the user can close it themselves.
                    @Override
                    public void onHttpFail(Exception e)
                    {
                        e.printStackTrace();
                        WalletUtils.showExceptionMessage(e);
                    }
                });
            }

            @Override
            public void onHttpFail(Exception e)
            {
                WalletUtils.showExceptionMessage(e);
            }
        });

    }

    private void onExemptUpdated(boolean result)
    {
        Intent intent = new Intent();
        intent.putExtra("penny_exempt_pwd_result", result);
        // The result extra is set before closing, so the caller can read whether password-free
        // payment was changed.
        setResult(Activity.RESULT_OK, intent);
        closeAndFinish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The entered-password hashes are dropped when the activity is destroyed.
        newPassword = null;
        confirmPassword = null;
        pendingPassword = null;
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // The slide-out animation must be set right after super.finish() to replace the default
        // exit transition.
        super.finish();
        overridePendingTransition(0, R.anim.module_wallet_push_bottom_out);
    }

    /**
     * Lets the password-check flows continue after the asynchronous server check; verifyPassword
     * calls it with true on a pass and with false on network failures.
     */
    private interface PasswordVerifyCallback
    {
        void onVerifyResult(boolean isCorrect);
    }

    /**
     * 关闭密码输入框并结束当前页面
     */
    private void closeAndFinish()
    {
        // The keypad panel is closed before the activity is finished through AppManager, so it
        // does not stay on screen.
        passwordInputManager.closeDlg();
        AppManager.getInstance().finishActivity(WalletSetPasswordConfirmActivity.class);
    }

    /**
     * 获取加载框
     */
    private MaterialDialog getLoadingDialog()
    {
        if (loadingDialog == null)
        {
            // Indeterminate progress dialog; outside taps cannot dismiss it, so the user waits for
            // the network call to end.
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(R.string.module_wallet_loading_wait_momment)
                    .progress(true, 0).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        return loadingDialog;
    }


    /**
     * A null result is ignored. The close button and the back key both go through the same
     * step-back logic.
     */
    private IPasswordInputResultCallBack inputResultCallback = new IPasswordInputResultCallBack() {
        @Override
        public void onInputResult(PasswordInputResult result) {
            if (result == null) {
                return;
            }
            // The top-left button and the hardware back key both call handleCancel, the same
            // step-back logic as onKeyDown.
            switch (result.getInputResultCode()) {
                case CLICK_TOP_LEFT_BTN:
                case CLICK_KEY_BACK:
                    handleCancel();
                    break;
                // A completed entry passes the raw digits to onPasswordEntered, which hashes them
                // before any flow sees them.
                case INPUT_FINISH:
                    onPasswordEntered(result.getPassword());
                    break;
                default:
                    break;
            }
        }
    };
}
