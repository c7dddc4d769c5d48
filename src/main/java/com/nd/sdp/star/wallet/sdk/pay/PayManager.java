/*
 * Drives an e-money payment from a component's request to the events that report its outcome.
 * startPay parses the pay_params JSON, queries the order status by order_id and merges the reply
 * into payParams. routePayResult then either opens a channel-selection or quick-recharge screen or
 * hands off to status handling. Status handling reports the codes mapped to PAYMENT/MOBILE_MISSING
 * and PAYMENT/PWD_MISSING as failures and opens a setup screen, pays directly with a dynamic-key
 * signed request when exempt is set, or opens password confirmation. Instance fields carry state
 * between these steps, so later steps rely on startPay and routePayResult having filled them
 * first.
 */
package com.nd.sdp.star.wallet.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.base.CurrentUser;
import com.nd.sdp.star.wallet.module.activity.WalletPayChannelSelectActivity;
import com.nd.sdp.star.wallet.module.activity.WalletPaySuccessPage;
import com.nd.sdp.star.wallet.module.activity.WalletRegisterActivity;
import com.nd.sdp.star.wallet.module.activity.WalletSetPasswordConfirmActivity;
import com.nd.sdp.star.wallet.module.activity.WalletShortcutRechargeActivity;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.star.wallet.module.entity.QueryOrderStatusResultInfo;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderParam;
import com.nd.sdp.star.wallet.sdk.entity.PayOrderResultInfo;
import com.nd.sdp.star.wallet.utils.FastJsonUtil;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付入口
 */
public class PayManager {
	/**
	 * Replaced by every getInstance call, so it refers only to the most recently created manager.
	 */
	private static PayManager sInstance = null;
	/**
	 * routePayResult may replace this with notify_component_id before the result events are built.
	 */
	private String sourceComponentId = "";       // 发起支付的组件ID
	private JSONObject payParams = null;
	private Map<String, Object> params = null;   // SDK方法参数
	/**
	 * routePayResult copies this and statusCode from the merged payParams, and handleStatusCode
	 * and handlePayError read them.
	 */
	private boolean exempt = false;
	private String statusCode = null;

	/**
	 * Each call builds a new PayManager, so one payment flow's fields never carry over into the
	 * next flow's instance.
	 */
	public static PayManager getInstance() {
		sInstance = new PayManager();
		return sInstance;
	}

