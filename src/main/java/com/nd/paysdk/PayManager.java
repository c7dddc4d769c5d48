/*
 * Entry point for payments: it loads a native library, creates the IPay implementation by
 * reflection and forwards requests to it. init sends LibInitTask to a worker thread, and
 * InitResultRunnable later sets the shared static flag initialized and the payImpl field. pay
 * either starts init with a PendingPayCallback that resumes the payment, or calls doPay, which
 * wraps the caller's callback in ReportingPayCallback so results are also uploaded as logs.
 * Forwarding methods act only when initialized is true and payImpl is non-null.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.paysdk.log.PayLogUploader;
import com.nd.paysdk.model.ChargeData;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.resources.ErrorStringIds;
import com.nd.paysdk.resources.SdkR;
import com.nd.paysdk.utils.NdSafe;
import com.nd.paysdk.utils.ThreadUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

/**
 * 支付管理，处理支付初始化以及对外提供的接口。使用单例模式进行创建。
 */
public class PayManager {

	/**
	 * destroy() clears instance and payImpl but never this flag, so a later init takes the fast
	 * path and only recreates payImpl.
	 */
	static boolean initialized = false;
	private static PayManager instance = null;

	public PayManager() {
	}

	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager();
				}
			}
		}

		return instance;
	}

	private static void logError(String format, Object... args) {
		Log.e("NdPaySdk", String.format(format, args));
	}

	/**
	 * 加载so库
	 */
	static int loadNativeLib(Context context) {
		// Stays -1 unless NdSafe.loadLib returns. An IOException, as when asset core1 or core2 is
		// missing, ends the attempt; any other Throwable gets exactly one retry of loadLib.
		int init_lib_status = -1;

		try {
			context.getAssets().open("core1").close();
			context.getAssets().open("core2").close();
			init_lib_status = NdSafe.loadLib(context, "core");
		} catch (Throwable sub) {
			if (sub instanceof IOException) {
				Log.e("ND-Safe", "there is no require data file(core1,core2) in assets folder!");
			} else {
				try {
					init_lib_status = NdSafe.loadLib(context, "core");
				} catch (Throwable e) {
					Log.e("ND-Safe", "load lib failed");
				}
			}
		}

		return init_lib_status;
	}

	/**
	 * 初始化PayImpl资源
	 * @return innerPay实例
	 */
	static IPay createPayImpl(Context context) {
		// Uses the application class loader and the public no-argument constructor; any caught
		// reflection failure is printed and yields null, which InitResultRunnable and pay check
		// for.
		Constructor<?> constructor;
		IPay innerPay = null;
		try {
			Class<?> innerPayClass = context.getApplicationContext()
					.getClassLoader().loadClass("com.nd.paysdk.core.InnerPay");
			constructor = innerPayClass.getConstructor();
			Log.i("NdPaySdk", "实例化innerPay实例");
			innerPay = (IPay) constructor.newInstance();
		} catch (NullPointerException | ClassNotFoundException
				| NoSuchMethodException | InstantiationException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {
			e.printStackTrace();
		}
		return innerPay;
	}

	/**
	 * pay收到失败时的 上传日志的错误信息
	 */
	final void reportPayFailure(Context context,String data,PayCallBack callBack) {
		// If the JSON parses into ChargeData holding a ChargeInfo, its order number and channel
		// are logged, otherwise both stay empty; parse exceptions are ignored. Step "52" equals
		// PayLogUploader.PAY_RESULT, and the caller gets PayState.Fail with code -9.
		String errMsg = context.getString(ErrorStringIds.ERROR_MESSAGE_ID);
		logError(errMsg);
		Gson gson = new Gson();
		Type chargeDataType = new ChargeDataType(this).getType();
		ChargeData chargeData = null;
		try {
			chargeData = gson
					.fromJson(data, chargeDataType);
		} catch (Exception e) {
			
		}

		ChargeInfo chargeInfo = null;

		if (chargeData != null) {
			chargeInfo = chargeData.getChargeInfo();
		}

		String orderNo = "";
		String channel = "";
		if (chargeInfo != null) {
			orderNo = chargeInfo.getOrderNo();
			channel = chargeInfo.getChannel();
		}
		
		PayLogUploader.uploadLog(context.getApplicationContext(), "52", orderNo, channel, data, "0",errMsg,"失败");
		callBack.onComplete(null, PayState.Fail, -9,errMsg);
	}

	/**
	 * 支付信息简单封装 并设置支付状态回调
	 */
	final void doPay(Context context, String data,PayCallBack callBack){
		// Requires a non-null payImpl; results reach the caller only through the wrapper, after it
		// has uploaded a log.
		ReportingPayCallback mIntervalPayCallback = new ReportingPayCallback(this, context, data, callBack);
		payImpl.doPay(context, data, mIntervalPayCallback);
	}
	

	/**
	 * 判断core.so加载和初始化是否完整
	 */
	final void init(final Context context, final CallBack callBack) {
		// The fast path posts success to the UI thread instead of calling it directly, so callers
		// are answered asynchronously in both branches.
		if (initialized) {
			Log.i("ND-Safe", "sdk已初始化成功，直接返回");
			if (payImpl == null) {
				payImpl = PayManager.createPayImpl(context);
			}
			ThreadUtils.runOnUiThread(new SuccessCallbackRunner(this, callBack));
			return;
		}
		
		SdkR.init(context);

		//异步调用函数
		ThreadUtils.runOnSubThread(new LibInitTask(this, context,callBack));
	}

	IPay payImpl;

	/**
	 * 启动支付，未初始化时先进行初始化
	 */
	final void pay(final Context context, final String jsonString,final PayCallBack callBack) {

		// Every branch below ends up reporting to this callback.
		if (callBack == null)
			throw new RuntimeException("pay callback should not be null!");

		if (!initialized) {
			init(context, new PendingPayCallback(this, context, jsonString, callBack));
		} else {

			// payImpl can be null after destroy() or a failed reflective creation, so creation is
			// tried again before reporting failure.
			if (payImpl == null) {
				payImpl = createPayImpl(context);
			}

			if (payImpl != null) {
				doPay(context, jsonString, callBack);
			} else {
				reportPayFailure(context, jsonString, callBack);
			}
		}
	}

	/**
	 * 释放sdk资源
	 */
	public final void destroy() {
		// After release, getInstance builds a fresh PayManager whose payImpl is unset.
		if (initialized) {
			if (payImpl != null) {
				payImpl.onDestroy();
				payImpl = null;
			}
			instance = null;
			Log.i("NdPaySdk", "onDestroy sdk 资源释放");
		}
	}


	/*
	 * ========================内部接口============================
	 */
	final boolean isSupported(final Context context, final String channel) {
		if (initialized && payImpl != null) {
			return payImpl.isSupported(context, channel);
		} else {
			logError("sdk init failed");
		}

		return false;
	}
	
	final void onActivityResult(final Activity activity, int reqCode, int rspCode, final Intent intent) {
		if (initialized && payImpl != null) {
			payImpl.onActivityResult(activity, reqCode, rspCode, intent);
		} else {
			logError("sdk init failed");
		}
	}

	final void setPayEnvironment(final Context context, final String envName, int appID) {
		if (initialized && payImpl != null) {
			payImpl.setPayEnvironment(context, envName, appID);
		} else {
			logError("sdk init failed");
		}
	}

	final ChargeInfo getChargeInfo() {
		if (initialized && payImpl != null) {
			return payImpl.getChargeInfo();
		} else {
			logError("sdk init failed");
		}

		return null;
	}

	static String getVersion() {
		return "2.6.3.180912";
	}


	public final boolean checkSign(String sign, String data, boolean releases){
		if (initialized && payImpl != null) {
			return payImpl.checkSign(sign, data,releases);
		} else {
			logError("sdk init failed");
		}

		return false;
	}

	/**
	 * Unlike the other forwarders, this returns false without logging when the SDK is not ready.
	 */
	public final boolean handleWxResponseIntent(Activity activity) {
		boolean handle = false;
		if (initialized) {
			if (payImpl != null) {
				handle = payImpl.handleWxResponseIntent(activity);
			}
		}
		return handle;
	}
}
