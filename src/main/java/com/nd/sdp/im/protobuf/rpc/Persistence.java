package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's Persistence messages: stored conversation messages, receipts and read partners (see PbMessage for the wire format).
 */
public final class Persistence {
    private Persistence() {
    }


    public static final class ConvMsg extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMsg::new, new int[] {0, PbMessage.STRING, PbMessage.VARINT, PbMessage.VARINT, PbMessage.STRING, PbMessage.VARINT});

        ConvMsg(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public String getSenderUid() {
            return str(1);
        }

        public boolean hasSenderUid() {
            return has(1);
        }

        public long getConvMsgId() {
            return i64(2);
        }

        public boolean hasConvMsgId() {
            return has(2);
        }

        public long getMsgTime() {
            return i64(3);
        }

        public boolean hasMsgTime() {
            return has(3);
        }

        public String getContent() {
            return str(4);
        }

        public boolean hasContent() {
            return has(4);
        }

        public int getRecallFlag() {
            return i32(5);
        }

        public boolean hasRecallFlag() {
            return has(5);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMsg) parse(SCHEMA, data);
        }

        public static ConvMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMsg) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMsg, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setSenderUid(String value) {
                return set(1, value);
            }

            public Builder setConvMsgId(long value) {
                return set(2, value);
            }

            public Builder setMsgTime(long value) {
                return set(3, value);
            }

            public Builder setContent(String value) {
                return set(4, value);
            }

            public Builder setRecallFlag(int value) {
                return set(5, value);
            }
        }
    }

    public static final class ReceiptInfo extends PbMessage {
        static final Schema SCHEMA = new Schema(ReceiptInfo::new, new int[] {0, PbMessage.STRING});

        ReceiptInfo(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public String getUid() {
            return str(1);
        }

        public boolean hasUid() {
            return has(1);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ReceiptInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ReceiptInfo) parse(SCHEMA, data);
        }

        public static ReceiptInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ReceiptInfo) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ReceiptInfo, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }
        }
    }

    public static final class ReceiptSummary extends PbMessage {
        static final Schema SCHEMA = new Schema(ReceiptSummary::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        ReceiptSummary(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getConvMsgId() {
            return i64(1);
        }

        public boolean hasConvMsgId() {
            return has(1);
        }

        public int getUnreadNum() {
            return i32(2);
        }

        public boolean hasUnreadNum() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ReceiptSummary parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ReceiptSummary) parse(SCHEMA, data);
        }

        public static ReceiptSummary parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ReceiptSummary) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ReceiptSummary, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }

            public Builder setUnreadNum(int value) {
                return set(2, value);
            }
        }
    }

    public static final class PartnerInfo extends PbMessage {
        static final Schema SCHEMA = new Schema(PartnerInfo::new, new int[] {0, PbMessage.STRING, PbMessage.STRING});

        PartnerInfo(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public String getConvid() {
            return str(1);
        }

        public boolean hasConvid() {
            return has(1);
        }

        public String getUid() {
            return str(2);
        }

        public boolean hasUid() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static PartnerInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PartnerInfo) parse(SCHEMA, data);
        }

        public static PartnerInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PartnerInfo) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<PartnerInfo, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvid(String value) {
                return set(1, value);
            }

            public Builder setUid(String value) {
                return set(2, value);
            }
        }
    }
}