	private PayManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 开始支付
	 */
	public void startPay(final Context context, final Map<String, Object> param) {
		// Requests without pay_params are dropped silently; no message or event is produced.
		if (param == null || !param.containsKey("pay_params")) {
			return;
		}

		String orderId = null;
		try {
			// pay_params must hold JSON text. Malformed JSON shows an error message and ends the
			// flow.
			payParams = new JSONObject((String) param.get("pay_params"));
			orderId = payParams.optString("order_id");
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
			WalletUtils.showExceptionMessage(e);
			return;
		}

		// 刷新订单状态
		if (!TextUtils.isEmpty(orderId)) {
			WalletApi.queryOrderStatus(orderId, new WalletPaymentHttpCallback() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onHttpSuccess(Object o) {
					applyResult((QueryOrderStatusResultInfo) o);
				}

				public void applyResult(QueryOrderStatusResultInfo result) {
					// The merge must run before routing because routePayResult reads status_code
					// and exempt from payParams.
					applyOrderStatus(result);
					routePayResult(context, param);
				}

				@Override
				public void onHttpFail(Exception e) {
					ThrowableExtension.printStackTrace(e);
					// A failed status query only shows a message; no pay-result event is sent, so
					// listeners get no outcome.
					WalletUtils.showExceptionMessage(e);
				}
			});
		}
	}

	private void applyOrderStatus(QueryOrderStatusResultInfo result) {
		// A null result leaves payParams as parsed. For example, a request without status_code
		// then routes with "" and, with exempt absent, ends in the password confirmation screen.
		if (result != null) {
			try {
				// Server values replace the caller's for these keys. Keys such as quick_pay and
				// to_open keep the caller's values and are read later.
				payParams.put("status_code", result.getStatus_code());
				payParams.put("msg", result.getMsg());
				payParams.put("success", result.isSuccess());
				payParams.put("order_id", result.getOrder_id());
				payParams.put("order_no", result.getOrder_no());
				payParams.put("payment_channel", result.getPayment_channel());
				payParams.put("exempt", result.isExempt());
				payParams.put("public_key", result.getPublic_key());
				payParams.put("wallet_sign", result.getWallet_sign());
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				WalletUtils.showExceptionMessage(e);
			}
		}
	}

	private void routePayResult(final Context context, final Map<String, Object> param) {
		// 接收支付结果通知的组件ID
		String reciveComponentID = (String) param.get("notify_component_id");
		params = param;
		sourceComponentId = (String) param.get("source_component_id");
		// optString returns an empty string for a missing key, so the equals checks that follow
		// never see null here.
		statusCode = payParams.optString("status_code");
		exempt = payParams.optBoolean("exempt");
		if (statusCode.equals("20010001")) {
			// 需要先选择支付渠道
			Intent intent;
			// 快捷支付
			if (payParams.optInt("quick_pay") == 1) {
				// Both screens start from the application context, so FLAG_ACTIVITY_NEW_TASK is
				// set below for either branch.
				intent = new Intent(AppFactory.instance().getIApfApplication().getApplicationContext(), WalletShortcutRechargeActivity.class);
				// Only the quick-pay screen receives the full parameter map, serialized as JSON.
				// The regular screen gets just the extras below.
				intent.putExtra("param", FastJsonUtil.obj2json(param));
			}
			// 普通支付
			else {
				intent = new Intent(AppFactory.instance().getIApfApplication().getApplicationContext(), WalletPayChannelSelectActivity.class);
			}

			intent.putExtra("source_component_id", sourceComponentId);
			intent.putExtra("order_id", payParams.optString("order_id"));
			intent.putExtra("payment_channel", payParams.optString("payment_channel"));

			if (!TextUtils.isEmpty(reciveComponentID)) {
				intent.putExtra("notify_component_id", reciveComponentID);
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intent);
		} else {
			// Outside channel selection, result events go to notify_component_id when it is given
			// and to source_component_id otherwise.
			if (!TextUtils.isEmpty(reciveComponentID)) {
				sourceComponentId = reciveComponentID;
			}
			handleStatusCode(context);
		}
	}

	private void handleStatusCode(final Context context) {
		if (statusCode.equals("30070002")) {
			handleMobileMissing(context);
		} else {
			handlePayError(context);
		}
	}

	private void handlePayError(final Context context) {
		if (statusCode.equals("30070001")) {
			MapScriptable<String, Object> map = new MapScriptable<>();
			map.put("result", false);
			map.put("code", "PAYMENT/PWD_MISSING");
			map.put("name", AppFactory.instance().getIApfApplication().getApplicationContext().getResources().getString(R.string.module_wallet_pay_fail));
			map.put("source_component_id", sourceComponentId);
			map.put("order_id", payParams.optString("order_id"));
			// Orders registered with PayAckManager receive the result through their ack handler.
			// All others receive a global event.
			if (PayAckManager.getInstance().isOrderUseAck(payParams.optString("order_id"))) {
				PayAckManager.getInstance().getPaySideAck(payParams.optString("order_id")).
						doPayResultWithoutAck("payment_event_pay_result", map);
			} else {
				AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "payment_event_pay_result", map);
			}
			// The close-page event is sent in both cases with the same map.
			AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "event_payment_close_paymentorder_page_from_emoney", map);

			// 提示设置支付密码
			Intent intentSetPassword = new Intent(AppFactory.instance().getIApfApplication().getApplicationContext(), WalletSetPasswordConfirmActivity.class);
			intentSetPassword.putExtra("page_type_key", "first_set_password");
			intentSetPassword.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intentSetPassword);
		} else if (exempt) { // 免密
			payWithDynamicKey(context);
		} else {                // 输密码
			startPasswordConfirm();
		}
	}

	private void payWithDynamicKey(final Context context) {
		// 支付请求
		final PayOrderParam payOrderParam = new PayOrderParam();
		// The password is left empty; the payment is authorized by the sign computed from the
		// dynamic key fetched next.
		payOrderParam.setUid(String.valueOf(CurrentUser.getUid()));
		payOrderParam.setOrder_id(payParams.optString("order_id"));
		payOrderParam.setPassword("");
		WalletApi.getDynamicKey(new WalletPaymentHttpCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onHttpSuccess(Object o) {
				applyResult((ModuleWalletGetDynamicKeyResultInfo) o);
			}

			public void applyResult(ModuleWalletGetDynamicKeyResultInfo result) {
				String dynamicKey = result.getKey();
				// The sign must be set before payConsumeOrder runs, which is why the payment
				// request is nested inside the key callback.
				String sign = payOrderParam.getMd5str(dynamicKey);
				payOrderParam.setSign(sign);
				WalletApi.payConsumeOrder(payOrderParam, new WalletPaymentHttpCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onHttpSuccess(Object o) {
						applyResult((PayOrderResultInfo) o);
					}

					public void applyResult(PayOrderResultInfo result) {
						// A reply with result false is reported as PAY_FAIL, the same event a
						// network failure produces.
						if (result.isResult()) {
							notifyPaySuccess(context);
						} else {
							notifyPayFailed();
						}
					}

					@Override
					public void onHttpFail(Exception e) {
						ThrowableExtension.printStackTrace(e);
						WalletUtils.showExceptionMessage(e);
						// A failure of either request shows a message and also sends the PAY_FAIL
						// event, so the requesting component always gets an outcome.
						notifyPayFailed();
					}
				});
			}

			@Override
			public void onHttpFail(Exception e) {
				ThrowableExtension.printStackTrace(e);
				WalletUtils.showExceptionMessage(e);
				notifyPayFailed();
			}
		});
	}

	private void startPasswordConfirm() {
		Intent intent = new Intent(AppFactory.instance().getIApfApplication().getApplicationContext(), WalletSetPasswordConfirmActivity.class);
		intent.putExtra("order_id", payParams.optString("order_id"));
		intent.putExtra("order_to_open", payParams.optBoolean("to_open"));
		intent.putExtra("order_source_component_id", sourceComponentId);
		intent.putExtra("page_type_key", "consume");
		Object paymentAmounetObject = params.get("payment_amount");
		String paymentAmounet = "";
		// payment_amount is optional. When it is absent or null, the screen receives an empty
		// string.
		if (paymentAmounetObject != null && params.get("payment_amount") != null) {
			paymentAmounet = params.get("payment_amount").toString();
		}
		intent.putExtra("payment_amount", paymentAmounet);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intent);
	}

	private void handleMobileMissing(final Context context) {
		MapScriptable<String, Object> map = new MapScriptable<>();
		map.put("result", false);
		map.put("code", "PAYMENT/MOBILE_MISSING");
		map.put("name", AppFactory.instance().getIApfApplication().getApplicationContext().getResources().getString(R.string.module_wallet_pay_fail));
		map.put("source_component_id", sourceComponentId);
		map.put("order_id", payParams.optString("order_id"));
		if (PayAckManager.getInstance().isOrderUseAck(payParams.optString("order_id"))) {
			PayAckManager.getInstance().getPaySideAck(payParams.optString("order_id")).
					doPayResultWithoutAck("payment_event_pay_result", map);
		} else {
			AppFactory.instance().triggerEvent(context, "payment_event_pay_result", map);
		}
		AppFactory.instance().triggerEvent(context, "event_payment_close_paymentorder_page_from_emoney", map);
		Intent intent = new Intent(context, WalletRegisterActivity.class);
		intent.putExtra("reg_page_type_key", "reg_first_set_password");
		// When the context wraps an Activity, the screen starts from it without a new task.
		// Otherwise it falls back to the application context with FLAG_ACTIVITY_NEW_TASK.
		Activity activity = StyleUtils.contextWrapperToActivity(context);
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * Builds the PAY_FAIL map used for every failed direct payment and sends it by the same
	 * ack-or-event rule as the other outcomes.
	 */
	private void notifyPayFailed() {
		MapScriptable<String, Object> map = new MapScriptable<>();
		map.put("result", false);
		map.put("code", "PAYMENT/PAY_FAIL");
		map.put("name", AppFactory.instance().getIApfApplication().getApplicationContext().getResources().getString(R.string.module_wallet_pay_fail));
		map.put("source_component_id", sourceComponentId);
		map.put("order_id", payParams.optString("order_id"));
		if (PayAckManager.getInstance().isOrderUseAck(payParams.optString("order_id"))) {
			PayAckManager.getInstance().getPaySideAck(payParams.optString("order_id")).
					doPayResultWithoutAck("payment_event_pay_result", map);
		} else {
			AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "payment_event_pay_result", map);
		}
		AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "event_payment_close_paymentorder_page_from_emoney", map);
	}

	private void notifyPaySuccess(final Context context) {
		Object object = params.get("payment_from_orderpage");
		// Unless payment_from_orderpage is a Boolean, success is reported by events. Boolean true
		// opens the success page instead, and Boolean false produces neither an event nor a page.
		if (object == null || !(object instanceof Boolean)) {
			MapScriptable<String, Object> map = new MapScriptable<>();
			map.put("result", true);
			map.put("code", "PAYMENT/PAY_SUCCESS");
			map.put("source_component_id", sourceComponentId);
			map.put("name", AppFactory.instance().getIApfApplication().getApplicationContext().getResources().getString(R.string.module_wallet_pay_success));
			map.put("order_id", payParams.optString("order_id"));
			if (PayAckManager.getInstance().isOrderUseAck(payParams.optString("order_id"))) {
				PayAckManager.getInstance().getPaySideAck(payParams.optString("order_id")).
						doPayResultWithoutAck("payment_event_pay_result", map);
			} else {
				AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "payment_event_pay_result", map);
			}
			AppFactory.instance().triggerEvent(AppFactory.instance().getIApfApplication().getApplicationContext(), "event_payment_close_paymentorder_page_from_emoney", map);
		} else {
			boolean payFromOrderpage = (Boolean) object;
			if (payFromOrderpage) {
				String paymentAmounet = (String) params.get("payment_amount");
				Intent intent = new Intent(AppFactory.instance().getIApfApplication().getApplicationContext(), WalletPaySuccessPage.class);
				intent.putExtra("payment_amount", paymentAmounet);
				intent.putExtra("source_component_id", sourceComponentId);
				intent.putExtra("order_id", payParams.optString("order_id"));
				Activity activity = StyleUtils.contextWrapperToActivity(context);
				if (activity != null) {
					activity.startActivity(intent);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intent);
				}
			}
		}
	}
}
