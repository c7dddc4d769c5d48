/*
 * Runs cash-style payments in two ways: payByCashParam builds a CashPayParam from a ready map of
 * payment parameters, while payByVoucher first asks the wallet server for that CashPayParam. Both
 * paths end in the inherited startPay(Context, CashPayParam), and a non-empty string returned from
 * it is treated as a failure message. The result hooks report success, waiting, cancel and failure
 * through PayResultNotifier with componentId. Static PayResultNotifier fields are written along
 * the way, so they hold the values of the latest call.
 */
package com.nd.sdp.android.ndpayment.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.android.ndpayment.pay.PaymentCloseListener;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.android.ndpayment.entity.CashPayparamDetail;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.ndpayment.entity.PaymentGetAlipayVoucherParam;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class CashPayBase extends PaymentCenterHelper {
	
	/**
	 * Holds the last string returned by startPay(Context, CashPayParam); it is overwritten on
	 * every attempt and read only right after it is set.
	 */
	private String payUrl;
	protected Context context = null;
	public CashPayBase(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Null data throws at once. A missing "data" entry leaves detailMap null, so the first get
	 * throws; that exception, like a failed String cast, has its stack trace printed and is
	 * rethrown to the caller.
	 */
	public void payByCashParam(Map<String, Object> data) throws Exception {
		if (data == null) {
			throw new IllegalArgumentException(
					"the aliPay mothod does not surpport null parameter");
		}
		try {
			String source_component_id = (String) data
					.get("source_component_id");
			PayResultNotifier.sourceComponentId = source_component_id;
			String event_callback = (String) data.get("event_callback");
			PayResultNotifier.eventCallback = event_callback;
			CashPayParam resultInfo = new CashPayParam();
			CashPayparamDetail detailInfo = new CashPayparamDetail();
			@SuppressWarnings("unchecked")
			Map<String, Object> detailMap = (Map<String, Object>) data
					.get("data");
			detailInfo.setPayParams((String) detailMap.get("PayParams"));
			detailInfo.setPublicKey((String) detailMap.get("PublicKey"));
			detailInfo.setChannel((String) detailMap.get("Channel"));
			detailInfo.setOrderNo((String) detailMap.get("OrderNo"));
			detailInfo.setAmount((String) detailMap.get("Amount"));
			detailInfo.setClientIp((String) detailMap.get("ClientIp"));
			detailInfo.setSubject((String) detailMap.get("Subject"));
			detailInfo.setBody((String) detailMap.get("Body"));
			detailInfo.setTimeExpire((String) detailMap.get("TimeExpire"));
			detailInfo.setRemark((String) detailMap.get("Remark"));
			detailInfo.setSign((String) detailMap.get("Sign"));
			resultInfo.setData(detailInfo);
			resultInfo.setErrorCode((String) data.get("errorCode"));
			resultInfo.setMsg((String) data.get("msg"));
			// A non-empty result counts as a failure and becomes the message; a null or empty
			// result reports nothing here.
			payUrl = startPay(context, resultInfo);
			if (!TextUtils.isEmpty(payUrl)) {
				onPayFailed(payUrl);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			throw e;
		}
	}
	
	public void payByVoucher(final String sourceComid, final String payChannel,
			final String internalOrderId) {
		PaymentGetAlipayVoucherParam payParam = new PaymentGetAlipayVoucherParam();
		payParam.setPayment_channel(payChannel);
		payParam.setOrder_id(internalOrderId);
		// Public key and wallet sign are sent empty, and calSign is called only after all four
		// fields are set.
		payParam.setPublic_key("");
		payParam.setWallet_sign("");
		try {
			payParam.setSign(payParam.calSign());
			WalletPaymentApi.payVoucher(payParam,
					new WalletPaymentHttpCallback() {
						@Override
						public void onHttpSuccess(Object t) {
							handleResult((CashPayParam) t);
						}

						private void handleResult(CashPayParam resultInfo) {
							// Both callbacks call onClose first when the context implements
							// PaymentCloseListener, so the page is told to close whether the
							// request succeeds or fails.
							if (context instanceof PaymentCloseListener) {
								((PaymentCloseListener) context).onClose();
							}
							onCashPayResult(sourceComid, resultInfo);
						}

						@Override
						public void onHttpFail(Exception e) {
							if (context instanceof PaymentCloseListener) {
								((PaymentCloseListener) context).onClose();
							}
							ThrowableExtension.printStackTrace(e);
							if (e.getCause() != null) {
								ToastUtil.show(e.getCause().getMessage());
							} else {
								ToastUtil.show(e.getMessage());
							}
							EventBus.getDefault().post(
									new ClosePaymentEvent());
						}
					});
		} catch (Exception e) {
			// A failure while signing or sending the request closes the page and posts
			// ClosePaymentEvent, but shows no toast, unlike the callback failure path.
			if (context instanceof PaymentCloseListener) {
				((PaymentCloseListener) context).onClose();
			}
			ThrowableExtension.printStackTrace(e);
			EventBus.getDefault().post(new ClosePaymentEvent());
		}
	}

	private void onCashPayResult(String sourceComid, CashPayParam resultInfo) {
		PayResultNotifier.sourceComponentId = sourceComid;
		payUrl = startPay(context, resultInfo);
		if (!TextUtils.isEmpty(payUrl)) {
			onPayFailed(payUrl);
		}
	}

	/**
	 * Any exception from payByCashParam, including the null check, is reported through onPayFailed
	 * with its message instead of reaching the caller.
	 */
	@Override
	public void startPay(MapScriptable<String, Object> data) {
		try {
			payByCashParam((Map<String, Object>) data);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			onPayFailed(e.getMessage());
		}
	}

	private void closeOrderPage() {
		// If a PaymentOrderDetailAcvitity is open, it switches to its success page and is
		// finished; otherwise success goes straight to PayResultNotifier.
		Activity lastActivity = ActivityStack.getLast(PaymentOrderDetailAcvitity.class);
		if (lastActivity != null && lastActivity instanceof PaymentOrderDetailAcvitity) {
			((PaymentOrderDetailAcvitity)lastActivity).startSuccessPage();
			lastActivity.finish();
		} else {
			PayResultNotifier.notifyPaySuccess(context, componentId);
		}
	}

	@Override
	protected void onPaySuccess() {
		closeOrderPage();
	}

	@Override
	protected void onPayConfirming() {
		PayResultNotifier.notifyPayWaiting(context, componentId);
	}

	@Override
	protected void onPayCancelled() {
		PayResultNotifier.notifyPayCancel(context, componentId);
	}

	@Override
	protected void onPayFailed(String strMsg) {
		PayResultNotifier.notifyPayFail(context,
				"PAYMENT/PAY_FAIL", strMsg, componentId);
	}
}
