/*
 * Typing indicator that keeps all the base control defaults: not saved, no feedback, not shown. It
 * is marked INoNeedCache and encodes as {"cmd":"TYPING"} with no other fields.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.interfaces.INoNeedCache;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Typing extends ControlBody implements INoNeedCache {

	private static final long serialVersionUID = 362842388680558540L;

	public ControlBody_Typing() {
		mControlType = TYPING;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void putValue(JSONObject jsonObject) throws JSONException {
		jsonObject.put("cmd", "TYPING");
	}
}
