/*
 * Turns a raw chat payload into an IMMessage, or returns null when the message must be dropped.
 * The payload is split at its first blank line into a header block and a body. The receiver and
 * platform filters run before any body parsing. The body then becomes either a DispatchMessageBody
 * or whatever MessageBodyParserFactory returns for the content type, and the caller's ids, times
 * and read flag are stamped on the result.
 */
package com.nd.android.coresdk.message.messageCodec;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.parser.MessageBodyParserFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MessageDecoder {

	/**
	 * Header names looked up in the map built from the header block.
	 */
	public static final String CONTENT_TYPE = "Content-Type";

	public static final String CONTENT_ENCODING = "Content-Encoding";

	public static final String CONTENT_RECEIVERS = "Content-Receivers";

	public static final String CONTENT_AT = "Content-At";

	public static final String EVENT_DISPATCH = "Event-Dispatch";

	public static final String SUPPORT_PLATFORM = "Support-Platform";
	
	private MessageDecoder(){}

	/**
	 * chat Content格式解析
	 */
	public static IMMessage parseChatContent(String strContent, String sender, long msgId, long msgTime,
                                             long inboxMsgId, String conversationId,boolean read,
                                             int entityGroupType) {
		IMMessage message = null;
		// Both the payload and the conversation id are required; if either is empty the method
		// returns null before any parsing.
		if (TextUtils.isEmpty(strContent) || TextUtils.isEmpty(conversationId))
			return null;

		// 解析必须的字段

		int contentSplitIndex = strContent.indexOf("\r\n\r\n");

		String beforeString = null;
		String afterString = null;
		String contentType = null;
		String contentEncoding = null;
		String contentReceivers = null;
		String eventDispatch = null;
        Map<String,String> headerMap = new HashMap<>();
		// With no blank-line separator, the whole payload is the body, read as text/plain with
		// identity encoding. headerMap stays empty, so the platform filter passes and the timer
		// flag is false.
		if (contentSplitIndex < 0) {
			beforeString = null;
			contentType = "text/plain";
			contentEncoding = "identity";
			contentReceivers = null;
			eventDispatch = null;
			afterString = strContent;
		} else {
			beforeString = strContent.substring(0, contentSplitIndex);
			// Skips the four separator characters: "Content-Type: x\r\n\r\nhi" gives the header
			// block "Content-Type: x" and the body "hi".
			afterString = strContent.substring(contentSplitIndex + 4, strContent.length());

			// 解析返回的消息头部
			headerMap = IMSDKMessageUtils.getHeaderMap(beforeString);
			contentType = headerMap.get(CONTENT_TYPE);
			// Missing or empty headers fall back to text/plain and identity, so contentType is
			// never null from here on.
			if (TextUtils.isEmpty(contentType)) {
				contentType = "text/plain";
			}
			contentEncoding = headerMap.get(CONTENT_ENCODING);
			if (TextUtils.isEmpty(contentEncoding)) {
				contentEncoding = "identity";
			}
			contentReceivers = headerMap.get(CONTENT_RECEIVERS);

			eventDispatch = headerMap.get(EVENT_DISPATCH);
		}
		if (!isSupportedContentType(contentType)) {
			return null;
		}
		// Wrapping both the list and the current uri in commas forces an exact entry match. With
		// receivers "12,345" and uri "34", ",12,345," does not contain ",34,", so the message is
		// dropped. An absent header lets every user receive it.
		if (!TextUtils.isEmpty(contentReceivers)
				&& !(("," + contentReceivers + ",").contains("," + IMSDKGlobalVariable.getCurrentUri() + ","))) {
			Log.d("chatLog", "received a message but current user is not in the receivers：" + strContent);
			return null;
		}

		if(headerMap != null) {
			String supportPlatform = headerMap.get(SUPPORT_PLATFORM);
			// This is a case-insensitive substring test: "iOS,Android" passes and "ios" alone is
			// dropped. With no header, every platform is accepted.
			if (!TextUtils.isEmpty(supportPlatform) && !supportPlatform.toLowerCase().contains("android")) {
				Log.d("chatLog", "received a message but not support android:" + strContent);
				return null;
			}
		}
		IMessageBody messageBody = null;

		// event dispatch header present, build a dispatch body
		if (!TextUtils.isEmpty(eventDispatch)) {
			messageBody = new DispatchMessageBody();
			((DispatchMessageBody) messageBody).setData(eventDispatch, afterString,toJsonString(headerMap));
		} else {
			messageBody = Instance.get(MessageBodyParserFactory.class).parse(contentType, afterString);

			if (null == messageBody) {
				Logger.w("chatLog", "received a unknown message:" + contentType + "," + strContent);
				return null;
			}

			// Only BaseBody subclasses get this second check; an invalid one is dropped like an
			// unknown type.
			if (messageBody instanceof BaseBody){
				if (!((BaseBody) messageBody).isValid()){
					Log.w("chatLog", "received a unknown message:" + contentType + "," + strContent);
					return null;
				}
			}

		}

		message  = new IMMessage(messageBody);
		MessageConfig messageConfig = message.getConfig();
		// Burn mode follows from "-burn/" in the content type. The timer flag only checks that a
		// Message-Timer header exists, whatever its value.
		messageConfig.setBurn(contentType.contains("-burn/"));
		messageConfig.setTimer(headerMap.containsKey("Message-Timer"));

		message.setHeaderString(beforeString);
		message.setMessageEncoding(contentEncoding);
		message.setEntityGroupType(entityGroupType);
		message.setConversationId(conversationId);
		message.setSender(sender);
		message.setTime(msgTime);
		message.setInBoxMsgId(inboxMsgId);
		message.setRead(read);
		message.setMsgId(msgId);
		// Every decoded message gets status 6, and its header string is null when the payload had
		// no separator.
		message.setStatus(6);

		return message;
	}


	/**
	 * Copies each header into a JSON object; returns null if building it throws.
	 */
	private static String toJsonString(Map<String,String> map){
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject("{}");
			for(Map.Entry<String,String> entry : map.entrySet()){
				jsonObject.put(entry.getKey(),entry.getValue());
			}
			result = jsonObject.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * True for any non-null type except remote/xml, compared without case.
	 */
	private static boolean isSupportedContentType(String contentType) {
		if(contentType != null && !contentType.equalsIgnoreCase("remote/xml")) {
			return true;
		} else {
			return false;
		}
	}
}
