/*
 * Adapts one core search hit to the SDK interface by passing every call through to the wrapped
 * object. Along the way it converts types: the entity group type goes between its enum and integer
 * forms, and the message stream goes from core messages to SDK messages. The setters write into
 * the wrapped object, so any other holder of the same object sees the change.
 */
package nd.sdp.android.im.sdk.im.message.search;

import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

public class SearchedMessage implements ISearchedMessage {

	private ISoughtMessage soughtMessage;

	public SearchedMessage(ISoughtMessage soughtMessage) {
		this.soughtMessage = soughtMessage;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取会话ID
	 * 
	 * @return  会话ID
	 */
	@Override
	public String getConversationId() {
		return soughtMessage.getConversationId();
	}

	/**
	 * 获取匹配数量
	 * 
	 * @return int
	 */
	@Override
	public int getMatchCount() {
		return soughtMessage.getMatchCount();
	}

	/**
	 * 获取会话内最后一条消息时间
	 * 
	 * @return long
	 */
	@Override
	public long getLastTime() {
		return soughtMessage.getLastTime();
	}

	/**
	 * 是否来自服务端消息
	 *
	 * @return boolean
	 */
	@Override
	public boolean isFromServer() {
		return soughtMessage.isFromServer();
	}

	@Override
	public Observable<ISDPMessage> getMessage() {
		// The core message stream is flat-mapped so that each emitted core message becomes one SDK
		// message via MessageTransfer.translate. Timing, errors and threading all come from the
		// wrapped observable, because this method adds no scheduler.
		return soughtMessage.getMessage().flatMap(new Func1<IMessage, Observable<ISDPMessage>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Observable<ISDPMessage> call(IMessage iMessage) {
				ISDPMessage msg = MessageTransfer.translate(iMessage);
				return Observable.just(msg);
			}
		});
	}

	/**
	 * 获取用户标识的消息的URI标识
	 * 
	 * @return String
	 */
	@Override
	public String getChatterUri() {
		return this.soughtMessage.getChatterUri();
	}

	/**
	 * 获取实体组类型
	 * 
	 * @return EntityGroupType
	 */
	@Override
	public EntityGroupType getEntityGroupType() {
		// The wrapped object stores the group type as an integer, and EntityGroupType.getType maps
		// it back to the enum. Which enum comes back for an unknown integer depends on getType.
		return EntityGroupType.getType(soughtMessage.getEntityGroupType());

	}

	/**
	 * 设置用户标识的消息的URI标识
	 *
	 * @param chatterUri
	 *            用户标识的消息的URI标识
	 */
	@Override
	public void setChatterUri(String chatterUri) {
		// Writes through to the wrapped message rather than keeping a local copy, so getChatterUri
		// reflects this value on the next call.
		soughtMessage.setChatterUri(chatterUri);
	}

	/**
	 * 设置消息实体组类型
	 *
	 * @param entityGroupType
	 *            消息实体组类型
	 */
	@Override
	public void setEntityGroupType(EntityGroupType entityGroupType) {
		// A null type is ignored, so the stored integer keeps its previous value instead of being
		// cleared.
		if (entityGroupType != null) {
			soughtMessage.setEntityGroupType(entityGroupType.getValue());
		}

	}

}
