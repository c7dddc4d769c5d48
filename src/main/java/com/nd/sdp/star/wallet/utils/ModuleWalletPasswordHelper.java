/*
 * Wraps a PasswordInputManager dialog for entering the payment password, and in one mode verifies
 * the entry with the server. The first constructor forwards raw input results to the caller. The
 * second constructor handles the results itself: back or top-left closes the dialog, and finished
 * input calls verifyPaymentPassword. Verification fetches a dynamic key, hashes the password with
 * the user id, signs the hash and sends both to checkPaymentPassword while a shared waiting dialog
 * is shown. The outcome goes to the caller's callback, to a lock dialog that offers password
 * recovery, or to a toast showing how many attempts are left.
 */
package com.nd.sdp.star.wallet.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.password.IPasswordInputResultCallBack;
import com.nd.sdp.android.password.PasswordInputManager;
import com.nd.sdp.android.password.widget.PasswordInputResult;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.starmodule.util.dialogs.DialogUtils;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.module.activity.WalletFindPayPasswordTipActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletPaymentPasswordCheckParam;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletQueryIsSetPasswordResultInfo;
import com.nd.sdp.star.wallet.module.entity.PasswordCheckResult;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.sdp.walletpaycommon.service.WalletPaymentCommonService;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.security.MD5;

public class ModuleWalletPasswordHelper {
    private Context mCtx;
    private PasswordInputManager mPswManager;
    private MaterialDialog mWaitingDlg;

    public interface IModuleWalletVerifyPswCallback{
        /**
         * The password passed here is the SHA-512 hash of the user id joined with the typed
         * password, as sent to the server, not the typed text.
         */
        void checkResult(PasswordCheckResult result,String password);
        void failed(Exception ex);
    }

    /***
     * @param ctx 上下文，用来显示
     * @param callBack 密码输入的回调，不用自己验证密码
     */
    public ModuleWalletPasswordHelper(Context ctx,IPasswordInputResultCallBack callBack) {
        // In this raw mode the caller's callback receives every input result and must handle
        // verification itself.
        this.mCtx = ctx;
        this.mPswManager = new PasswordInputManager(mCtx,true,callBack);
        setPswManagerContentDescription();
    }

    /**
     * @param ctx 上下文，用来显示
     * @param callback 验证密码的回调，这里面不用自己验证
     */
    public ModuleWalletPasswordHelper(Context ctx, final IModuleWalletVerifyPswCallback callback) {
        this.mCtx = ctx;
        this.mPswManager = new PasswordInputManager(mCtx,false,new IPasswordInputResultCallBack() {
            @Override
            public void onInputResult(PasswordInputResult passwordInputResult) {
                // A null result is ignored, as is any result code other than back, top-left or
                // finished input.
                if(passwordInputResult == null) {
                    return;
                }

                switch (passwordInputResult.getInputResultCode()) {
                    case CLICK_KEY_BACK:
                    case CLICK_TOP_LEFT_BTN:
                        showInputPassword(false);
                        break;
                    case INPUT_FINISH:
                        verifyPaymentPassword(passwordInputResult.getPassword(),callback);
                        break;
                    default:
                        break;
                }
            }
        });
        // A title is set only in this verifying mode; the raw-mode constructor keeps the manager's
        // own default.
        this.mPswManager.setTitle(ctx.getText(R.string.module_wallet_input_pay_password).toString());
        setPswManagerContentDescription();
    }

    private void setPswManagerContentDescription() {
        // Both constructors call this method so that screen readers get the delete-button label
        // and the password-length announcement format.
        mPswManager.setDeleteButtonContentDescription(mCtx.getResources().getString(R.string.module_wallet_accessibility_password_input_delete));
        mPswManager.setPwdContentDescriptionFormat(mCtx.getResources().getString(R.string.module_wallet_accessibility_password_input_length));
    }

    public void checkHasPsw(WalletPaymentHttpCallback<ModuleWalletQueryIsSetPasswordResultInfo> callback) {
        WalletApi.queryIsSetPassword(callback);
    }

    /**
     * 显示或者隐藏密码输入框
     */
    public void showInputPassword(boolean isShow) {
        if(mPswManager != null) {
            if(isShow) {
                mPswManager.show();
            }else{
                // The entered digits are cleared before the dialog closes, so the dialog starts
                // empty when it is shown again.
                mPswManager.clearPassword();
                mPswManager.closeDlg();
            }
        }
    }

    public void clearInputPassword() {
        if(mPswManager != null) {
            mPswManager.clearPassword();
        }
    }

