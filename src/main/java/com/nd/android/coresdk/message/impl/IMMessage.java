/*
 * Represents one chat message, both as a row of the "messages" table (through the ORM annotations
 * on its fields) and as the payload handed to the sender. A new message is built from a body,
 * which fills the content type and raw text, and gets a local id made of the current millis plus a
 * random UUID. A row loaded from the table becomes a live object through initData. initData parses
 * rawMessage back into a body by content type, rebuilds the header and ext maps from their stored
 * strings, and marks a send that was left hanging as failed. The header map and header string are
 * kept in step by setHeaderString and addHeader, and ext changes marked local are packed into
 * extValues and written on an io thread. An optional decorator, when set, decides the sender, the
 * save check and the from-self check.
 */
package com.nd.android.coresdk.message.impl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.android.coresdk.common.tools.PubFunction;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.config.MessageConfig;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.ext.MessageExtHelper;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.interfaces.IMessageDecorator;
import com.nd.android.coresdk.message.parser.MessageBodyParserFactory;
import com.nd.android.coresdk.message.pool.SendingMessagePool;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * IM消息s实现类
 * <p>
 * 此类消息作为数据库缓存和传输的消息对象
 * </p>
 */
@Table(name = IMMessage.TABLE_NAME, execAfterTableCreated = IMMessage.INDEX_SQL)
public class IMMessage implements IMessage, ISendMessage, Serializable {

    private static final long serialVersionUID = 1405873550676904955L;
    public static final String TABLE_NAME = "messages";
    /**
     * Value 2; setBurn stores it in qosFlag, and both setQosFlag and setEntityGroupType ignore new
     * values once their field already equals it.
     */
    public static final int BURN = 1 << 1;//阅后即焚
    public static final int RECEIPT = 1 << 2;
    public static final int SEND_OFFLINE = 0;//默认方式,发离线消息
    public static final int SEND_ONLINE_ONLY = 1;//仅发在线消息



    public final static String HEADER_TIMER = "Message-Timer";
    public final static String HEADER_BURN = "Message-BurnAfterRead";
    public final static String HEADER_BLINK="Blink-Code";
    public static final String HEADER_RECEIVER = "Content-Receivers";
    public static final String HEADER_SUPPORT_PLATFORM = "Support-Platform";


    /**
     * Includes the colon, so getSendContent appends the content type straight after it.
     */
    public static final String CONTENT_TYPE = "Content-Type:";


    /**
     * Column names used by the ORM annotations below and for single-column writes such as
     * MessageDbOperator.update(this, COLUMN_STATUS).
     */
    public static final String COLUMN_CONTENT_TYPE = "contentType";
    public static final String COLUMN_IS_ACK = "isAck";
    public static final String COLUMN_SEQ = "wseq";
    public static final String COLUMN_ENTITY_GROUP_TYPE = "entityGroupType";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    public static final String COLUMN_LOCAL_MSG_ID = "localMsgId";
    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_MSG_SEQ = "msgSeq";
    public static final String COLUMN_SENDER = "sender";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_IS_READ = "isRead";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_RAW_MESSAGE = "rawMessage";
    public static final String COLUMN_EXT_VALUE = "ext_values";
    public static final String COLUMN_FLAG = "flag";
    public static final String COLUMN_HEADER = "header";
    public static final String COLUMN_CONTENT_ENCODING = "contentEncoding";
    public static final String COLUMN_INBOX_MSG_ID = "inBoxMsgId";
    public static final String COLUMN_IS_RESEND = "isResend";
    public static final String COLUMN_ORIGIN = "origin";
    public static final String COLUMN_REPLACE_ID = "replaceId";
    public static final String COLUMN_RECALL_FLAG="recall_flag";
    public static final String COLUMN_QOSFLAG = "qosflag"; //消息发送接口标志
    public static final String COLUMN_LOCAL_PATH="localPath";
    public static final String COLUMN_SEARCH_TEXT = "searchText";


