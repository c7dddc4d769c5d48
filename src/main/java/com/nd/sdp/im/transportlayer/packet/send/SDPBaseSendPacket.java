/*
 * Base class for outgoing packets. It holds a sequence number, a priority, a write time and a flag
 * saying whether the packet survives into the next connection. Most constructors allocate a
 * sequence number that the packet cache operator accepts; one takes an explicit positive number
 * instead. Subclasses build their bytes in getBody, handle replies in onServerResponse and
 * failures in onSendFailed, and supply genNewPacketCopy for resending. compareTo orders packets by
 * priority.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.SynWseq;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.INotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.imapp.fix.Hack;

public abstract class SDPBaseSendPacket extends BaseSendPacket implements Comparable<SDPBaseSendPacket> {
    @Expose
    @SerializedName("packet_seq")
    protected int mSeq = 0;

    //添加到待发送队列的时间,与超时相关
    protected  long mWriteTime = 0;

    //是否需要执行下次连接保留处理
    protected boolean mNeedReserveToNextConnection = true;
    //优先级
    protected MessagePriority mPriority = MessagePriority.NORMAL;


    /**
     * Both operators are fetched from the factory before any constructor body runs, so they are
     * already set when allocateSeq and subclass constructors execute.
     */
    protected IMessageTransportOperator mMessageTransportOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
    protected INotificationOperator mNotification = TransportLayerFactory.getInstance().getNotificationOperator();

    public SDPBaseSendPacket() {
        allocateSeq();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Takes the sequence number as given and never calls allocateSeq, so the cache operator does
     * not check it.
     */
    public SDPBaseSendPacket(int seq, MessagePriority priority, int overTimeSpan, int retryTimes) {
        super(overTimeSpan, retryTimes);
        if (seq <= 0) {
            throw new IllegalArgumentException("Packet seq must be positive.");
        }
        if (priority == null) {
            throw new IllegalArgumentException("Priority can not be null.");
        }
        mSeq = seq;
        mPriority = priority;
    }

    /**
     *
     * @param overTimeSpan 过期时间，单位为秒
     * @param retryTimes 该分包的重试次数
     */
    public SDPBaseSendPacket(MessagePriority priority, int overTimeSpan, int retryTimes) {
        super(overTimeSpan, retryTimes);
        if (priority == null) {
            throw new IllegalArgumentException("Priority can not be null.");
        }
        mPriority = priority;
        allocateSeq();
    }

    /**
     * Shorthand for a span of 60 and one retry.
     */
    public SDPBaseSendPacket(MessagePriority priority) {
        this(priority, 60, 1);
    }

    /**
     * Draws numbers from SynWseq until validateSeq accepts one, so the loop only ends when the
     * cache operator approves a value.
     */
    private void allocateSeq() {
        ICachedPacketOperator cachedPacketOperator = TransportLayerInnerFactory.getInstance().getCachedPacketOperator();
        do {
            mSeq = SynWseq.getWseq();
        } while (!cachedPacketOperator.validateSeq(mSeq));
    }

    public int getSeq() {
        return mSeq;
    }

    public long getWriteTime() {
        return mWriteTime;
    }

    public void setWriteTime(long writeTime) {
        mWriteTime = writeTime;
    }

    public boolean isNeedReserveToNextConnection() {
        return mNeedReserveToNextConnection;
    }

    public MessagePriority getPriority() { return mPriority; }

    /**
     * 产生一个新的分包用于重发时使用
     */
    public abstract SDPBaseSendPacket genNewPacketCopy();

    /**
     * 设置重试次数
     */
    protected void copyRetryTime(SDPBaseSendPacket aiFrom) {
        // A null source resets the retry count to 0.
        if (aiFrom == null) {
            mRetryTimes = 0;
        } else {
            mRetryTimes = aiFrom.getRetryTimes();
        }
    }

    /**
     * 发送失败时的回调
     *
     */
    public abstract void onSendFailed();

    /**
     * 打印分包的基本信息
     */
    protected void printPacketInfo() {
        TransportLogUtils.UploadLogW(getClass().getSimpleName(), "Generate Packet Seq:" + getSeq() + " test");
    }

    protected void printResponseInfo(MsgData response) {
        if (response != null) {
            PacketHelper.printMsgDataBriefInfo(getClass().getSimpleName(), response);
        }
    }

    @Override
    public boolean isOverTime() {
        // Elapsed milliseconds since mLocalSendTime are compared directly with mOverTimeSpan, and
        // the span is logged on every call.
        long span = System.currentTimeMillis() - mLocalSendTime;
        TransportLogUtils.I(" Span:" + span);
        return span > mOverTimeSpan;
    }

    public abstract void onServerResponse(MsgData response);

    @Override
    public int compareTo(SDPBaseSendPacket o) {
        // The larger priority ordinal sorts first. With this at ordinal 1 and o at ordinal 3 the
        // result is 2, which places o ahead. A null argument gives 1.
        return o == null ? 1 : o.getPriority().ordinal() - getPriority().ordinal();
    }
}
