/*
 * Base for send packets that carry an application message in mMessage for subclasses to encode and
 * report on. Constructors that take a message reject null. The priority-only and sequence-taking
 * constructors leave mMessage null until setMessage or a subclass fills it.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 封装App发下来的业务消息包
 *
 */
public abstract class SDPMessageSendPacket extends SDPBaseSendPacket {
    protected IMessage mMessage;

    /**
     * Uses the superclass no-argument constructor, so priority, overtime and retry cap are its
     * defaults.
     */
    public SDPMessageSendPacket(IMessage message) {
        if(null == message) {
            throw new IllegalArgumentException("Message can not be null.");
        }
        this.mMessage = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SDPMessageSendPacket(IMessage message, MessagePriority priority,
                                                   int overtimeSec,
                                                   int maxRetryTimes) {
        super(priority, overtimeSec, maxRetryTimes);
        if(null == message) {
            throw new IllegalArgumentException("Message can not be null.");
        }
        this.mMessage = message;
    }

    public SDPMessageSendPacket(MessagePriority priority, int overtimeSec,
                                   int maxRetryTimes) {
        super(priority, overtimeSec, maxRetryTimes);
    }

    /**
     * 从缓存恢复时使用，恢复后不会自动发送
     */
    public SDPMessageSendPacket(int seq, MessagePriority priority,
                                   int overtimeSec,
                                   int maxRetryTimes) {
        // Keeps the given sequence instead of taking a new one, which lets a cached packet be
        // rebuilt under its old number.
        super(seq, priority, overtimeSec, maxRetryTimes);
    }

    public IMessage getMessage() {
        return mMessage;
    }

    /**
     * Unlike the constructors, accepts null.
     */
    public void setMessage(IMessage message) {
        this.mMessage = message;
    }
}
