/*
 * Carries an event name, content and header. On processing it fires the named event through
 * AppFactory, with the content and header in a script map. The content type is "event".
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 事件分发消息体，用@Transient修饰的属性不会被序列化
 */
public class DispatchMessageBody extends BaseCNFBody {
	@Transient
	private String eventName;
	@Transient
	private String header;

	public DispatchMessageBody() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		mContentType = "event";
	}

	/**
	 * Must run before processBusiness. eventName starts null and is only filled here, so
	 * processing without this call fires an event with a null name.
	 */
	public void setData(String event, String content, String header) {
		this.eventName = event;
		this.mContent = content;
		this.header = header;
	}

	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage message) {
		MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
		mapScriptable.put("content", mContent);
		mapScriptable.put("header", header);
		AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(), eventName, mapScriptable);
		// The result of triggerEvent is not checked, so FINISH is returned whether or not any
		// listener handled the event.
		return ProcessorResult.FINISH;
	}
}
