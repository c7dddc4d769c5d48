/*
 * Carries one arrived chat message as a plain value object that can cross process boundaries
 * through Android's Parcel mechanism. Every field has a getter declared by IArriveMessage and a
 * public setter, and the class applies no validation of its own. writeToParcel and the Parcel
 * constructor move the sixteen fields in one fixed order. CREATOR calls that constructor when the
 * receiving side unpacks the object, so the write order and the read order must stay aligned.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.im.transportlayer.aidl.instream.IArriveMessage;
import com.nd.sdp.imapp.fix.Hack;

public class SDPArriveMessage implements Parcelable, IArriveMessage {
    /**
     * String fields start as empty strings and numeric and boolean fields start as zero or false.
     * A message built with the no-argument constructor therefore returns no null until a setter
     * stores one.
     */
    private String senderUri = "";
    private String content = "";
    private long msgId = 0;
    private long time = 0;
    private long inboxMsgId = 0;
    private String conversationId = "";
    private int convType = 0;
    private boolean read = false;
    private boolean needAck = false;
    private boolean listen = false;
    private boolean recall = false;
    private int platformType = 0;
    private long ownerUid = 0;
    private long msgSeq = 0;
    private int qosFlag = 0;
    private int flag = 0;

    public SDPArriveMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so inserting, removing or reordering a read here without the matching write shifts
     * every later value. A string that was written as null comes back null and replaces the
     * empty-string default.
     */
    protected SDPArriveMessage(Parcel in) {
        senderUri = in.readString();
        content = in.readString();
        msgId = in.readLong();
        time = in.readLong();
        inboxMsgId = in.readLong();
        conversationId = in.readString();
        convType = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads as true, matching the 1 or
        // 0 written on the other side.
        read = in.readByte() != 0;
        needAck = in.readByte() != 0;
        listen = in.readByte() != 0;
        recall = in.readByte() != 0;
        platformType = in.readInt();
        ownerUid = in.readLong();
        msgSeq = in.readLong();
        qosFlag = in.readInt();
        flag = in.readInt();
    }

    @Override
    public String getSenderUri() {
        return senderUri;
    }

    /**
     * Setters store the value as given, including null, and a null string is later written to the
     * parcel as null.
     */
    public void setSenderUri(String senderUri) {
        this.senderUri = senderUri;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getInboxMsgId() {
        return inboxMsgId;
    }

    public void setInboxMsgId(long inboxMsgId) {
        this.inboxMsgId = inboxMsgId;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    @Override
    public boolean isNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    @Override
    public boolean isListen() {
        return listen;
    }

    public void setListen(boolean listen) {
        this.listen = listen;
    }

    @Override
    public boolean isRecall() {
        return recall;
    }

    @Override
    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    @Override
    public long getOwnerUid() {
        return ownerUid;
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getQosFlag() {
        return qosFlag;
    }

    public void setQosFlag(int qosFlag) {
        this.qosFlag = qosFlag;
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    /**
     * Builds a debug string whose labels use prefixed names that differ from the field names, for
     * example lMsgId for msgId. The message content is included verbatim.
     */
    @Override
    public String toString() {
        return "SDPArriveMessage{" +
                "strSenderUri='" + senderUri + '\'' +
                ", strContent='" + content + '\'' +
                ", lMsgId=" + msgId +
                ", lTime=" + time +
                ", lInboxMsgId=" + inboxMsgId +
                ", strConversationId='" + conversationId + '\'' +
                ", nConvType=" + convType +
                ", isRead=" + read +
                ", isNeedAck=" + needAck +
                ", isListen=" + listen +
                ", isRecall=" + recall +
                ", nPlatformType=" + platformType +
                ", lOwnerUid=" + ownerUid +
                ", lMsgSeq=" + msgSeq +
                ", mQosFlag=" + qosFlag +
                ", mFlag=" + flag +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout that the Parcel constructor reads. It runs through the
     * strings and longs as shown, then four boolean bytes in the order read, needAck, listen,
     * recall, then platformType, ownerUid, msgSeq, qosFlag and flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderUri);
        dest.writeString(content);
        dest.writeLong(msgId);
        dest.writeLong(time);
        dest.writeLong(inboxMsgId);
        dest.writeString(conversationId);
        dest.writeInt(convType);
        // Each boolean is written as the byte 1 or 0 rather than with a boolean write method.
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (needAck ? 1 : 0));
        dest.writeByte((byte) (listen ? 1 : 0));
        dest.writeByte((byte) (recall ? 1 : 0));
        dest.writeInt(platformType);
        dest.writeLong(ownerUid);
        dest.writeLong(msgSeq);
        dest.writeInt(qosFlag);
        dest.writeInt(flag);
    }

    /**
     * The Android framework uses this object to rebuild instances on the receiving side, so it
     * must be public static final and named CREATOR.
     */
    public static final Creator<SDPArriveMessage> CREATOR = new Creator<SDPArriveMessage>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public SDPArriveMessage createFromParcel(Parcel in) {
            return new SDPArriveMessage(in);
        }

        @Override
        public SDPArriveMessage[] newArray(int size) {
            return new SDPArriveMessage[size];
        }
    };
}
