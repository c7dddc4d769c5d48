package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's Common messages: ids and resource addresses shared by the services (see PbMessage for the wire format).
 */
public final class Common {
    private Common() {
    }


    public static final class UserID extends PbMessage {
        static final Schema SCHEMA = new Schema(UserID::new, new int[] {0, PbMessage.STRING});

        UserID(Object[] values) {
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

        public static UserID parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (UserID) parse(SCHEMA, data);
        }

        public static UserID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (UserID) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<UserID, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }
        }
    }

    public static final class ConversationID extends PbMessage {
        static final Schema SCHEMA = new Schema(ConversationID::new, new int[] {0, PbMessage.STRING});

        ConversationID(Object[] values) {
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

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConversationID parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConversationID) parse(SCHEMA, data);
        }

        public static ConversationID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConversationID) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConversationID, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvid(String value) {
                return set(1, value);
            }
        }
    }

    public static final class UriResourceUser extends PbMessage {
        static final Schema SCHEMA = new Schema(UriResourceUser::new, new int[] {0, PbMessage.STRING});

        UriResourceUser(Object[] values) {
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

        public static UriResourceUser parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (UriResourceUser) parse(SCHEMA, data);
        }

        public static UriResourceUser parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (UriResourceUser) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<UriResourceUser, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }
        }
    }

    public static final class UriResourceUserPoint extends PbMessage {
        static final Schema SCHEMA = new Schema(UriResourceUserPoint::new, new int[] {0, PbMessage.STRING, PbMessage.VARINT});

        UriResourceUserPoint(Object[] values) {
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

        public long getPointId() {
            return i64(2);
        }

        public boolean hasPointId() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UriResourceUserPoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (UriResourceUserPoint) parse(SCHEMA, data);
        }

        public static UriResourceUserPoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (UriResourceUserPoint) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<UriResourceUserPoint, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }

            public Builder setPointId(long value) {
                return set(2, value);
            }
        }
    }

    public static final class UriResourceConversation extends PbMessage {
        static final Schema SCHEMA = new Schema(UriResourceConversation::new, new int[] {0, PbMessage.STRING});

        UriResourceConversation(Object[] values) {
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

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UriResourceConversation parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (UriResourceConversation) parse(SCHEMA, data);
        }

        public static UriResourceConversation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (UriResourceConversation) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<UriResourceConversation, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvid(String value) {
                return set(1, value);
            }
        }
    }
}
