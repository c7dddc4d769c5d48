package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.paysdk.model.ChargeInfo;

/**
 * 支付接口。
 * 
 */
public interface IPay {
	/**
	 * 初始化支付环境变量。
	 * 
	 * @param context
	 *            {@link Context}
	 * @param envName
	 *            环境名称。
	 * @param appID
	 *            应用ID。
	 */
	void setPayEnvironment(Context context, String envName, int appID);

	/**
	 * @param context
	 *            {@link Context}
	 * @param channel
	 *            支付渠道。
	 * @return 是否支持此支付渠道。
	 */
	boolean isSupported(Context context, String channel);

	/**
	 * 开始支付。
	 * 
	 * @param context
	 *            {@link Context}
	 * @param jsonOrderInfo
	 *            支付订单信息。
	 * @param callBack
	 *            支付完成时的回调，用于通知支付结果。
	 */
	void doPay(Context context, String jsonOrderInfo, IntervalPayCallback callBack);

	/**
	 * @return 返回doPay进行支付的ChargeInfo对象。
	 */
	ChargeInfo getChargeInfo();

	/**
	 * @param activity
	 *            当前Activity
	 * @param requestCode
	 *            当前request code
	 * @param resultCode
	 *            当前result code
	 * @param data
	 *            Intent
	 */
	@SuppressWarnings("javadoc")
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * 释放支付资源。
	 */
	void onDestroy();

	/**
	 * 进行验签操作
	 * 
	 * @param sign
	 *            需要验证的签名数据
	 * @param data
	 *            用于验证sign的数据
	 * @param isRelease
	 *            证书是否为正式环境
	 * @return 验证的结果
	 */
	boolean checkSign(String sign, String data, boolean isRelease);


	/**
	 *
	 *微信支付结果Intent处理
	 * @param activity 微信支付Activity
	 * @return 没有处理返回false
	 */
	boolean handleWxResponseIntent(Activity activity);
}