    public void verifyPaymentPassword(final String password, final IModuleWalletVerifyPswCallback callback){
        // The waiting dialog is shown before the request. Every outcome below dismisses it: the
        // check reply, a failed check request, a failed key request, and an exception while
        // hashing.
        this.getWaitingDlg().show();
        WalletApi.getDynamicKey(new WalletPaymentHttpCallback<ModuleWalletGetDynamicKeyResultInfo>() {
            @Override
            public void onHttpSuccess(ModuleWalletGetDynamicKeyResultInfo result) {
                try {
                    String key = result.getKey();
                    // For example, uid "42" and password "123456" give psw = SHA512("42123456")
                    // and sign = MD5("42" + psw + key). A fresh key is fetched for each check.
                    String uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
                    final String psw = WalletPaymentCommonService.getSHA512(uid + password);
                    final String sign = MD5.getMD5(uid + psw + key);
                    WalletApi.checkPaymentPassword(new ModuleWalletPaymentPasswordCheckParam(uid,psw,sign),new WalletPaymentHttpCallback<PasswordCheckResult>() {
                        @Override
                        public void onHttpSuccess(PasswordCheckResult result) {
                            getWaitingDlg().dismiss();
                            // On a pass, the caller is notified first and then the input dialog
                            // closes. On a lock, a dialog shows the formatted remaining lock time.
                            // Otherwise a toast shows the remaining attempts and the input dialog
                            // stays open.
                            if(result.isPass()) {
                                if(callback != null) {
                                    callback.checkResult(result,psw);
                                }
                                showInputPassword(false);
                            }else{
                                if(result.isLock()) {
                                    String tipText = AmountFormatter.formatRemainTime(mCtx,result.getRemain_time());
                                    String lockTip = String.format(mCtx.getResources().getString(R.string.module_wallet_billno_had_locked), tipText);
                                    showPasswordLockDialog(lockTip);
                                }else {
                                    String tip = String.format(mCtx.getResources().getString(R.string.module_wallet_billno_pay_password_error_tip), String.valueOf(result.getLeft_times()));
                                    ToastUtil.show(tip);
                                }
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            getWaitingDlg().dismiss();
                            if(callback != null) {
                                callback.failed(e);
                            }
                        }
                    });
                }catch (Exception ex){
                    getWaitingDlg().dismiss();
                    ex.printStackTrace();
                    if(callback != null) {
                        callback.failed(ex);
                    }
                }
            }

            @Override
            public void onHttpFail(Exception e) {
                getWaitingDlg().dismiss();
                if(callback != null) {
                    callback.failed(e);
                }
            }
        });

        // Runs as soon as the key request is sent, not when it returns, so the typed digits are
        // cleared while verification is pending.
        clearInputPassword();
    }

    public void showPasswordLockDialog(String errorTip) {

        // Both buttons close this dialog and the password input, and the positive button also
        // opens the password recovery screen.
        DialogUtils dialogUtils = new DialogUtils(mCtx,DialogUtils.DialogEnum.MATERIAL);
        dialogUtils.title(R.string.module_wallet_tip)
                .content(errorTip)
                .negativeText(R.string.module_wallet_remind_later)
                .negativeColorRes(R.color.wallet_module_main_bg)
                .positiveText(R.string.module_wallet_find_password)
                .positiveColorRes(R.color.wallet_module_main_bg)
                .onNegative(new DialogUtils.SingleClickCallback() {
                    @Override
                    public void onClick(DialogUtils dialog) {
                        dialog.dismiss();
                        showInputPassword(false);
                    }
                })
                .onPositive(new DialogUtils.SingleClickCallback() {
                    @Override
                    public void onClick(DialogUtils dialog) {
                        dialog.dismiss();
                        showInputPassword(false);
                        Intent resetPasswordIntent = new Intent(mCtx, WalletFindPayPasswordTipActivity.class);
                        mCtx.startActivity(resetPasswordIntent);
                    }
                })
                .show();

        // Returning true consumes the back and home keys, and outside touches are disabled below,
        // so the dialog closes only through its buttons.
        dialogUtils.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
            }
        });

        dialogUtils.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * 在输入密码框上面添加视图
     */
    public void addExtendView(View extendView) {
        mPswManager.addExpendView(extendView);
    }

    /**
     * 设置输入密码框的标题
     */
    public void setTitle(String title) {
        mPswManager.setTitle(title);
    }

    /**
     * Built on first use and reused for the life of the helper. It shows indeterminate progress
     * and ignores outside touches.
     */
    private MaterialDialog getWaitingDlg(){
        if(mWaitingDlg == null){
            mWaitingDlg = new MaterialDialog.Builder(mCtx).content(R.string.module_wallet_loading_wait_momment).progress(true,0).build();
            mWaitingDlg.setCanceledOnTouchOutside(false);
        }
        return mWaitingDlg;
    }

}
