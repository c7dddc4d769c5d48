/*
 * Represents one conversation hit from a message search: the conversation, the peer, how many
 * messages matched, and a way to load the matching message. getMessage tries three sources in
 * order. It uses a cached IMessage first, then a server-sent HistoryMsg translated by
 * IMSDKMessageUtils, and finally a local database lookup by conversation id and localMsgId.
 * Whatever it builds is stored in localMessage, so later calls reuse it. Jackson fills
 * conversationId, matchCount, historyMsg and chatterUri, while localMsgId, lastTime,
 * entityGroupType and fromServer come only from setters.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.search.interfaces.ISoughtMessage;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SoughtMessage implements ISoughtMessage {

    public SoughtMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * 会话id
     */
    @JsonProperty( "convid")
    private String conversationId;

    /**
     *
     * 本地数据库msgid
     */
    private String localMsgId;

    /**
     * 符合条件的消息数量
     */
    @JsonProperty( "doc_count")
    private int matchCount;

    /**
     * 最后一条消息发送时间
     */
    private long lastTime;

    /**
     * 远端消息格式
     */
    @JsonProperty( "message")
    private HistoryMsg historyMsg;

    /**
     * 本地的消息格式
     */
    private IMessage localMessage;


    /**
     * Bound from the contact_user key and also settable through setChatterUri.
     */
    @JsonProperty( "contact_user")
    private String chatterUri;

    /**
     * No JSON key binds this field. It is passed with the conversation id when translating
     * historyMsg, and both setEntityGroupType and setEntityGroupValue write it.
     */
    private int entityGroupType;

    /**
     * Defaults to true, so every instance Jackson builds reports itself as from the server until
     * setFromServer(false) is called.
     */
    private boolean fromServer = true;

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(final String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLocalMsgId(final String localMsgId) {
        this.localMsgId = localMsgId;
    }

    @Override
    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(final int matchCount) {
        this.matchCount = matchCount;
    }

    @Override
    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(final long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(final boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * 根据不同来源拉取消息
     *
     * @return 消息
     */
    @Override
    public Observable<IMessage> getMessage() {
        // The first two branches build the message right away and emit it on the subscriber's
        // thread. Only the database branch waits until subscription, runs on the io scheduler and
        // delivers on the Android main thread.
        Observable<IMessage> observable;

        //已缓存
        if (localMessage != null)
        {
            // Reusing the cached message avoids a second translation or database read.
            observable = Observable.just(localMessage);
        }
        else if (historyMsg != null)
        {
            //远程
            localMessage = IMSDKMessageUtils.translateHistoryMsg(historyMsg, conversationId, entityGroupType);
            // The translation happens immediately in this call and is cached. If it returns null,
            // null is emitted and the next call translates again.
            observable = Observable.just(localMessage);
        }
        else
        {
            //从本地数据库获取
            observable = Observable.create(new Observable.OnSubscribe<IMessage>()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(final Subscriber<? super IMessage> subscriber)
                {
                    // The lookup runs on each subscription and stores its result for later
                    // getMessage calls. A null result is emitted as is, and the next call queries
                    // again.
                    localMessage = MessageDbOperator.getMessageByLocalMsgId(conversationId, localMsgId);
                    subscriber.onNext(localMessage);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return observable;
    }

    @Override
    public String getChatterUri()
    {
        return chatterUri;
    }

    @Override
    public int getEntityGroupType() {
        return entityGroupType;
    }

    @Override
    public void setChatterUri(final String chatterUri)
    {
        this.chatterUri = chatterUri;
    }

    @Override
    public void setEntityGroupType(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    /**
     * This has the same effect as setEntityGroupType; both write the single entityGroupType field.
     */
    public void setEntityGroupValue(int entityGroupType) {
        this.entityGroupType = entityGroupType;
    }

    /**
     * Once set, getMessage translates this message unless a local message is already cached.
     */
    public void setMsg(HistoryMsg msg) {
        this.historyMsg = msg;
    }

    /**
     * Compares every field, including the cached localMessage, so two hits can differ once only
     * one has run getMessage. conversationId must be non-null here and in hashCode. HistoryMsg
     * defines no equals, so two historyMsg values match only when they are the same object.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final SoughtMessage that = (SoughtMessage) o;

        if (matchCount != that.matchCount)
        {
            return false;
        }
        if (lastTime != that.lastTime)
        {
            return false;
        }
        if (fromServer != that.fromServer)
        {
            return false;
        }
        if (entityGroupType != that.entityGroupType)
        {
            return false;
        }
        if (!conversationId.equals(that.conversationId))
        {
            return false;
        }
        if (localMsgId != null ? !localMsgId.equals(that.localMsgId) : that.localMsgId != null)
        {
            return false;
        }
        if (historyMsg != null ? !historyMsg.equals(that.historyMsg) : that.historyMsg != null)
        {
            return false;
        }
        if (localMessage != null ? !localMessage.equals(that.localMessage) : that.localMessage != null)
        {
            return false;
        }
        return chatterUri != null ? chatterUri.equals(that.chatterUri) : that.chatterUri == null;

    }

    /**
     * Combines the same fields as equals with the usual factor of 31. lastTime folds its high and
     * low 32 bits by XOR, so 1L << 32 contributes 1 and 5 contributes 5.
     */
    @Override
    public int hashCode()
    {
        int result = conversationId.hashCode();
        result = 31 * result + (localMsgId != null ? localMsgId.hashCode() : 0);
        result = 31 * result + matchCount;
        result = 31 * result + (int) (lastTime ^ (lastTime >>> 32));
        result = 31 * result + (fromServer ? 1 : 0);
        result = 31 * result + (historyMsg != null ? historyMsg.hashCode() : 0);
        result = 31 * result + (localMessage != null ? localMessage.hashCode() : 0);
        result = 31 * result + (chatterUri != null ? chatterUri.hashCode() : 0);
        result = 31 * result + entityGroupType;
        return result;
    }
}
