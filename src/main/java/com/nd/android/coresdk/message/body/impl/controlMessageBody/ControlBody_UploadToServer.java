/*
 * Upload-to-server request sent with DefaultMessageSender. Its JSON is the command plus one key
 * for each entry of mParams.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.messageSender.impl.DefaultMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UploadToServer extends ControlBody {

	private static final long serialVersionUID = -1264689664190803950L;

	public ControlBody_UploadToServer() {
		mControlType = UPLOAD_TO_SERVER;
		mSender = new DefaultMessageSender();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void putValue(JSONObject jsonObject) throws JSONException {
		jsonObject.put("cmd", "UPLOAD_TO_SERVER");
		// Entries are put after "cmd", so a parameter named "cmd" overwrites it. With null params,
		// only {"cmd":"UPLOAD_TO_SERVER"} is produced.
		if(mParams!=null) {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
		}
	}
}
