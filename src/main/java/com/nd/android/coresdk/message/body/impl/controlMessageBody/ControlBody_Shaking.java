/*
 * Window-shake control. Unlike the base control body, it is saved, fed back and shown in the
 * conversation, and it is sent with DefaultMessageSender. It encodes as {"cmd":"SHAKE_WINDOW"}.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.messageSender.impl.DefaultMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_Shaking extends ControlBody {

	private static final long serialVersionUID = -6621083146787297049L;
	
	public ControlBody_Shaking() {
		mIsNeedSaveDb = true;
		mIsNeedFeedback = true;
		mIsNeedShowInConversation = true;
		mControlType = ControlBody.SHAKING;
		mSender = new DefaultMessageSender();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void putValue(JSONObject jsonObject) throws JSONException {
		jsonObject.put("cmd", "SHAKE_WINDOW");
	}
}
