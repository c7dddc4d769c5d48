/*
 * A transparent activity that starts a cash payment for the channel named in its intent. It shows
 * a wait dialog, picks a CashPayBase subclass by channel string and passes the source component
 * id, channel and order id to its handlePayCert. A ClosePaymentEvent on the EventBus finishes it,
 * onClose hides the wait dialog, and activity results are forwarded to the Pay SDK. For the WeChat
 * channels, a pay state listener keeps the paying flag that onResume checks.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.paysdk.Pay;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.pay.PaymentCloseListener;
import com.nd.sdp.android.ndpayment.pay.channel.AlipayVoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.CashPayBase;
import com.nd.sdp.android.ndpayment.pay.channel.CashVoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.VoucherPay;
import com.nd.sdp.android.ndpayment.pay.channel.WechatPayChannel;
import com.nd.sdp.android.ndpayment.pay.channel.WechatVoucherPay;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

public class PaymentTranslentActivity extends CommonBaseCompatActivity implements PaymentCloseListener{

    /**
     * Stays null when the intent is missing or names an unknown channel; in that case no wait
     * dialog is shown either.
     */
    private CashPayBase payment = null;
    /**
     * Changed only by the WeChat pay state listener: set from onPayStarted and cleared by
     * onPayResult.
     */
    private boolean paying = false;
    private String paymentChannel;
    private String orderId = "";
    private MaterialDialog waitDialog;

    public PaymentTranslentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_translent_activity);
        // ColorDrawable(0) is fully transparent, so whatever lies behind this activity stays
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Intent intent = getIntent();

        if(intent!=null) {
            String sourceComponentId = intent.getStringExtra("source_component_id");
            paymentChannel = intent.getStringExtra("payment_channel");
            String intentOrderId = intent.getStringExtra("order_id");
            orderId = intentOrderId != null ? intentOrderId : "";
            MapScriptable<String, Object> cashParams = new MapScriptable<String, Object>();

            cashParams.put("source_component_id", sourceComponentId);
            cashParams.put("payment_channel", paymentChannel);
            // Unlike the orderId field, the map receives the raw extra, which may be null.
            cashParams.put("order_id", intentOrderId);

            if("CHANNEL_ALIPAY".equals(paymentChannel) || "CHANNEL_ALIPAY_WISE".equals(paymentChannel)) {
                getWaitDialog().show();
                payment = new VoucherPay(this);
                payment.handlePayCert(cashParams);

            } else if(isWechatPay()) {
                getWaitDialog().show();
                payment = new WechatPayChannel(this);
                ((WechatPayChannel)payment).setPayStateListener(new PaymentCenterHelper.PayStateListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPayStarted(boolean paying) {
                        PaymentTranslentActivity.this.paying = paying;
                    }

                    @Override
                    public void onPayResult(ChargeInfo chargeInfo, PayState payState, int code, String message) {
                        PaymentTranslentActivity.this.paying = false;
                    }
                });
                // The listener is attached before handlePayCert so that state changes reported
                // during that call are captured.
                payment.handlePayCert(cashParams);

            } else if("CHANNEL_PAYPAL".equals(paymentChannel)) {
                getWaitDialog().show();
                payment = new CashVoucherPay(this);
                payment.handlePayCert(cashParams);

            } else if("CHANNEL_ADYEN_WEB".equals(paymentChannel)) {
                getWaitDialog().show();
                payment = new WechatVoucherPay(this);
                payment.handlePayCert(cashParams);

            } else if("CHANNEL_ADYEN_SDK".equals(paymentChannel)) {
                getWaitDialog().show();
                payment = new AlipayVoucherPay(this);
                payment.handlePayCert(cashParams);
            }

        }//if(intent)
        // Registration happens even when there is no intent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the activity is destroyed avoids leaking its window.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so finish() runs there.
     */
    public void onEventMainThread(ClosePaymentEvent event){
        try{
            finish();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private boolean isWechatPay(){
        return  "CHANNEL_WECHAT".equals(paymentChannel) || "CHANNEL_WECHAT_WISE".equals(paymentChannel);
    }

    /**
     * Returning here while a WeChat payment is still in progress means the user cancelled it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The paying flag is not cleared here, so each further resume while it is still true sends
        // another cancel notification.
        if(paying && isWechatPay() && payment != null){
            Logger.i("PaymentTranslentActivity", "user cancel wechat pay");
            // orderId comes from the intent, or is the empty string if the intent carried none.
            PayResultNotifier.notifyPayCancel(this, orderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results) {
        super.onActivityResult(requestCode, resultCode, results);
        if(results != null) {
            // Giving the extras the app class loader lets custom Parcelable values in the result
            // be unmarshalled.
            ClassLoader classLoader = getApplicationContext().getClassLoader();
            results.setExtrasClassLoader(classLoader);
        }
        // Forwarded even when results is null, leaving that case to the Pay SDK.
        Pay.onActivityResult(this, requestCode, resultCode, results);
    }

    @Override
    public void onClose() {
        // If no wait dialog exists yet, getWaitDialog builds one just so it can be dismissed.
        getWaitDialog().dismiss();
    }

    /**
     * Builds one indeterminate progress dialog lazily and reuses it; a touch outside the dialog
     * does not close it.
     */
    private MaterialDialog getWaitDialog(){
        if(waitDialog == null){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.payment_please_wait).progress(true, 0);
            waitDialog = builder.build();
            waitDialog.setCanceledOnTouchOutside(false);
        }
        return waitDialog;
    }
}
