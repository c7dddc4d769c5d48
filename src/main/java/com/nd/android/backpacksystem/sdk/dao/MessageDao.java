/*
 * Fetches the Message for a single user id from /c/message, with the id written into the query
 * string.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Message;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;

public class MessageDao extends LoggableRestDao<Message>{

	public MessageDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// getMessageByUserId builds its own URL and does not call this method.
		return BackpackSdkConfig.serverUrl + "/c/message";
	}

	public Message getMessageByUserId(long uid) throws DaoException{
		// The uid is written straight into the URL, and hp is left empty.
		String url = BackpackSdkConfig.serverUrl + "/c/message?uids="+uid;
		HashMap<String, Object> hp = new HashMap<String, Object>();
		return get(url,hp,Message.class);
	}
}
