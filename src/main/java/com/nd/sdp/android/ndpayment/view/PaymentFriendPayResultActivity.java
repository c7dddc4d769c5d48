/*
 * Shows the outcome of a friend-pay (代付) request and offers one follow-up action. onCreate reads
 * the order id, source component id, request message, target user id and result code from saved
 * state or from the launching intent's extras. It then renders success or failure from resultCode.
 * On success the left button opens a chat with destUid; on failure it fetches a dynamic key,
 * builds a signed PaymentFriendPayMsg, resends it, and switches the page to success when the send
 * returns. resultCode is the state shared by the rendering, the left-button branch and
 * onSaveInstanceState, which writes it back under the same keys restoreState reads.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.security.MD5;

/**
 * 好友代付结果页面
 */
public class PaymentFriendPayResultActivity extends BaseActivity {
    private ImageView resultIcon;
    private TextView resultText;
    private Button leftButton; // 去聊天或者重新发送
    private Button rightButton;// 关闭按钮

    private String orderId;
    private String sourceComponentId;
    private String requestMsg;
    private long destUid;
    /**
     * Only the exact string "PAYMENT/PAY_FRIEND_SUCCESS" counts as success; any other value,
     * including null when neither bundle exists, takes the failure path.
     */
    private String resultCode; // 支付结果 code:PAYMENT/PAY_FRIEND_SUCCESS 说明成功 否则失败

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.payment_btn_friend_pay_result_left) {
                onLeftButtonClick();
            } else if (v.getId() == R.id.payment_btn_friend_pay_result_right) {
                PaymentFriendPayResultActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_friend_pay_common_result);
        setToolbarTitle(R.string.payment_friend_pay_result);
        bindViews();
        bindListeners();
        
        // Saved state wins over intent extras, so a recreated page keeps a resultCode that a
        // successful resend changed instead of going back to the intent's original code.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(getIntent().getExtras());
        }
        
        // This must run after restoreState, because it reads resultCode.
        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(resultCode)) {
            showSuccessState();
        } else {
            showFailedState();
        }
        
        // hide title name
        setTitle(null);
    }
    
    private void restoreState(Bundle bundle) {
        if(bundle != null) {
            // Missing string keys fall back to empty strings, and a missing code falls back to
            // "PAYMENT/PAY_FRIEND_FAILED", so the page renders as failed.
            orderId = bundle.getString("order_id", "");
            sourceComponentId = bundle.getString("source_component_id", "");
            requestMsg = bundle.getString("request_msg", "");
            destUid = Long.parseLong(bundle.getString("dest_uid", ""));
            resultCode = bundle.getString("code", "PAYMENT/PAY_FRIEND_FAILED");
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("source_component_id", sourceComponentId);
        outState.putString("request_msg", requestMsg);
        // destUid is stored as a string because restoreState reads it with getString and parses
        // it, which keeps saved state and intent extras in one format.
        outState.putString("dest_uid", Long.toString(destUid));
        outState.putString("code", resultCode);
    }

    private void bindViews() {
        resultIcon = (ImageView)findView(R.id.payment_iv_frient_pay_result);
        resultText = (TextView)findView(R.id.payment_tv_frient_pay_result);
        leftButton = (Button)findView(R.id.payment_btn_friend_pay_result_left);
        rightButton = (Button)findView(R.id.payment_btn_friend_pay_result_right);
    }

    private void showSuccessState() {
        resultIcon.setBackgroundResource(R.drawable.general_not_icon_praise);
        resultText.setText(R.string.payment_friend_pay_result_success);
        leftButton.setText(R.string.payment_friend_pay_goto_chat_page);
    }

    private void showFailedState() {
        resultIcon.setBackgroundResource(R.drawable.general_not_icon_404);
        resultText.setText(R.string.payment_friend_pay_result_failed);
        leftButton.setText(R.string.payment_friend_pay_resend);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        setupBackNavigation();
    }
    
    private void onLeftButtonClick() {
        // This is the same check as in onCreate; after a resend sets resultCode to success, a
        // second click opens the chat instead of resending.
        if ("PAYMENT/PAY_FRIEND_SUCCESS".equals(resultCode)) {
            // The chat page is opened through the app factory page URI with destUid as its id, and
            // this page then finishes.
            AppFactory.instance().getIApfPage().goPage(this, "cmp://com.nd.social.im/chat?id=" + destUid);
            finish();
        } else { // 代付失败
            // 失败后重新去下载dynamicKey
            WalletPaymentApi.getDynamicKey(new WalletPaymentHttpCallback() {
                @Override
                public void onHttpSuccess(Object result) {
                    handleDynamicKey((ModuleWalletGetDynamicKeyResultInfo)result);
                }

                @Override
                public void onHttpFail(Exception e) {
                    e.printStackTrace();
                    ErrorToast.showErrorToast(
                            PaymentFriendPayResultActivity.this, e);
                }

                public void handleDynamicKey(ModuleWalletGetDynamicKeyResultInfo result) {
                    String dynamicKey = result.getKey();
                    StringBuilder buffer = new StringBuilder();
                    // The signed string joins the current user id, destUid, orderId,
                    // sourceComponentId and the dynamic key in that order, with no separators. For
                    // example, user 100, target 200, order "A1", component "c" and key "k" give
                    // "100200A1ck", and its MD5 becomes the message's last argument.
                    long sourceUid = UCManager.getInstance().getCurrentUserId();
                    buffer.append(sourceUid).append(destUid).append(orderId)
                            .append(sourceComponentId).append(dynamicKey);

                    PaymentFriendPayMsg sendMsg = new PaymentFriendPayMsg(
                            Long.toString(destUid), orderId, sourceComponentId,
                            requestMsg, MD5.getMD5(buffer.toString()));
                    // 发送代付请求
                    WalletPaymentApi.sendFriendPay(sendMsg, new WalletPaymentHttpCallback() {
                        @Override
                        public void onHttpSuccess(Object result) {
                            handleSendResult((PaymentSendFriendPayResult)result);
                        }
                        @Override
                        public void onHttpFail(Exception e) {
                            // A failure in either request only shows a toast; resultCode is
                            // unchanged, so the page stays failed and the button can be pressed
                            // again.
                            e.printStackTrace();
                            ErrorToast.showErrorToast(PaymentFriendPayResultActivity.this, e);
                        }
                        
                        public void handleSendResult(PaymentSendFriendPayResult result) {
                            // Any success callback marks the page as succeeded; the returned
                            // result object is not inspected.
                            resultCode = "PAYMENT/PAY_FRIEND_SUCCESS";
                            showSuccessState();
                        }
                    });
                }
            });
        }
        
    }
    
}
