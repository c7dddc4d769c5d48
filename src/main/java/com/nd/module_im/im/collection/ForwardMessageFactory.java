/*
 * Turns one JSON record of a collected message into an ISDPMessage. It looks up content_type in a
 * table of parser classes, creates a fresh parser by reflection and lets it parse the "content"
 * object. If a "header" object is present, it then hands the message and that header to
 * CollectionDispatcher. The single enum instance builds the table once, in its constructor, and
 * reads it on every call.
 */
package com.nd.module_im.im.collection;

import android.text.TextUtils;

import com.nd.module_im.im.collection.handlers.AudioMessageCreator2;
import com.nd.module_im.im.collection.handlers.BoxMessageCreator2;
import com.nd.module_im.im.collection.handlers.EventMessageCreator;
import com.nd.module_im.im.collection.handlers.FileMessageCreator2;
import com.nd.module_im.im.collection.handlers.LinkMessageCreator2;
import com.nd.module_im.im.collection.handlers.PictureMessageCreator2;
import com.nd.module_im.im.collection.handlers.RichMessageCreator2;
import com.nd.module_im.im.collection.handlers.SmileyMessageCreator2;
import com.nd.module_im.im.collection.handlers.TextMessageCreator2;
import com.nd.module_im.im.collection.handlers.VideoMessageCreator2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

public enum ForwardMessageFactory {
	INSTANCE;
	/**
	 * 支持的消息类型
	 */
	private Map<String, Class<? extends MessageContentParser>> messageClasses = new HashMap<>();
	
	ForwardMessageFactory() {
		messageClasses.put("TEXT", TextMessageCreator2.class);
		messageClasses.put("FILE", FileMessageCreator2.class);
		messageClasses.put("AUDIO", AudioMessageCreator2.class);
		messageClasses.put("LINK", LinkMessageCreator2.class);
		messageClasses.put("IMAGE", PictureMessageCreator2.class);
		messageClasses.put("BOX", BoxMessageCreator2.class);
		messageClasses.put("EVENT", EventMessageCreator.class);
		messageClasses.put("VIDEO", VideoMessageCreator2.class);
		messageClasses.put("SMILEY", SmileyMessageCreator2.class);
		messageClasses.put("RICH", RichMessageCreator2.class);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 将JSONObject转换成ISDPMessage
	 *
	 *
	 * @param object 消息JSONObject
	 * @return ISDPMessage 消息对象
	 *
	 */
	public ISDPMessage createMessage(JSONObject object) {
		if (null == object) {
			Logger.w("ChatForwardMessageFactory", "object is empty");
			return null;
		}
		//首先判断参数类型是否为空
		String type = object.optString("content_type");// 判断消息类型是否为空
		if (TextUtils.isEmpty(type)) {
			Logger.w("ChatForwardMessageFactory", "createMessageByForward content_type is empty");
			return null;
		}
		// has() only checks that the key is present; a "content" that is not a JSON object reaches
		// the parser as null from optJSONObject.
		if(!object.has("content")){
			Logger.w("ChatForwardMessageFactory", "createMessageByForward content is empty");
			return null;
		}
		// An unregistered type gives a null class, skips the try block and falls through to the
		// warning and a null result.
		Class messageCreatorClass = messageClasses.get(type);
		if(null != messageCreatorClass){
			MessageContentParser parser;
			try {
				// A new parser is made on every call, so each class needs an accessible
				// no-argument constructor. Any exception from creating the parser, parsing or
				// dispatching is caught here, and the method then returns null after the warning.
				parser = (MessageContentParser)messageCreatorClass.newInstance();
				ISDPMessage msg = parser.parseContent(object.optJSONObject("content"));
				JSONObject header = object.optJSONObject("header");
				// The header is optional; without it the parsed message is returned unchanged.
				if(null != header){
					CollectionDispatcher.INSTANCE.dispatch(msg, header);
				}
				return msg;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.w("ChatForwardMessageFactory", "createMessageByForward fail : unkonw message type");
		return null;
	}
}
