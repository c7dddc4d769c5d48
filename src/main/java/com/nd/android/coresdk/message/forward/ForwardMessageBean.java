/*
 * One message inside a merged forward, mapped by Jackson to the JSON names shown, with unknown
 * properties ignored. Fields start as empty strings or zero rather than null, though the setters
 * accept null. equals and hashCode use the same six fields, so equal beans hash alike and can
 * serve as set elements or map keys. ForwardMessageItem reuses both methods.
 */
package com.nd.android.coresdk.message.forward;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardMessageBean implements Serializable{
    @JsonProperty("sender")
    private String sender = "";
    @JsonProperty("msg_id")
    private long msgId = 0;
    @JsonProperty("conv_id")
    private String conversationId = "";
    @JsonProperty("time")
    private long time = 0;
    @JsonProperty("content")
    private String content = "";
    @JsonProperty("custom_type")
    private String customType = "";

    public ForwardMessageBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSender() {
        return sender;

    }

    public void setSender(String mSender) {
        this.sender = mSender;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long mMsgId) {
        this.msgId = mMsgId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String mConversationId) {
        this.conversationId = mConversationId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long mTime) {
        this.time = mTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String mCustomType) {
        this.customType = mCustomType;
    }

    /**
     * Checks null, then identity, then type, then compares the two long fields before the four
     * strings.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (!(o instanceof ForwardMessageBean)) {
            return false;
        }

        ForwardMessageBean item = (ForwardMessageBean) o;
        if (getMsgId() != item.getMsgId()) {
            return false;
        }
        if (getTime() != item.getTime()) {
            return false;
        }
        // Null-safe comparison: two nulls count as equal, but null and "" do not.
        if (getSender() != null ? !getSender().equals(item.getSender()) : item.getSender() != null) {
            return false;
        }
        if (getConversationId() != null ? !getConversationId().equals(item.getConversationId()) : item.getConversationId() != null) {
            return false;
        }
        if (getContent() != null ? !getContent().equals(item.getContent()) : item.getContent() != null) {
            return false;
        }
        if (getCustomType() != null ? !getCustomType().equals(item.getCustomType()) : item.getCustomType() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Chains the six field hashes with the multiplier 31, in the same field set that equals
        // compares.
        int result = getSender() != null ? getSender().hashCode() : 0;
        // Each long is folded into an int by XOR of its high and low 32 bits. For example, msgId
        // 0x100000001 gives 1 ^ 1 = 0, which is the same as msgId 0.
        result = 31 * result + (int) (getMsgId() ^ (getMsgId() >>> 32));
        result = 31 * result + (getConversationId() != null ? getConversationId().hashCode() : 0);
        result = 31 * result + (int) (getTime() ^ (getTime() >>> 32));
        result = 31 * result + (getContent() != null ? getContent().hashCode() : 0);
        result = 31 * result + (getCustomType() != null ? getCustomType().hashCode() : 0);
        return result;
    }
}
