/*
 * Contract for applying a JSON header's fields onto a built message.
 */
package com.nd.module_im.im.collection;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

public interface MessageHeaderHandler {
	
	void applyHeader(ISDPMessage msg, JSONObject jsonObject);
	
}
