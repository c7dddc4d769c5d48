/*
 * Contract for building one message from a JSON content object.
 */
package com.nd.module_im.im.collection;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

public interface MessageContentParser {

	ISDPMessage parseContent(JSONObject jsonObject);

}
