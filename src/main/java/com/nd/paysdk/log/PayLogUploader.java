/*
 * Sends one payment-step record to the log server as an asynchronous POST, signed with an MD5 over
 * its fields plus a fixed key.
 */
package com.nd.paysdk.log;

import android.content.Context;

import com.nd.paysdk.utils.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付日志上传类。
 * 
 */
public final class PayLogUploader {

	public final static String PARSER_SUCCESS = "51";

	public final static String PAY_RESULT = "52";
	
	public static void uploadLog(Context context,String stepNum,String outerOrderCode,String channel,
            String inputData,String resultState,String resultValue, String operateResult) {
		
		Map<String, String> params = new HashMap<String, String>();
		
		final String actionID = "1001";
		final String payType = "5";
		final String sign = "YOUR_SIGN_KEY";
		
		params.put("ActionID", actionID);
		params.put("OuterOrderCode", outerOrderCode);
		params.put("Channel", channel);
		params.put("PayType", payType);
		params.put("StepNum", stepNum);
		params.put("InputData", inputData);
		params.put("ResultState", resultState);
		params.put("OperateResult", operateResult);
		params.put("ResultValue", resultValue);
		
		StringBuilder value1 = new StringBuilder();
		// The signed string uses this fixed order, not the map's, and omits InputData; a null
		// argument is appended as the text null.
		value1.append(actionID).append(outerOrderCode).append(channel).append(payType).append(stepNum).append(resultState).append(operateResult).append(resultValue).append(sign);
		
		params.put("Sign", Md5Util.md5(value1.toString()));
		
		// LogUploadCallback only logs the response, so upload failures never reach the payment
		// flow.
		HttpRequest.postAsync(context, "http://paylog.example/sdp/paysdk/Api/comServer.ashx", params, new LogUploadCallback());
	}
}
