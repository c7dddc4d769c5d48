package nd.sdp.android.im.core.im.messageCodec;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 消息解码操作类
 */
public class MessageDecoder {

	public MessageDecoder() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 解析文本格式的消息内容,获取Message主体内容
	 *
	 * @param textString 文本格式的消息内容
	 * @param msgId      消息id
	 * @param rid        消息rid
	 * @param cid        会话id
	 * @param timestamp  时间戳
	 * @param mid        发送者id
	 * @param isBurn     是否是阅后即焚消息
	 * @param burnTime   阅后即焚时间
	 * @return SDPMessage 解码成功，返回SDPMessage <br>
	 * 解码失败，返回null
	 */
	public static SDPMessageImpl parseChatContent(String textString, String msgId,
												  long rid, long cid, long timestamp, String mid, boolean isBurn, int burnTime) {

		// Delegates decoding to the core SDK decoder and wraps the result; when the core decoder
		// yields null, translate also returns null, so callers must handle a null message.
		return MessageTransfer.translate(com.nd.android.coresdk.message.messageCodec.MessageDecoder.parseChatContent(
				textString, msgId, rid, cid, timestamp, mid, isBurn, burnTime));
	}


}
