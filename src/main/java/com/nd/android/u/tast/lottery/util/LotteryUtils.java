/*
 * Static helpers for the lottery module: network checks, digit validation, language lookup,
 * statistics events and page sessions, command dispatch, opening the address picker, and building
 * the delivery request body. sendCommand checks connectivity on the application context, then
 * either posts the command or fails the callback at once with a localized network error. beginPage
 * and endPage should get the same page name, since both build the same "social_lottery_" page id
 * from it.
 */
package com.nd.android.u.tast.lottery.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfo;
import com.nd.android.u.tast.lottery.command.ActivityCallback;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import utils.EventAspect;

/**
 * 抽奖杂七杂八工具类
 *
 */
public final class LotteryUtils {

	/**
	 * 判断网络是否可用。
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			// A null context, or no active network, counts as unavailable.
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 判断是否整数
	 *
	 * @param str
	 *            字符串
	 * @return 是否是整数, true表示是数字
	 */
	public static boolean isNumeric(String str) {
		if (str != null && !"".equals(str.trim())) {
			// The pattern is matched against the untrimmed string and allows only ASCII digits. So
			// "123" is true, while "-1", "1.5" and " 1" are false; the trim above only rejects
			// blank input.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}
		return false;
	}

	/**
	 * 获取当前的语言信息
	 */
	public static String getAcceptLanguage(Context context) {
		// The context argument is not used; the language comes from the client resource settings.
		return ClientResourceUtils.getAppMafAcceptLanguage();
	}

	/**
	 * 当前是否是阿拉伯语言
	 */
	public static boolean isArabic(Context context) {
		// Exact match only, so a value such as "ar-SA" is not treated as Arabic.
		return "ar".equals(getAcceptLanguage(context));
	}


	/** 统计事件id */
	public static void trackEvent(Context context, String statisticsEventId) {
		trackEventWithParams(context, statisticsEventId, null);
	}

	/** 统计事件id */
	public static void trackEventWithParams(Context context, String statisticsEventId, Map params) {
		EventAspect.statisticsEvent(context, statisticsEventId, params);
		// The context must be non-null here, since its class name tags the log line.
		Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + statisticsEventId);
	}

	/**
	 * 启动时间会话追踪，并统计进入页面
	 * @param ctx 当前Context对象
	 */
	public static void beginPage(Context ctx, String page) {
		EventAspect.beginSession(ctx);
		String statisticsPageId = "social_lottery_" + page;
		EventAspect.startPage(ctx, statisticsPageId);
	}

	/***
	 * 监控用户页面的离开，停止时间会话追踪
	 * @param ctx 当前Context对象
	 */
	public static void endPage(Context ctx, String page) {
		EventAspect.endSession(ctx);
		String statisticsPageId = "social_lottery_" + page;
		EventAspect.endPage(ctx, statisticsPageId);
	}


	/**
	 * 发送请求
	 * @param command cmd
	 * @param callback 回调
	 * @param <T>
     */
	public static <T> void sendCommand(RequestCommand<T> command, ActivityCallback<T> callback) {
		if (isNetworkAvailable(AppFactory.instance().getApplicationContext())) {
			// Without a network, onFail runs right away on the caller's thread and the command is
			// never posted.
			CommandHandler.postCommand(command, callback);
		} else {
			callback.onFail(new NetworkException(AppFactory.instance().getApplicationContext().getString(R.string.lot_network_error)));
		}

	}

	public static void openDefaultAddress(final Activity activity) {

		 String addressUrl = "cmp://com.nd.social.component.address-manage/getDefaultAddress?biz.type=lottery&country=100000";

		// Opens the address page for a result, tagged with request code 1 and the given activity.
		// This call returns without waiting for the result.
		AppFactory.instance().getIApfPage().goPageForResult(new PageUri(addressUrl), new ICallBackListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int getRequestCode() {
				return 1;
			}

			@Override
			public Activity getActivityContext() {
				return activity;
			}
		});
	}

	//构造请求参数
	public static HashMap<String, Object> buildDeliveryData(AddressInfo addressInfo) throws JsonProcessingException {
		HashMap<String,Object> data = new HashMap<>();
		DeliveryInfo deliveryInfo =  new DeliveryInfo();
		deliveryInfo.setAddressInfo(addressInfo);

		ObjectMapper mapper = new ObjectMapper();
		// The whole DeliveryInfo, with the address inside it, is serialized to one JSON string.
		// That string is stored under "delivery_info", so the request data carries JSON text, not
		// a nested object.
		String addressInfoJson = mapper.writeValueAsString(deliveryInfo);

		data.put("delivery_info", addressInfoJson);

		return data;
	}
}
