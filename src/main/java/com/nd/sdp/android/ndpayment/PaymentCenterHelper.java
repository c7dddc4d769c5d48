/*
 * Base for payment channels that pay through the "99" payment centre SDK via Pay.doPay. startPay
 * checks the server's CashPayParam, turns it into JSON, tells the optional PayStateListener that
 * payment started, and passes a new PayCallbackHandler as the SDK callback. The handler reports
 * the raw result to the listener on the callback's thread. It then posts a message to its own
 * Looper thread, where success, cancel or fail calls the matching abstract hook and posts a
 * ClosePaymentEvent. startPay should therefore run on a thread with a Looper, usually the main
 * thread.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.paysdk.Pay;
import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.ndpayment.pay.channel.PaymentChannelBase;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 支付中心服务
 */
public abstract class PaymentCenterHelper extends PaymentChannelBase {
	/**
	 * 支付状态变迁监听器
	 */
	public interface PayStateListener {
        /**
         * Called only with true, from startPay, just before Pay.doPay.
         */
        void onPayStarted(boolean isSuccess);
        /**
         * Called on the SDK callback's thread, before the subclass hooks run on the handler's
         * thread.
         */
        void onPayResult(ChargeInfo chargeInfo, PayState payState, int retCode, String errorMsg);
    }

    public PaymentCenterHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected abstract void onPayConfirming();
	
	/**
	 * The subclass hooks below run on the Looper thread of the handler created in startPay.
	 */
	protected abstract void onPaySuccess();
	
	protected abstract void onPayFailed(String errorMessage);
	
	protected abstract void onPayCancelled();
	
	/**
	 * Optional; null skips every listener call, and subclasses assign it.
	 */
	protected PayStateListener listener;

    /**
     * Carries the four SDK callback values through Message.obj so handleMessage can rebuild them
     * on the handler's thread.
     */
    private final class Pay99Result {
        private ChargeInfo chargeInfo;
        private PayState payState;
        private int retCode;
        private String errorMsg;

        public Pay99Result(ChargeInfo chargeInfo, PayState payState, int retCode, String errorMsg) {
            this.chargeInfo = chargeInfo;
            this.payState = payState;
            this.retCode = retCode;
            this.errorMsg = errorMsg;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public PayState getPayState() {
            return this.payState;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * calls startPay. Creating it on a thread without a Looper throws.
     */
    private class PayCallbackHandler extends Handler implements PayCallBack {
        /**
         * Weak so a message arriving after the helper has been collected is dropped instead of
         * keeping the helper alive.
         */
        WeakReference<PaymentCenterHelper> helperRef;
        public PayCallbackHandler(PaymentCenterHelper helper) {
            this.helperRef = new WeakReference<PaymentCenterHelper>(helper);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        //支付结果
        @Override
        public void onComplete(ChargeInfo chargeInfo, PayState payState, int retCode, String errorMsg) {
            // The listener gets every state, including ones handleMessage ignores.
            if(PaymentCenterHelper.this.listener != null) {
                PaymentCenterHelper.this.listener.onPayResult(chargeInfo, payState, retCode, errorMsg);
            }

            //转发至Handler所在线程处理
            Message msg = new Message();
            msg.obj = new Pay99Result(chargeInfo, payState, retCode, errorMsg);
            // Queues the result to the handler's thread, so the UI-facing hooks below do not run
            // on the SDK's callback thread.
            super.sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            PaymentCenterHelper helper = helperRef.get();
            // Drops foreign messages and results for a collected helper.
            if (msg == null || ! (msg.obj instanceof Pay99Result) || helper == null) {return;}

            Pay99Result pay99Result = (Pay99Result) msg.obj;
            PayState payState = pay99Result.getPayState();
            // A null payState would throw here; states other than Success, Cancel and Fail reach
            // only the listener.
            switch (payState) {
                case Success:
                    Logger.i("PaymentCenterHelper","前台支付返回值:支付成功");
                    PaymentCenterHelper.this.onPaySuccess();
                    EventBus.getDefault().post(new ClosePaymentEvent());
                    break;

                case Cancel:
                    Logger.i("PaymentCenterHelper","前台支付返回值:支付取消");
                    helper.onPayCancelled();
                    EventBus.getDefault().post(new ClosePaymentEvent());
                    break;

                case Fail:
                    Logger.e("PaymentCenterHelper","前台支付返回值:支付失败。状态码："+pay99Result.getRetCode()+", 错误信息:" + pay99Result.getErrorMsg());
                    helper.onPayFailed(pay99Result.getErrorMsg());
                    EventBus.getDefault().post(new ClosePaymentEvent());
                    break;

                default:
                    break;
            }


        }
    }

    /**
	 * 调用99前台支付
	 * @param context
	 * @return 支付失败消息。参数为空或支付正常启动时返回空字符串（""）
	 */
	protected String startPay(Context context, CashPayParam result) {
		// No charge data: returns "" as if started, with nothing started and the listener not
		// told.
		if (result == null) {
			return "";
		} else if ("0".equals(result.getErrorCode())
				&& result.getData() != null
				&& result.getData().getPayParams() != null
				&& result.getData().getPayParams().length() > 0) {

            String json = null;
            try {
                // Serializes the whole CashPayParam, not only its pay params, and that JSON is
                // what the SDK receives.
                json = new ObjectMapper().writeValueAsString(result);
            } catch (JsonProcessingException e) {
                Logger.e("PaymentCenterHelper","前台支付失败:支付信息转换为json出错");
                // A serialization error ends the attempt before the listener or the SDK is called.
                return  "支付信息转换为json出错";
            }
			// 通知监听器支付已启动
			if(listener != null) {
				listener.onPayStarted(true);
            }

            Logger.i("PaymentCenterHelper","调用99支付中心doPay方法");
            // A fresh handler per call, so each payment's callback reaches its own handler.
            Pay.doPay(context, json, new PayCallbackHandler(this));
            return "";
		} else {
			// Non-zero error code or empty pay params: returns the server's message, which the
			// caller shows as the failure.
			return result.getMsg();
		}
	}
}
