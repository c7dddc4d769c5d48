/*
 * Handles "event/json" bodies whose JSON content names its event under "event_name". Processing
 * fires that event through AppFactory and passes the whole raw content as "event_param".
 */
package com.nd.android.coresdk.message.body.impl.cnfMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleEventMessageBody extends BaseCNFBody {

	public ModuleEventMessageBody() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		mContentType = "event/json";
	}
	
	/**
	 * Returns the "event_name" value, or an empty string when the key is absent. If the content is
	 * not valid JSON, the exception is printed and null is returned. For example,
	 * {"event_name":"x","a":1} yields "x".
	 */
	private String parseEventName() {
		String eventName = null;
		try {
			JSONObject jObj = new JSONObject(mContent);
			eventName = jObj.optString("event_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventName;
	}
	
	@Override
	public ProcessorResult processBusiness(@NonNull IMMessage message) {
		String eventName = parseEventName();
		MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
		// The full JSON string is passed unparsed, so listeners also receive the event_name key.
		mapScriptable.put("event_param", mContent);
		AppFactory.instance().triggerEvent(IMSDKGlobalVariable.getContext(),
				eventName, mapScriptable);
		return ProcessorResult.FINISH;
	}
}
