package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's UserAccess messages: signing in to the IM server and out (see PbMessage for the wire format).
 */
public final class UserAccess {
    private UserAccess() {
    }


    public static final class AuthRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(AuthRequest::new, new int[] {0, PbMessage.STRING, PbMessage.VARINT, PbMessage.STRING, PbMessage.STRING});

        AuthRequest(Object[] values) {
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

        public int getPlatformType() {
            return i32(2);
        }

        public boolean hasPlatformType() {
            return has(2);
        }

        public String getAuthData() {
            return str(3);
        }

        public boolean hasAuthData() {
            return has(3);
        }

        public String getLoginInfo() {
            return str(4);
        }

        public boolean hasLoginInfo() {
            return has(4);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AuthRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (AuthRequest) parse(SCHEMA, data);
        }

        public static AuthRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AuthRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<AuthRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }

            public Builder setPlatformType(int value) {
                return set(2, value);
            }

            public Builder setAuthData(String value) {
                return set(3, value);
            }

            public Builder setLoginInfo(String value) {
                return set(4, value);
            }
        }
    }

    public static final class AuthResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(AuthResponse::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        AuthResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getPointId() {
            return i64(1);
        }

        public boolean hasPointId() {
            return has(1);
        }

        public int getServerTime() {
            return i32(2);
        }

        public boolean hasServerTime() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AuthResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (AuthResponse) parse(SCHEMA, data);
        }

        public static AuthResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AuthResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<AuthResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setPointId(long value) {
                return set(1, value);
            }

            public Builder setServerTime(int value) {
                return set(2, value);
            }
        }
    }

    public static final class LogoutRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(LogoutRequest::new, new int[] {0});

        LogoutRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LogoutRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (LogoutRequest) parse(SCHEMA, data);
        }

        public static LogoutRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (LogoutRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<LogoutRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }
}
