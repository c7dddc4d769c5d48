/*
 * Stands between the pay implementation and the caller's PayCallBack: each parse and completion
 * event is first uploaded as a log carrying the raw request JSON, and completions are then
 * forwarded unchanged.
 */
package com.nd.paysdk;

import android.content.Context;

import com.nd.paysdk.log.PayLogUploader;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

/**
 * 日志封装的支付状态回调
 */
final class ReportingPayCallback implements IntervalPayCallback{
	final PayManager manager;
	final Context context;
	final String data;
	final PayCallBack callBack;

	ReportingPayCallback(PayManager pa,Context context, String data,
			PayCallBack callBack) {
		manager = pa;
		this.context = context;
		this.data = data;
		this.callBack = callBack;
	}

	@Override
	public final void onComplete(ChargeInfo chargeInfo, PayState state, int errCode,
			String msg) {
		String resultState;
		String operateResult;
		
		// Success gives "1" and 成功, Cancel gives "0" and 取消, and any other state, null included,
		// gives "0" and 失败.
		if (state == PayState.Success) {
			resultState = "1";
			operateResult = "成功";
		} else if (state == PayState.Cancel) {
			resultState = "0";
			operateResult = "取消";
		} else {
			resultState = "0";
			operateResult = "失败";
		}
		
		// Without a ChargeInfo, the order number and channel fields carry the text empty charge
		// info instead.
		if (chargeInfo == null) {
			PayLogUploader.uploadLog(context.getApplicationContext(), PayLogUploader.PAY_RESULT, "empty charge info", "empty charge info", data,
					resultState,msg,operateResult);
		} else {
			PayLogUploader.uploadLog(context.getApplicationContext(), PayLogUploader.PAY_RESULT,
					chargeInfo.getOrderNo(), chargeInfo.getChannel(), data, resultState,msg,operateResult);
		}
		
		callBack.onComplete(chargeInfo, state,errCode, msg);
	}

	@Override
	public final void onParserChargeInfo(ChargeInfo chargeInfo) {
		// Parse success is logged under step PARSER_SUCCESS with state "1"; nothing is forwarded
		// to the caller.
		PayLogUploader.uploadLog(context.getApplicationContext(), PayLogUploader.PARSER_SUCCESS,  chargeInfo.getOrderNo(),
				chargeInfo.getChannel(), data, "1", "", "成功");
	}
}