    @Column(column = COLUMN_CONTENT_TYPE)
    protected String mContentType;
    @Column(column = COLUMN_CONVERSATION_ID)
    protected String mConversationId;
    @Column(column = COLUMN_SENDER)
    protected String mSender;
    @Column(column = COLUMN_IS_ACK)
    @Keep
    private int mIsAck;
    @Column(column = COLUMN_SEQ)
    private int seq;//历史遗留字段
    /**
     * Body text as stored: getContent() for BaseBody bodies, encode() for others. initData parses
     * it back into a body, and pack re-encodes it.
     */
    @Column(column = COLUMN_RAW_MESSAGE)
    private String rawMessage;
    /**
     * Status code; setStatus turns 2 into a resend, initData turns a stale 1 into 2, and equals
     * treats 3 and 6 as terminal.
     */
    @Column(column = COLUMN_STATUS)
    private int status;
    /**
     * Packed form of the ext map; it is refreshed only by saveExtValues and read back by initData.
     */
    @Column(column = COLUMN_EXT_VALUE)
    private String extValues;
    /**
     * 1 means read; isRead treats any other value as unread.
     */
    @Column(column = COLUMN_IS_READ)
    private int readFlag;
    @Column(column = COLUMN_FLAG)
    private int flag;
    /**
     * Header lines in "key:value\r\n" form; headerMap holds the same data parsed.
     */
    @Column(column = COLUMN_HEADER)
    private String header;
    @Column(column = COLUMN_CONTENT_ENCODING)
    private String contentEncoding;
    /**
     * When set, initData exposes it as the "local_path" ext if no ext with that key was stored.
     */
    @Column(column = COLUMN_LOCAL_PATH)
    private String localPath;

    @Column(column = COLUMN_INBOX_MSG_ID)
    private long inboxMsgId = 0;
    @Column(column = COLUMN_SEARCH_TEXT)
    @Deprecated
    @Keep
    private String searchText;

    @Column(column = COLUMN_IS_RESEND)
    private int resend = 0;
    @Column(column = COLUMN_ENTITY_GROUP_TYPE)
    private int entityGroupType;
    @Column(column = COLUMN_ORIGIN)
    private int messageOrigin = 0;

    /**
     * Filled from BoxMessageBody bodies in applyBody; it stays "" for other bodies.
     */
    @Column(column = COLUMN_REPLACE_ID)
    private String replaceId = "";

    @Column(column = COLUMN_RECALL_FLAG)
    private int recallFlag = 0;

    @Column(column = COLUMN_QOSFLAG)
    private int qosFlag = 0;
    /**
     * Never null after construction through a body or after initData, because applyBody rejects
     * null.
     */
    private IMessageBody messageBody;

    @Transient
    private transient IMessageDecorator decorator;

    /**********
     *
     * 以下变量注意，请在message.initData()里面赋值。
     *
     */

    @Transient
    private final ConcurrentHashMap<String, MessageExt> extMap = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap rejects null keys and values, which is why getHeader and addHeader filter
     * them. Its iteration order is not insertion order, so the order of built header lines is not
     * fixed.
     */
    @Transient
    private final ConcurrentHashMap<String, String> headerMap = new ConcurrentHashMap<>();
    //忽略此属性
    @Transient
    private int platformType = 0;

    /**
     * Null after the private constructor; getConfig creates one on first use.
     */
    private MessageConfig config;

    //相同consId，同一平台下 msgSeq相等 说明是同一条消息
    @Column(column = COLUMN_MSG_SEQ)
    private long msgSeq;

    /**
     * Primary key without auto-increment, so every message needs one before it is saved; the
     * public constructor sets it.
     */
    @Id
    @NoAutoIncrement
    @Column(column = COLUMN_LOCAL_MSG_ID)
    @NotNull
    private String localMsgId;


    //数据库中消息的存储的最低索引
    public static final String INDEX_SQL = "CREATE UNIQUE INDEX unique_index_%s ON %s (conversationId,msgid);" +
            "create index if not exists index_%s on %s (conversationId,time,isRead);" +
            "create index if not exists index_%s_status on %s (status)";

