/*
 * Singleton that forwards custom statistics events to EventAspect.statisticsEvent and logs each
 * event id, and any parameters, at info level.
 */
package com.nd.android.store.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

import utils.EventAspect;

/**
 * 事件上报
 * 
 */
public class EventReporter {
	private static EventReporter instance;
	public static final String logTag = EventReporter.class.getName();

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static EventReporter getInstance() {
		// Created on the first call and returned on every later call.
		if (instance == null) {
			instance = new EventReporter();
		}

		return instance;
	}

	private EventReporter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 上报事件
	 * 
	 * @param context
	 * @param eventName
	 */
	public void reportEvent(Context context, String eventName) {
        // A plain event is sent with a null parameter map; apart from the log text, this is the
        // same as reportEventWithParams called with null.
        EventAspect.statisticsEvent(context, eventName, null);
		Logger.i(logTag, "发送自定义事件id：" + eventName);
	}

	/**
	 * 带参数的事件上报
	 * 
	 * @param context
	 * @param eventName
	 * @param params
	 *            事件参数
	 */
	public void reportEventWithParams(Context context, String eventName,
			Map params) {

        EventAspect.statisticsEvent(context, eventName, params);
		Logger.i(logTag, "发送自定义事件id：" + eventName + "参数为：" + params);
	}
}
