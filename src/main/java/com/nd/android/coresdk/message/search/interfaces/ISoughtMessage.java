package com.nd.android.coresdk.message.search.interfaces;

import com.nd.android.coresdk.message.interfaces.IMessage;

import rx.Observable;

/**
 * One conversation that matched a search, with its hit count and the matching messages.
 */
public interface ISoughtMessage {
	/**
	 * 命中搜索结果的消息列表
	 * @return 消息列表
	 */
	 Observable<IMessage> getMessage();

	 /**
	  * 此消息所属会话ID
	  * @return 会话id
	  */
	 String getConversationId();

	 /**
	  * 消息所属会话命中条数
	  * @return 条数
	  */
	 int getMatchCount();
	/**
	 * 聊天对象uri
	 * @param chatterUri uri
	 */
	public void setChatterUri(String chatterUri);

	/**
	 * 聊天对象uri
	 * @return uri
	 */
	public String getChatterUri();

	/**
	 * 会话实体组类型
	 * @return 实体组类型
	 */
	public int getEntityGroupType();

	/**
	 * 会话最后消息的时间（或者消息中最新）
	 * @return 最新消息的时间
	 */
	public long getLastTime();

	 void setEntityGroupType(int value);

	/**
	 * True when this result came from the server rather than from local storage.
	 */
	boolean isFromServer();
}
