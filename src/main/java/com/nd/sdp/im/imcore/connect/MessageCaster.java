/*
 * Adapts transport-layer messages to IReceivedMessage. An arriving message is wrapped directly. A
 * conversation message is first copied field by field into a new SDPArriveMessage and then
 * wrapped. The wrapper reads through to the underlying message on every getter call and returns
 * fixed values for seq, resend, local id, content type and feedback.
 */
package com.nd.sdp.im.imcore.connect;

import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IArriveMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;

class MessageCaster {
    static IReceivedMessage fromArriveMessage(IArriveMessage arriveMessage) {
        return new TempMessage(arriveMessage);
    }

    /**
     * Only time, message id, content, sender and recall flag are copied; conversation id, type,
     * flag, msg seq and the rest keep whatever a new SDPArriveMessage holds by default.
     */
    static IReceivedMessage fromConvMessage(SDPConvMessage message) {
        SDPArriveMessage arriveMessage = new SDPArriveMessage();
        arriveMessage.setTime(message.getMsgTime());
        arriveMessage.setMsgId(message.getConvMsgID());
        arriveMessage.setContent(message.getContent());
        arriveMessage.setSenderUri(message.getSendUid());
        arriveMessage.setRecall(message.isRecall());
        return new TempMessage(arriveMessage);
    }


    /**
     * Holds a reference, not a copy, so later changes to the wrapped message show through; every
     * getter dereferences it directly, so a null message fails on first access.
     */
    private static class TempMessage implements IReceivedMessage {
        private IArriveMessage arriveMessage;

        TempMessage(IArriveMessage arriveMessage) {
            this.arriveMessage = arriveMessage;
        }

        @Override
        public String getSendContent() {
            return this.arriveMessage.getContent();
        }

        @Override
        public long getMsgId() {
            return this.arriveMessage.getMsgId();
        }

        @Override
        public long getTime() {
            return this.arriveMessage.getTime();
        }

        @Override
        public String getConversationId() {
            return this.arriveMessage.getConversationId();
        }

        /**
         * Fixed at 0; the transport sequence value is exposed through getMsgSeq instead.
         */
        @Override
        public int getSeq() {
            return 0;
        }

        @Override
        public long getInboxMsgId() {
            return this.arriveMessage.getInboxMsgId();
        }

        /**
         * Resend count stays 0 and setResendAndSave below ignores its argument, so a wrapper never
         * records resends.
         */
        @Override
        public int getResend() {
            return 0;
        }

        @Override
        public void setResendAndSave(int resend) {
        }

        @Override
        public int getQosFlag() {
            return this.arriveMessage.getQosFlag();
        }

        /**
         * Local id, content type and feedback are not taken from the wrapped message: they come
         * back as null, null and false.
         */
        @Override
        public String getLocalMsgID() {
            return null;
        }

        @Override
        public String getContentType() {
            return null;
        }

        @Override
        public boolean isNeedFeedback() {
            return false;
        }

        @Override
        public long getMsgSeq() {
            return this.arriveMessage.getMsgSeq();
        }

        @Override
        public int getConversationType() {
            return this.arriveMessage.getConvType();
        }

        @Override
        public int getFlag() {
            return this.arriveMessage.getFlag();
        }

        /**
         * For converted conversation messages this returns what getSendUid gave in
         * fromConvMessage.
         */
        @Override
        public String getSender() {
            return this.arriveMessage.getSenderUri();
        }

        @Override
        public boolean isRead() {
            return this.arriveMessage.isRead();
        }

        @Override
        public boolean isRecall() {
            return this.arriveMessage.isRecall();
        }

        @Override
        public int getPlatformType() {
            return this.arriveMessage.getPlatformType();
        }

        @Override
        public boolean isListen() {
            return this.arriveMessage.isListen();
        }

        @Override
        public long getOwnerUid() {
            return this.arriveMessage.getOwnerUid();
        }

        /**
         * The only accessor that guards against a null message, so logging a wrapper does not
         * throw.
         */
        @Override
        public String toString() {
            return this.arriveMessage == null ? "arrive msg is null" : this.arriveMessage.toString();
        }
    }

}
