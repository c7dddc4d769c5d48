/*
 * Reports the outcome of a payment, including payments made by a friend, to whatever started it.
 * Each public notify method first posts a ClosePaymentEvent on the default EventBus. It then fills
 * the shared static resultParams map with a result flag, a PAYMENT/... code, a display message
 * from resolveMessage, the source component id and the order id. Finally it hands the map to the
 * order's PaySideUsedAck if PayAckManager holds one, and otherwise raises
 * "payment_event_pay_result" through AppFactory. notifyPaySuccess, notifyPayFail, notifyPayCancel
 * and notifyPayWaiting read the static sourceComponentId, so it must be set before they run.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.android.pay.ack.PaySideUsedAck;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

public class PayResultNotifier {

	/**
	 * Android string resource ids that resolveMessage picks by key; each constant pairs with one
	 * case of its switch.
	 */
	private static final int wechatNotInstalledMsgId = R.string.module_ndpayment_please_installed_wechat_app; 
	private static final int friendPayArrivedMsgId = R.string.module_ndpayment_friend_pay_arrived;
	private static final int friendPayFailedMsgId = R.string.module_ndpayment_friend_pay_failed;
	private static final int friendPayPayedMsgId = R.string.module_ndpayment_friend_pay_payed;
	private static final int paySuccessMsgId = R.string.module_ndpayment_pay_success;
	private static final int payFailMsgId = R.string.module_ndpayment_pay_fail;
	private static final int payCancelMsgId = R.string.module_ndpayment_pay_cancel;
	private static final int payWaitingMsgId = R.string.module_ndpayment_pay_waiting;
    private static final int payNotSupportMsgId = R.string.module_ndpayment_pay_apply_not_surpport;

    /**
     * Read by notifyPaySuccess, notifyPayFail, notifyPayCancel and notifyPayWaiting as the
     * "source_component_id" value, so it must be assigned before those calls, or null is reported.
     * The friend notifications and notifyPayNotSupport take the id from their arguments instead.
     */
    public static String sourceComponentId = null;
    public static String lastOrderId = null;
    public static String eventCallback = null;

    /**
     * One map shared by every notify call and passed as is to the ack or AppFactory. No code here
     * clears it: each call overwrites only the keys it sets and keeps the rest. For example, after
     * notifyFriendPayed then notifyPaySuccess, "payed_uid" still holds the earlier friend's id.
     */
    public static MapScriptable<String, Object> resultParams = new MapScriptable<String, Object>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	/**
	 * A friend has paid this order: reports result true with the payer in "payed_uid" and the
	 * caller's source id rather than the static one.
	 */
	public static void notifyFriendPayed(Context mContext, String strOrderId, String strSourceCmpId, String strPayedId) {
        // Posted before the map is filled and delivered, so subscribers that close the payment UI
        // act before the result reaches the ack or the event listener.
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", true);
		resultParams.put("code", "PAYMENT/PAY_FRIEND_PAYED");
        resultParams.put("name", resolveMessage(mContext, "PAY_FRIEND_PAYED"));
		resultParams.put("payed_uid", strPayedId);
		resultParams.put("source_component_id",strSourceCmpId);
        resultParams.put("order_id", strOrderId);

        // An ack registered for this order id takes the result directly; when none exists, for
        // example for a null or unknown id, the result is raised as an app-wide event instead.
        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}
	
	/**
	 * Friend payment request arrived: result true, with the friend in "dest_uid" rather than
	 * "payed_uid".
	 */
	public static void notifyFriendSuccess(Context mContext, String strOrderId, String strSourceCmpId, String strTargetId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", true);
		resultParams.put("code", "PAYMENT/PAY_FRIEND_SUCCESS");
        resultParams.put("name", resolveMessage(mContext, "PAY_FRIEND_SUCCESS"));
		resultParams.put("dest_uid", strTargetId);
		resultParams.put("source_component_id",strSourceCmpId);
        resultParams.put("order_id", strOrderId);

        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}
	
	/**
	 * Friend payment failed: "name" is the caller's strErrMsg as given, not a resolved resource,
	 * and "request_msg" carries the original request text.
	 */
	public static void notifyFriendFailed(Context mContext, String strOrderId, String strSourceCmpId, String strTargetId, String strFriendPayMsg , String strErrMsg) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", false);
		resultParams.put("code", "PAYMENT/PAY_FRIEND_FAILED");
		resultParams.put("name", strErrMsg);
		resultParams.put("request_msg", strFriendPayMsg);
		resultParams.put("dest_uid", strTargetId);
		resultParams.put("source_component_id",strSourceCmpId);
        resultParams.put("order_id", strOrderId);

        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}

	/**
	 * Own payment succeeded; the source id comes from the static sourceComponentId.
	 */
	public static void notifyPaySuccess(Context mContext, String strOrderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", true);
        resultParams.put("code", "PAYMENT/PAY_SUCCESS");
        resultParams.put("name", resolveMessage(mContext, "PAY_SUCCESS"));
        resultParams.put("source_component_id",sourceComponentId);
        resultParams.put("order_id", strOrderId);


        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }

	}
	
	/**
	 * The code is whatever the caller passes, not a fixed PAYMENT/... constant, so receivers see
	 * the payment side's own failure code.
	 */
	public static void notifyPayFail(Context mContext, String strCode, String strErrMsg, String strOrderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", false);
		resultParams.put("code", strCode);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the localized PAY_FAIL
        // text; any other message is passed through unchanged.
        if (!TextUtils.isEmpty(strErrMsg)) {
            resultParams.put("name", strErrMsg);
        } else {
            resultParams.put("name", resolveMessage(mContext, "PAY_FAIL"));
        }
        resultParams.put("source_component_id",sourceComponentId);
        resultParams.put("order_id", strOrderId);

        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}
	
	/**
	 * Cancellation reports result false, the same flag as a failure, so receivers must tell them
	 * apart by "code".
	 */
	public static void notifyPayCancel(Context mContext, String strOrderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        resultParams.put("result", false);
        resultParams.put("code", "PAYMENT/PAY_CANCEL");
        resultParams.put("name", resolveMessage(mContext, "PAY_CANCEL"));
        resultParams.put("source_component_id",sourceComponentId);
        resultParams.put("order_id", strOrderId);

        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}
	
	/**
	 * Waiting for confirmation is also reported with result false; only "code" PAYMENT/PAY_WAITING
	 * marks it as not final.
	 */
	public static void notifyPayWaiting(Context mContext, String strOrderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
	    resultParams.put("result", false);
		resultParams.put("code", "PAYMENT/PAY_WAITING");
	    resultParams.put("name", resolveMessage(mContext, "PAY_WAITING"));
        resultParams.put("source_component_id",sourceComponentId);
        resultParams.put("order_id", strOrderId);

        PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (ack!=null) {
            ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
        } else {
            AppFactory.instance().triggerEvent(mContext, "payment_event_pay_result", resultParams);
        }
	}

    /**
     * Unlike the other notify methods, the source id is read from the caller's param map and the
     * whole body is wrapped in a try.
     */
    public static void notifyPayNotSupport(Context context, MapScriptable param, String strOrderId){
        try{
            EventBus.getDefault().post(new ClosePaymentEvent());
            resultParams.put("result", false);
            resultParams.put("code", "PAYMENT/PAY_NOT_SUPPORT");
            resultParams.put("name", resolveMessage(context, "PAY_NOT_SUPPORT"));
            resultParams.put("source_component_id",param.get("source_component_id"));
            resultParams.put("order_id", strOrderId);
            PaySideUsedAck ack = PayAckManager.getInstance().getPaySideAck(strOrderId);
            if (ack!=null) {
                ack.doPayResultWithoutAck("payment_event_pay_result", resultParams);
            } else {
                AppFactory.instance().triggerEvent(context, "payment_event_pay_result", resultParams);
            }
        }catch (Exception e){
            // Any exception, such as a null param, is only logged. Steps done before it, including
            // the ClosePaymentEvent post, are not undone and no result is delivered.
            Logger.e("PayResultNotification",e.getMessage());
            e.printStackTrace();
        }

	}
	
	/**
	 * Maps a result key to its localized string through the context, for example "PAY_SUCCESS" to
	 * the text of module_ndpayment_pay_success. A key with no case, such as "XYZ", is returned
	 * unchanged. A null key would throw in the string switch, but every shown caller passes a
	 * literal.
	 */
	@NonNull
	private static String resolveMessage(Context mContext, String errMsg) {
		switch (errMsg) {
			case "PLEASE_INSTALLED_WECHAT_APP":
				errMsg=mContext.getString(wechatNotInstalledMsgId);
				break;
			case "PAY_FRIEND_SUCCESS":
				errMsg=mContext.getString(friendPayArrivedMsgId);
				break;
			case "PAY_FRIEND_FAILED":
				errMsg=mContext.getString(friendPayFailedMsgId);
				break;
			case "PAY_FRIEND_PAYED":
				errMsg=mContext.getString(friendPayPayedMsgId);
				break;
			case "PAY_SUCCESS":
				errMsg=mContext.getString(paySuccessMsgId);
				break;
			case "PAY_FAIL":
				errMsg=mContext.getString(payFailMsgId);
				break;
			case "PAY_CANCEL":
				errMsg=mContext.getString(payCancelMsgId);
				break;
			case "PAY_WAITING":
				errMsg=mContext.getString(payWaitingMsgId);
				break;
            case "PAY_NOT_SUPPORT":
                errMsg=mContext.getString(payNotSupportMsgId);
                break;
		}
		// errMsg is reused as the output, so the unmatched-key fallback is the key itself.
		return errMsg;
	}
	
}
