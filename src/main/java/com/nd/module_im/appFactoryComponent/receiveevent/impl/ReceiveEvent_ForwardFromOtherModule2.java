/*
 * Handles the "event_ims_message_forward" event. It reads a string under "message", checks that it
 * parses as a non-empty JSON array, and then hands the original string to SelectContactManager to
 * pick forward targets. Each path returns null. A missing key, an empty value and an unparsable or
 * empty array are each logged and stop the flow before any screen opens.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;

/**
 * 其他模块转发消息的接口
 */
public class ReceiveEvent_ForwardFromOtherModule2 extends ReceiveEvent_Base {

	private static final String EVENT_FORWARD_FROM_OTHER_MODULE2 = "event_ims_message_forward";
	private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE2 = "forwardMessageFromOtherModule2";
	private static final String KEY_MESSAGE_JSON = "message";

	public ReceiveEvent_ForwardFromOtherModule2() {
		super(EVENT_FORWARD_FROM_OTHER_MODULE2, DISPOSE_FORWARD_FROM_OTHER_MODULE2, false);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 接收其他模块转发过来的消息，并进行转发选择联系人界面
	 * 
	 * @param dataArgs
	 * @return MapScriptable 异步返回结果为null
	 */
	private MapScriptable forwardMessageFromOtherModule2(Context context, MapScriptable dataArgs) {
		if (dataArgs != null && !dataArgs.isEmpty()) {
			// A missing key and an empty value are told apart so the two warnings can be
			// distinguished in the log.
			if (!dataArgs.containsKey(KEY_MESSAGE_JSON)) {
				Logger.w("imComponent", " message is not exists");
				return null;
			}
			// The value is expected to be a String, since it is cast directly.
			String messageJson = (String) dataArgs.get(KEY_MESSAGE_JSON);
			if (TextUtils.isEmpty(messageJson)) {
				Logger.w("imComponent", " message is empty");
				return null;
			}
			Logger.d("imComponent", " message = " + messageJson);
			JSONArray jsonArray = null;
			// A parse failure is caught and leaves jsonArray null, so bad text falls into the
			// error branch below. For example, "{}" is not an array and fails to parse, while "[]"
			// parses but has length 0; both are logged as empty.
			try {
				jsonArray = new JSONArray(messageJson);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			if (jsonArray == null || jsonArray.length() == 0) {
				Logger.e("ForwardFromOtherModule2", "msg is empty! " + messageJson);
			} else {
				// The raw string is passed on, not the parsed array, so the parse above serves
				// only to validate the input.
				SelectContactManager.selectContactForwardMsgsFromOtherModule(context, messageJson);
			}
		} else {
			Logger.w("imComponent", " param is null");
		}

		return null;
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
		return forwardMessageFromOtherModule2(context, dataArgs);
	}
}
