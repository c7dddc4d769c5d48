/*
 * Defines the read view of a stored IM message, plus setters for its status and recall flag and
 * methods for headers and extension values. Annotations tie the interface to the messages table
 * for the search SQL builder. Each @MatchColumn getter names the column it matches, and
 * @ValueConverter names the converter used for the status, entity group type and recall flag
 * values. getHeader reads an existing header of the given class, while createHeader makes a new
 * one. isInnerKey marks built-in keys on add and remove, and getExtraValue may return null.
 * Messages are Serializable and comparable to each other.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.MatchColumn;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.TableName;
import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations.ValueConverter;

import java.io.Serializable;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.search.converter.EntityGroupTypeConverter;
import nd.sdp.android.im.sdk.im.message.search.converter.MessageStatusConverter;
import nd.sdp.android.im.sdk.im.message.search.converter.RecallFlagConverter;

@TableName("messages")
public interface ISDPMessage extends Serializable ,Comparable<ISDPMessage>{
	/**
	 * These are shared literals. Code that compares stored or sent values with them depends on the
	 * exact strings, so changing one changes what matches.
	 */
	public static final String AT_ALL = "all";
    public static final String CREATE_TIME = "CREATE_TIME";
    public static final String EXT_KEY_RECEIPT = "receipt";
    public static final String RECALL_TEXT = "recall";

	/**
	 * 获取消息id
	 * @return
	 */
    @MatchColumn("msgId")
	public long getMsgId();
	
	/**
	 * 获取会话id
	 */
    @MatchColumn("conversationId")
	public String getConversationId();

	/**
	 * 是否需要通知
	 * @return
	 */
	public boolean isNeedNotify();
	
	/**
	 * 获取时间
	 */
    @MatchColumn("time")
	public long getTime();
	
	/**
	 * 获取消息体对应的发送内容
	 */
	public String getSendContent();

	/**
	 * 获取消息状态
	 */
    @MatchColumn("status")
    @ValueConverter(MessageStatusConverter.class)
	public MessageStatus getStatus();
	
	/**
	 * 获取消息flag标识
	 */
    @MatchColumn("flag")
	public int getFlag();
	
	/**
	 * 获取消息来源实体群类型
	 */
    @MatchColumn("entityGroupType")
    @ValueConverter(EntityGroupTypeConverter.class)
	public EntityGroupType getEntityGroupType();
	
	/**
	 * 获取消息发送者
	 */
    @MatchColumn("sender")
	public String getSender();
	
	/**
	 * 获取消息是否是自己发出的
	 */
	public boolean isFromSelf();
	
	/**
	 * 获取消息内容类型
	 */
    @MatchColumn("contentType")
	public String getContentType();
	
	/**
	 * 获取消息体原始字符串
	 */
    @MatchColumn("rawMessage")
	public String getRawMessage();

    /**
     * 获取发送者的本地messageID
     */
    @MatchColumn("localMsgId")
    public String getLocalMsgID();
	
	/**
	 * 消息是否阅后即焚
	 */
	public boolean isBurn();
	
	/**
	 * 获取对应的消息头部信息
	 * @param <Header>
	 * @return
	 */
	<Header extends BaseMessageHeader> Header getHeader(Class<Header> cls);
	
	/**
	 * 创建新的消息头部信息
	 * @return
	 */
	<Header extends BaseMessageHeader> Header createHeader(Class<Header> cls);
	
	/**
	 * 添加扩展值
	 * @param key 键
	 * @param value 值
     * @param isInnerKey 是否为内置key
	 */
	void addExtValue(@NonNull String key,@NonNull String value, boolean isInnerKey);

    /**
     * 移除扩展值
     * @param key 键
     * @param isInnerKey 是否为内置key
     */
    void removeExtraValue(@NonNull String key, boolean isInnerKey);

	/**
	 * 	获取扩展值
	 * @param key 键
	 * @return 值
	 */
	@Nullable
	String getExtraValue(@NonNull String key);
	
	/**
	 * 从服务回执中获取的消息ReplaceId
	 * @return
	 */
	String getReplaceId();

    /**
     * 获取内容编码
     * @return
     */
    @MatchColumn("contentEncoding")
    public String getContentEncoding();

	/**
	 * 获取消息撤回标记
	 * @return
	 */
    @MatchColumn("recall_flag")
    @ValueConverter(RecallFlagConverter.class)
    public int getRecallFlag();

    /**
     * 设置消息撤回标记
     * @param recallFlag 撤回标记
     */
    public void setRecallFlag(int recallFlag);

    /**
     * 设置消息状态
     * @param status
     */
    public void setStatus(MessageStatus status);

    /**
     * 消息是否已读
     * @return
     */
    @MatchColumn("isRead")
    public boolean isRead();

    /**
     * 是否为搜索消息
     * @return
     */
    boolean isSearch();
}
