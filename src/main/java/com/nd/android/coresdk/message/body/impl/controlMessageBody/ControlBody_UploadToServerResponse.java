/*
 * Response to an upload request, sent with UploadToServerMessageSender. setContent parses the JSON
 * content into a file name, error description, error code and status, which the getters expose.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.google.gson.annotations.SerializedName;
import com.nd.android.coresdk.message.messageSender.impl.UploadToServerMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlBody_UploadToServerResponse extends ControlBody {

	private static final long serialVersionUID = 2571836858825012406L;
	
	/**
	 * SerializedName gives Gson the same JSON keys that setContent reads.
	 */
	@SerializedName("name")
	private String fileName;

	@SerializedName("errordesc")
	private String errorDesc;
	
	@SerializedName("errorcode")
	private int errorCode;
	
	@SerializedName("status")
	private int uploadStatus;
	
	public ControlBody_UploadToServerResponse() {
		mControlType = UPLOAD_TO_SERVER_RESPOND;
		mSender = new UploadToServerMessageSender();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getFileName() {
		return fileName;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}
	
	@Override
	public void setContent(String content){
		super.setContent(content);
		try {
			// Runs after super.setContent so that this.mContent holds the new content. Missing
			// keys become "" or 0. Invalid JSON is printed, and the previous field values are
			// kept.
			JSONObject jsonObject = new JSONObject(this.mContent);
			fileName = jsonObject.optString("name");
			errorDesc = jsonObject.optString("errordesc");
			errorCode = jsonObject.optInt("errorcode");
			uploadStatus = jsonObject.optInt("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the parsed error code; a later setContent call parses the code from the content
	 * again.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
