package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's ChatRoom messages: chat rooms: entering, leaving, and who comes, goes or is kicked (see PbMessage for the wire format).
 */
public final class ChatRoom {
    private ChatRoom() {
    }


    public static final class LoginConvRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(LoginConvRequest::new, new int[] {0});

        LoginConvRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LoginConvRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (LoginConvRequest) parse(SCHEMA, data);
        }

        public static LoginConvRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (LoginConvRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<LoginConvRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    public static final class LogoutConvRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(LogoutConvRequest::new, new int[] {0});

        LogoutConvRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LogoutConvRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (LogoutConvRequest) parse(SCHEMA, data);
        }

        public static LogoutConvRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (LogoutConvRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<LogoutConvRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    public static final class SubscribeConvOnlineStatusRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(SubscribeConvOnlineStatusRequest::new, new int[] {0});

        SubscribeConvOnlineStatusRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SubscribeConvOnlineStatusRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (SubscribeConvOnlineStatusRequest) parse(SCHEMA, data);
        }

        public static SubscribeConvOnlineStatusRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (SubscribeConvOnlineStatusRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<SubscribeConvOnlineStatusRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    public static final class ConvMemberLoginNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMemberLoginNotify::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Common.UserID.SCHEMA);

        ConvMemberLoginNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Common.UserID> getMembersList() {
            return list(1);
        }

        public int getMembersCount() {
            return list(1).size();
        }

        public Common.UserID getMembers(int index) {
            return (Common.UserID) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMemberLoginNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMemberLoginNotify) parse(SCHEMA, data);
        }

        public static ConvMemberLoginNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMemberLoginNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMemberLoginNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMembers(Common.UserID value) {
                return add(1, value);
            }

            public Builder addMembers(Common.UserID.Builder value) {
                return add(1, value);
            }

            public Builder addAllMembers(Iterable<? extends Common.UserID> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class ConvMemberLogoutNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMemberLogoutNotify::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Common.UserID.SCHEMA);

        ConvMemberLogoutNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Common.UserID> getMembersList() {
            return list(1);
        }

        public int getMembersCount() {
            return list(1).size();
        }

        public Common.UserID getMembers(int index) {
            return (Common.UserID) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMemberLogoutNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMemberLogoutNotify) parse(SCHEMA, data);
        }

        public static ConvMemberLogoutNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMemberLogoutNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMemberLogoutNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMembers(Common.UserID value) {
                return add(1, value);
            }

            public Builder addMembers(Common.UserID.Builder value) {
                return add(1, value);
            }

            public Builder addAllMembers(Iterable<? extends Common.UserID> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class ConvMemberKickedNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMemberKickedNotify::new, new int[] {0, PbMessage.STRING});

        ConvMemberKickedNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public String getReason() {
            return str(1);
        }

        public boolean hasReason() {
            return has(1);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMemberKickedNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMemberKickedNotify) parse(SCHEMA, data);
        }

        public static ConvMemberKickedNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMemberKickedNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMemberKickedNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setReason(String value) {
                return set(1, value);
            }
        }
    }
}
