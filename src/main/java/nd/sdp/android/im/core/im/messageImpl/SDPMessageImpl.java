/*
 * Base wrapper that adapts a core IMMessage to the SDK message interfaces: the constructor takes
 * the body cast to T and parses the message's header string into a map holding one header object
 * per class. Most getters and setters delegate straight to the wrapped IMMessage, and subclasses
 * add type-specific getters that read mBody. toString and parseFromString form a JSON round trip
 * used to carry a message as a string. initSendHeader must run before sending so that headers
 * added through createHeader are written back into the IMMessage.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.parser.MessageBodyParserFactory;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeaderFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import org.json.JSONException;
import org.json.JSONObject;

public class SDPMessageImpl<T extends IMessageBody> implements IRecallMessage, ISDPMessage {
	/**
	 * Package-private so subclasses in this package reach the wrapped message directly; isRead
	 * allows it to be null, but every other method dereferences it.
	 */
	IMMessage message;
	/**
	 * The unchecked cast in the constructor means a wrong body type only fails where a subclass
	 * first uses a T-specific method.
	 */
	protected T mBody;

	/**
	 * Keyed by header class, so at most one header of each type is kept; later calls read and add
	 * headers only through this map.
	 */
	private ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader> headers = new ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader>();


	public SDPMessageImpl(IMMessage imMessage) {
		message = imMessage;
		mBody = (T) message.getBody();
		// Parsed once here; header string changes made later on the IMMessage do not reach this
		// map.
		headers.putAll(parseHeaders(message.getHeaderString()));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public IMMessage getMessage() {
		return message;
	}

	@Override
	public String getContentEncoding() {
		return message.getContentEncoding();
	}

	@Override
	public String getConversationId() {
		return message.getConversationId();
	}

	@Override
	public String getLocalMsgID() {
		return message.getLocalMsgID();
	}

	@Override
	public <Header extends BaseMessageHeader> Header getHeader(Class<Header> clazz) {
		// Returns null when no header of that class was parsed or created.
		return (Header) headers.get(clazz);
	}

	@Override
	public <Header extends BaseMessageHeader> Header createHeader(Class<Header> clazz) {
		// Returns the existing header when present; otherwise it builds one through the class's
		// no-argument constructor and stores it. If instantiation fails, the error is printed and
		// null is returned.
		BaseMessageHeader header = headers.get(clazz);
		if (header == null) {
			try {
				header = clazz.newInstance();
				headers.put(clazz, header);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return (Header) header;
	}

	@Override
	public boolean isBurn() {
		return message.isBurn();
	}
	@Override
	public long getMsgId() {
		return message.getMsgId();
	}

	@Override
	public long getTime() {
		return message.getTime();
	}

	@Override
	public String getSender() {
		return message.getSender();
	}

	@NonNull
	@Override
	public MessageStatus getStatus() {
		// Converts the stored int status to the enum.
		return MessageStatus.getType(message.getStatus());
	}

	@Override
	public void setStatus(MessageStatus status) {
		// A null status leaves the stored status unchanged.
		if (status!=null) {
			message.setStatus(status.getValue());
		}
	}

	@Override
	public String getRawMessage() {
		return message.getRawMessage();
	}

	@Override
	public boolean isRead() {
		// A wrapper with no message is reported as read.
		if (message == null) {
			return true;
		}
		return message.isRead();
	}

	@Override
	public void addExtValue(@NonNull String key, @NonNull String value, boolean forward) {
		message.addExtValue(key, value, forward);
	}

	@Override
	public void removeExtraValue(@NonNull String key, boolean forward) {
		//forward参数未使用
		message.removeExt(key);
	}

	@Override
	public String getExtraValue(@NonNull String key) {
		return message.getExtValue(key);
	}

	@Override
	public int compareTo(@NonNull ISDPMessage another) {
		// Compares the wrapped IMMessages; the argument must be an SDPMessageImpl, otherwise a
		// ClassCastException is thrown.
		return message.compareTo(((SDPMessageImpl)another).message);
	}

	@Override
	public String getContentType() {
		return message.getContentType();
	}

	/**
	 * 将msg转为json字符串，通过这个json字符串可以转为msg
	 * @return 该消息对应的json字符串 {rawMessage:%s,
	 * 	contentType:%s, contentEncoding:%s, msgId:%s, time:%s, localPath:%s,
	 * 	messageStatus:%d, messageHeader:{
	 * 		//所有header的key-value,key是header中定义的那个，value是该类中getValue得到的字符串
	 *	 											} }
	 */
	@Override
	public String toString() {
		// Missing or failing fields abort the remaining puts, and the JSON built so far is still
		// returned.
		JSONObject json = new JSONObject();
		try {
			json.put("rawMessage", message.getRawMessage());
			json.put("contentType", message.getContentType());
			json.put("contentEncoding", message.getContentEncoding());
			json.put("msgId", message.getMsgId());
			json.put("time", message.getTime());
			// A forwarded local file path is written only when the "local_path" extension is
			// non-empty.
			String forwardPath = message.getExtValue("local_path");
			if (!TextUtils.isEmpty(forwardPath)) {
				json.put("localPath", forwardPath);
			}
			json.put("messageStatus", message.getStatus());
			StringBuilder builder = new StringBuilder();
			// Only forwardable headers are concatenated, in the map's iteration order, into the
			// single "messageHeader" string.
			for (BaseMessageHeader header : headers.values()) {

				if (header.isForwardable()) {
					header.appendHeader(builder);
				}
			}
			json.put("messageHeader", builder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 根据从 #toString()方法得到的 json 字符串，生成对应的 SDPMessageImpl 对象
	 */
	public static SDPMessageImpl parseFromString(String jsonString) {
		// Returns null for empty input, for a content type or raw message that the parser factory
		// turns into no body, and for malformed JSON.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(jsonString);
			String rawMessage = object.optString("rawMessage");
			String contentType = object.optString("contentType");
			IMessageBody body = Instance.get(MessageBodyParserFactory.class).parse(contentType, rawMessage);
			if (body == null) {
				return null;
			}
			IMMessage imMessage = new IMMessage(body);
			// The header string is set before the wrapper is built, so its header map is parsed
			// from "messageHeader".
			imMessage.setHeaderString(object.optString("messageHeader"));
			// The result is always a plain SDPMessageImpl, never a type-specific subclass, so
			// subclass getters are not available on it.
			SDPMessageImpl message = new SDPMessageImpl(imMessage);
			// optInt yields 0 when "messageStatus" is absent; the status is set after
			// construction, which works because getStatus reads through the message each time.
			imMessage.setStatus(object.optInt("messageStatus"));
			imMessage.setMessageEncoding(object.optString("contentEncoding"));
			String localPath = object.optString("localPath");
			if (!TextUtils.isEmpty(localPath)) {
				// Restores the local path under the same "local_path" key that toString reads.
				imMessage.addExt(new MessageExtDelayed("local_path", localPath));
			}
			return message;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getReplaceId() {
		return message.getReplaceId();
	}

	@Override
	public int getRecallFlag() {
		return message.getRecallFlag();
	}

	@Override
	public void setRecallFlag(int flag) {
		message.setRecallFlag(flag);
	}
	@Override
	public boolean isFromSelf() {
		return message.isFromSelf();
	}
	@Override
	public String getSendContent() {
		return message.getSendContent();
	}

	@Override
	public boolean isSearch() {
		// True when the message carries a non-empty "FROM_SEARCH" extension.
		return !TextUtils.isEmpty(message.getExtValue("FROM_SEARCH"));
	}

	public int getDefaultRemainTime() {
		return message.getDefaultRemainTime();
	}

	@Override
	public boolean isNeedNotify() {
		// Returns false only when the message origin equals 3; every other origin returns true.
		return message.getMessageOrigin() != 3;
	}

	@Override
	public EntityGroupType getEntityGroupType() {
		return EntityGroupType.getType(message.getConversationType());
	}

	@Override
	public int getFlag() {
		return message.getFlag();
	}

	/**
	 * 需要保存消息中的图片的key
	 */
	public boolean isSavePictureKey() {
		// True for image and video bodies, except when the message is burn-after-reading.
		return (mBody instanceof ImageBody || mBody instanceof VideoMessageBody) && !message.isBurn();
	}

	/**
	 * 解析header
	 */
	private ConcurrentHashMap<Class<? extends BaseMessageHeader>,BaseMessageHeader> parseHeaders(String headerString) {
		// Keys the factory does not recognise are dropped. Each header is stored under its runtime
		// class, so a later key that maps to the same class replaces the earlier one.
		ConcurrentHashMap<Class<? extends BaseMessageHeader>,BaseMessageHeader> headers =
				new ConcurrentHashMap<Class<? extends BaseMessageHeader>, BaseMessageHeader>();
		//解析headerString成key-value的map
		Map<String, String> headerMap = IMSDKMessageUtils.getHeaderMap(headerString);
		//遍历所有的key
		for (String key : headerMap.keySet()) {
			BaseMessageHeader header = Instance.get(MessageHeaderFactory.class).getHeader(key);
			if (header != null) {
				//给header设置值
				header.setValue(headerMap.get(key));
				headers.put(header.getClass(), header);
			}
		}
		return headers;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SDPMessageImpl)) return false;

		SDPMessageImpl that = (SDPMessageImpl) o;

		// Identity is delegated to the wrapped IMMessage, and hashCode below follows the same
		// rule.
		return message.equals(that.message);
	}

	@Override
	public int hashCode() {
		return message.hashCode();
	}

	/**
	 * 获取消息。
	 * 仅重新生成一个IMMessage对象,MessageBody是同一个
	 *
	 * @return 对应的消息对象
	 */
	public ISDPMessage cloneMessage() {
		// Builds a new IMMessage around the same body object and calls the (IMMessage) constructor
		// of this runtime class, so every subclass needs such a constructor; the headers held in
		// this wrapper are not copied across.
		IMMessage imMessage = new IMMessage(mBody);
		return ReflectUtils.createByConstructor(getClass(), new Object[]{imMessage});
	}

	/**
	 * 初始化发送时需要添加的头
	 */
	public void initSendHeader() {
		// Copies each header marked for sending into the IMMessage by key and string; an @-mention
		// header also passes its user ids to the message config.
		for (BaseMessageHeader header : headers.values()) {
			if (header.isAddOnSend()) {
				message.addHeader(header.getKey(), header.getHeaderString());
				if (header instanceof MessageHeader_At) {
					message.getConfig().at(((MessageHeader_At) header).getAtUids());
				}
			}
		}
	}
}