    /**
     * Together with conversationId this is covered by the unique index in INDEX_SQL, so two rows
     * in one conversation can't share a msgId.
     */
    @Column(column = COLUMN_MSG_ID)
    @NotNull
    private long msgId;
    @Column(column = COLUMN_TIME)
    private long time;

    /**
     * Builds a message with no body or config; initData must run before anything that reads the
     * body.
     */
    private IMMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMMessage(IMessageBody messageBody) {
        // Runs first so a null body throws before any id is assigned.
        applyBody(messageBody);
        localMsgId = String.valueOf(System.currentTimeMillis()) + '-' + UUID.randomUUID();
        config = new MessageConfig();
        if (msgSeq == 0) {
            // A new message gets its sequence number here; equals uses it to match copies on
            // platform 3.
            msgSeq = PubFunction.getMsgSeq();
        }
    }

    private void applyBody(IMessageBody messageBody) {
        //messagebody不允许为null
        if (messageBody == null) {
            throw new IllegalArgumentException("message body can't be null");
        }
        this.messageBody = messageBody;
        mContentType = this.messageBody.getContentType();
        // For a BaseBody the stored text is its content rather than an encoding; for example, a
        // BoxMessageBody also contributes its replaceId.
        if (this.messageBody instanceof BaseBody) {
            rawMessage = this.messageBody.getContent();
            if (this.messageBody instanceof BoxMessageBody) {
                replaceId = ((BoxMessageBody) this.messageBody).getReplaceId();
            }
        } else {
            rawMessage = this.messageBody.encode();
        }
    }

    /**
     * 初始化消息:包括初始化messageBody、extValues以及headerMap
     */
    public void initData() {
        // An "unknown" type is resolved from the Content-Type entry of the stored header before
        // parsing.
        if ("unknown".equals(mContentType)) {
            mContentType = IMSDKMessageUtils.getHeaderMap(header).get("Content-Type");
        }

        IMessageBody iMessageBody = Instance
                .get(MessageBodyParserFactory.class).parse(mContentType, rawMessage);
        // Falls back to the "unknown" parser. If that also returns null, applyBody throws
        // IllegalArgumentException.
        if (iMessageBody == null) {
            iMessageBody = Instance.get(MessageBodyParserFactory.class).parse("unknown", rawMessage);
        }

        applyBody(iMessageBody);

        // Cleared first so the parsed header replaces, rather than merges with, any earlier
        // entries.
        headerMap.clear();
        headerMap.putAll(IMSDKMessageUtils.getHeaderMap(header));

        // extMap is not cleared, so a repeated call merges, and stored values overwrite entries
        // with the same key.
        extMap.putAll(MessageExtHelper.unpackExt(extValues));
        // Order matters: stored exts are unpacked before local_path is added so a stored
        // "local_path" wins, and the body is told about exts last so it sees all of them.
        resetStaleSendingStatus();
        addLocalPathExt();
        addExtToBody();
    }

