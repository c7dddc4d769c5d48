/*
 * Abstract base for control messages with content type "ctl/json". Subclasses set mControlType in
 * their constructors and add fields in putValue, and encode turns those fields into a JSON string.
 * By default a control body is not saved, not fed back and not shown, and it uses a no-feedback
 * sender.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.messageSender.impl.NoNeedFeedBackMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ControlBody extends BaseBody {

	public static final String TYPING			= "TYPING";
	public static final String SHAKING			= "SHAKE_WINDOW";
	public static final String BURN				= "BURN_AFTER_READ";
	public static final String RECALL_MESSAGE	= "RECALL_MESSAGE";
	public static final String UPLOAD_TO_SERVER	= "UPLOAD_TO_SERVER";
	public static final String UPLOAD_TO_SERVER_RESPOND	= "UPLOAD_TO_SERVER_RESPOND";
	public static final String FORCE_OFF_LINE   = "FORCE_OFF_LINE";//踢下线
	public static final String UPDATE_MSG_FLAG  = "UPDATE_MSG_FLAG";//修改消息类型
	
	private static final long serialVersionUID = 2220254661760140122L;

	protected String mControlType;
	/**
	 * Set through setParam. It has an effect only in subclasses whose putValue reads it.
	 */
	protected  Map<String,String> mParams;
	
	/**
	 * Subclass constructors run after this one, so any mSender or flag they assign replaces these
	 * defaults.
	 */
	public ControlBody() {
		mIsNeedSaveDb = false;
		mIsNeedFeedback = false;
		mIsNeedShowInConversation = false;
		mSender = new NoNeedFeedBackMessageSender();	
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public String getContentType() {
		return "ctl/json";
	}
	
	/**
	 * If putValue throws a JSONException, the exception is printed and the keys put before it are
	 * still returned. With the empty default putValue, the result is "{}".
	 */
	@Override
	public String encode() {
		JSONObject jsonObject = new JSONObject();
		try {
			putValue(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Hook for subclasses to add their fields; the default writes nothing.
	 */
	protected void putValue(JSONObject jsonObject) throws JSONException {}
	
	public void setParam(Map<String,String> mParam){
		this.mParams = mParam;
	}
	
	public String getControlType(){
		return mControlType;
	}
}