    private void addLocalPathExt() {
        if (!TextUtils.isEmpty(localPath) && !extMap.containsKey("local_path")) {
            // Marked local, so addExt also packs and writes extValues.
            addExt(new MessageExt("local_path", localPath).toLocalDb(true));
        }
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    @Override
    @Deprecated
    public int getSeq() {
        return seq;
    }


    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    @Override
    public int getResend() {
        return resend;
    }

    /**
     * 设置resend的同时会保存到数据库
     * @param resend 默认值为0
     */
    @Override
    public void setResendAndSave(int resend) {
        this.resend = resend;
        // Writes the whole row, not just the resend column.
        MessageDbOperator.saveOrUpdate(this);
    }

    @Override
    public int getQosFlag() {
        return qosFlag;
    }

    public void setQosFlag(int qosFlag) {
        if (this.qosFlag != BURN) {
            this.qosFlag = qosFlag;
        }
    }

    @Override
    public String getLocalMsgID() {
        return localMsgId;
    }

    public void setConversationId(String consId) {
        mConversationId = consId;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getSender() {
        // A decorator, when present, overrides the stored sender.
        return decorator != null ? decorator.getSender() : mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public IMessageBody getBody() {
        return messageBody;
    }

    @Override
    public MessageConfig getConfig() {
        if (config == null) {
            config = new MessageConfig();
        }
        return config;
    }

    @Override
    public void setConfig(MessageConfig config) {
        this.config = config;
    }

    public void setStatus(int status) {
        // Setting any status other than 2 leaves resend as it was.
        this.status = status;
        //如果是发送失败状态(2)，自动设置为重试状态
        if (this.status == 2) {
            resend = 1;
        }
    }

    public String getRawMessage() {
        return rawMessage;
    }




    @Override
    public boolean isRead() {
        return readFlag == 1;
    }

    public void setRead(boolean read) {
        if (read) {
            readFlag = 1;
        } else {
            readFlag = 0;
        }
    }

    public boolean isSaveDb() {
        // Because && binds tighter than ?:, the FROM_SEARCH check applies to the whole
        // no-decorator branch. A non-BaseBody body is saved unless that ext exists, and with a
        // decorator only the decorator decides.
        return decorator != null ?
                decorator.isSaveDb()
                : (messageBody instanceof BaseBody ? ((BaseBody) messageBody).isNeedSaveDb() : true) && !extMap.containsKey("FROM_SEARCH");
    }




    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Matching works in three steps: the same local id, then the same msgSeq on platform 3,
        // then the same time with both messages in status 6 or 3, where the last two need the same
        // conversation. hashCode only uses the conversation id, which the later steps require to
        // match.
        if (o instanceof IMMessage) {
            final IMMessage msg = (IMMessage) o;
            //没发出去的消息，即 mLocalMsgId为 null
            if (((IMMessage) o).localMsgId == null) {
                return false;
            }

            // If the local ids are equal, the messages match; this holds even across
            // conversations.
            if (msg.localMsgId.equals(localMsgId)) {
                return true;
            }

            // platformType is not stored, so it is 0 after loading; this check only passes when
            // setPlatformType(3) was called on both messages. For example, two messages on
            // platform 3 with msgSeq 42 match even with different local ids.
            if (msg.getConversationId() != null && msg.getConversationId().equals(mConversationId)) {
                //同一平台(3)下msgSeq相同视为同一条消息
                if (msg.msgSeq != 0 && msgSeq != 0
                        && msg.msgSeq == msgSeq && msg.getPlatformType() == getPlatformType()
                        && getPlatformType() == 3) {
                    return true;
                }

                //时间相同且双方都处于终态时视为同一条消息
                if (msg.time == time && isTerminalStatus(this) && isTerminalStatus(msg)) {
                    return true;
                }
            }


        }

        return false;
    }

    private boolean isTerminalStatus(IMMessage msg) {
        return msg.getStatus() == 6 || msg.getStatus() == 3;
    }

    @Override
    public int hashCode() {
        // Only the conversation id is hashed, because equals may match messages with different
        // local ids within one conversation; a null conversation id hashes to 0.
        return mConversationId != null ? mConversationId.hashCode() : 0;
    }

    public void pack() {
        // Uses encode() even for BaseBody bodies, unlike applyBody, and rebuilds the header string
        // from headerMap.
        rawMessage = messageBody.encode();
        header = buildHeaderString();
    }

    private void resetStaleSendingStatus() {

        //发现有正在发送的状态(1)，顺便纠正
        if (getStatus() == 1) {
            //如果有localMsgID但是在消息池里不存在，说明消息卡住了，将消息状态更正为失败
            if (!TextUtils.isEmpty(mConversationId) && !Instance.get(SendingMessagePool.class).contains(localMsgId)) {
                // setStatus(2) also sets resend to 1, but only the status column is written here,
                // so that resend value exists only in memory.
                setStatus(2);
                MessageDbOperator.update(this, COLUMN_STATUS);
                IMConversationImpl conversation = (IMConversationImpl) Instance.get(ConversationManager.class)
                        .getConversation(mConversationId);
                if (conversation != null) {
                    conversation.resetMessageStatus(this);
                }
            }
        }
    }

    @Override
    public int compareTo(@NonNull IMessage msg) {

        // Orders by time, then msgId. For example, with equal times, msgId 5 against 7 gives -1,
        // and equal time and msgId give 0.
        if (time > msg.getTime()) {
            return 1;
        } else if (time == msg.getTime()) {
            if (msgId > msg.getMsgId()) {
                return 1;
            } else if (msgId == msg.getMsgId()) {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }


    public void setEntityGroupType(int entityGroupType) {
        // Once entityGroupType equals 2 (the BURN value), later calls leave it unchanged.
        if (this.entityGroupType != BURN) {
            this.entityGroupType = entityGroupType;
        }
    }

    public String getReplaceId() {
        return replaceId;
    }


    public String getDebugString() {
        return "msgid=" + msgId + ",conversationId=" + mConversationId + ",localMsgId=" + localMsgId + ",time=" + time;
    }

    public int getRecallFlag() {
        return recallFlag;
    }

    public void setRecallFlag(int recallFlag) {
        this.recallFlag = recallFlag;
    }

    public int getPlatformType() {
        return platformType;
    }

    /**
     * Not stored in the table, so it must be set again after loading for the platform check in
     * equals.
     */
    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMessageOrigin(int messageOrigin) {
        this.messageOrigin = messageOrigin;
    }

    public int getMessageOrigin() {
        return messageOrigin;
    }

    public void setMessageEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setInBoxMsgId(long inboxMsgId) {
        this.inboxMsgId = inboxMsgId;
    }





    /**
     * 获取消息的发送内容
     */
    @Override
    public String getSendContent() {
        // pack runs first so rawMessage reflects the current body. For example, type "text/plain"
        // with header {A:1} and body "hi" gives "Content-Type:text/plain\r\nA:1\r\n\r\nhi". With
        // no headers the result is "Content-Type:text/plain\r\n\r\nhi".
        pack();
        StringBuilder sb = new StringBuilder();
        sb.append(CONTENT_TYPE).append(mContentType).append("\r\n");
        sb.append(buildHeaderString()).append("\r\n");
        sb.append(rawMessage);
        return sb.toString();
    }



    private String buildHeaderString() {
        StringBuilder headerString = new StringBuilder();

        // Each entry becomes "key:value\r\n", and an empty map gives "".
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            headerString.append(entry.getKey())
                    .append(":")
                    .append(entry.getValue())
                    .append("\r\n");
        }

        return headerString.toString();
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    /**
     * 获取会话类型
     */
    @Override
    public int getConversationType() {
        // The conversation type is kept in the entityGroupType column.
        return entityGroupType;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setLocalMessageId(@NonNull String localMessageId) {
        this.localMsgId = localMessageId;
    }

    public void setHeaderString(String header){
        // Replaces both the string and the parsed map, so the two stay consistent.
        this.header = header;
        headerMap.clear();
        headerMap.putAll(IMSDKMessageUtils.getHeaderMap(header));
    }

    public String getHeaderString() {
        return header;
    }

    public String getHeader(String key) {
        // The null check is needed because ConcurrentHashMap.get(null) throws
        // NullPointerException.
        return key == null ? null : headerMap.get(key);
    }

    public void addHeader(String key, String value) {
        // A null or empty value is ignored. Otherwise the header string is rebuilt so the stored
        // column matches the map.
        if (key != null && !TextUtils.isEmpty(value)) {
            headerMap.put(key, value);
            header = buildHeaderString();
        }
    }

    public int getDefaultRemainTime() {
        // Non-BaseBody bodies have no remain time and report 0.
        return messageBody instanceof BaseBody ? ((BaseBody) messageBody).getRemainTime() : 0;
    }

    public void setBurn() {
        if (messageBody instanceof BaseBody) {
            ((BaseBody) messageBody).setBurn();
            // Re-read because setBurn may change the body's content type, which isBurn tests for
            // "-burn". qosFlag becomes BURN even for other bodies.
            mContentType = messageBody.getContentType();
        }
        qosFlag = BURN;
    }

    public String getSearchText() {
        // Taken from the body each time; the deprecated searchText column is not read.
        return messageBody.getSearchText();
    }

    //撤回消息的字符串提示语
    public String getRecallMsg(){
        return messageBody instanceof BaseBody ? ((BaseBody) messageBody).getRecallMsg() : null;
    }

    //业务方判断是否按正常处理后续操作；
    public ProcessorResult processBusiness() {
        // Bodies other than BaseBody always continue.
        return messageBody instanceof BaseBody ? ((BaseBody) messageBody).processBusiness(this) : ProcessorResult.CONTINUE;
    }



    @Override
    public String getExtValue(String key) {
        final MessageExt messageExt = extMap.get(key);
        return messageExt != null ? messageExt.getValue() : null;
    }

    /**
     * 添加扩展数据
     * <p>注意：MessageExt中isLocal属性为false时,扩展字段不会入库</p>
     * @param messageExt 扩展实体类
     */
    @Override
    public void addExt(MessageExt messageExt) {
        // Replaces any ext with the same key. Only local exts are saved, but the body is told
        // about every ext.
        extMap.put(messageExt.getKey(), messageExt);
        if (messageExt.isLocal()) {
            saveExtValues();
        }
        addExtToBody();
    }

    private void addExtToBody() {
        if (messageBody instanceof BaseBody) {
            ((BaseBody) messageBody).addExtIfNeed(this);
        }
    }

    /**
     * 添加扩展数据
     * <p>注意：MessageExt中isLocal属性为false时,扩展字段不会入库</p>
     */
    public void addExtValue(@NonNull String key, @NonNull String value, boolean local) {
        addExt(new MessageExt(key, value).toLocalDb(local));
    }

    /**
     * 删除扩展字段 具体见{@link #addExt(MessageExt)}请阅读
     * @param key 需要删除字段的key
     */
    public void removeExt(String key) {
        if (key == null) {
            return;
        }

        final MessageExt messageExt = extMap.get(key);
        if (messageExt != null) {
            // Removing a non-local ext changes only memory, since it was never packed into
            // extValues.
            extMap.remove(key);
            if (messageExt.isLocal()) {
                saveExtValues();
            }
        }
    }

    /**
     * extMap is packed when the io task runs, not when it is scheduled, so several quick changes
     * each write the latest state of the map.
     */
    private void saveExtValues() {
        final IMMessage message = this;
        //开启线程处理
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Void> subscriber) {
                message.extValues = MessageExtHelper.packExt(extMap.values());
                // Only the ext column is written, so other unsaved field changes are not persisted
                // here.
                MessageDbOperator.update(message, COLUMN_EXT_VALUE);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()));
    }




    public boolean isNeedAutoResend() {
        // Bodies other than BaseBody are always auto-resent.
        return !(messageBody instanceof BaseBody) || ((BaseBody) messageBody).isNeedAutoResend();
    }

    @Override
    public boolean isNeedFeedback() {
        // Bodies other than BaseBody always need feedback.
        return !(messageBody instanceof BaseBody)|| ((BaseBody) messageBody).isNeedFeedback();

    }


    public boolean isBurn() {
        // Depends only on the content type, so it follows the type change made by setBurn.
        return mContentType.contains("-burn");
    }

    public void setDecorator(IMessageDecorator decorator) {
        this.decorator = decorator;
    }

    public boolean isFromSelf() {
        // Without a decorator, the message is from self only when the sender is non-null and
        // equals the current user's URI.
        return decorator != null ? decorator.isFromSelf() : (mSender != null && mSender.equals(IMSDKGlobalVariable.getCurrentUri()));
    }

    @Override
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
