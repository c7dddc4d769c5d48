package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's Package messages: the frame of every packet: its body (targets, the messages, who it is from), requests and responses, and the resource addresses (Uri) (see PbMessage for the wire format).
 */
public final class Package {
    private Package() {
    }


    public static final class Uri extends PbMessage {
        static final Schema SCHEMA = new Schema(Uri::new, new int[] {0, PbMessage.STRING, PbMessage.VARINT, PbMessage.BYTES});

        Uri(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public String getServiceType() {
            return str(1);
        }

        public boolean hasServiceType() {
            return has(1);
        }

        public int getResourceType() {
            return i32(2);
        }

        public boolean hasResourceType() {
            return has(2);
        }

        public ByteString getResourceData() {
            return bytes(3);
        }

        public boolean hasResourceData() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Uri parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Uri) parse(SCHEMA, data);
        }

        public static Uri parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Uri) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<Uri, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setServiceType(String value) {
                return set(1, value);
            }

            public Builder setResourceType(int value) {
                return set(2, value);
            }

            public Builder setResourceData(ByteString value) {
                return set(3, value);
            }
        }
    }

    public static final class Body extends PbMessage {
        static final Schema SCHEMA = new Schema(Body::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED, PbMessage.BYTES | PbMessage.REPEATED, PbMessage.MESSAGE}, Package.Uri.SCHEMA, Package.Uri.SCHEMA);

        Body(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Package.Uri> getTargetsList() {
            return list(1);
        }

        public int getTargetsCount() {
            return list(1).size();
        }

        public Package.Uri getTargets(int index) {
            return (Package.Uri) list(1).get(index);
        }

        public List<ByteString> getMsgsList() {
            return list(2);
        }

        public int getMsgsCount() {
            return list(2).size();
        }

        public ByteString getMsgs(int index) {
            return (ByteString) list(2).get(index);
        }

        public Package.Uri getFrom() {
            return msg(3, Package.Uri.SCHEMA);
        }

        public boolean hasFrom() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Body parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Body) parse(SCHEMA, data);
        }

        public static Body parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Body) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<Body, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addTargets(Package.Uri value) {
                return add(1, value);
            }

            public Builder addTargets(Package.Uri.Builder value) {
                return add(1, value);
            }

            public Builder addAllTargets(Iterable<? extends Package.Uri> values) {
                return addAll(1, values);
            }

            public Builder addMsgs(ByteString value) {
                return add(2, value);
            }

            public Builder addAllMsgs(Iterable<? extends ByteString> values) {
                return addAll(2, values);
            }

            public Builder setFrom(Package.Uri value) {
                return set(3, value);
            }
        }
    }

    public static final class RequestMsg extends PbMessage {
        static final Schema SCHEMA = new Schema(RequestMsg::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT, PbMessage.BYTES});

        RequestMsg(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public int getMethodId() {
            return i32(1);
        }

        public boolean hasMethodId() {
            return has(1);
        }

        public int getSeq() {
            return i32(2);
        }

        public boolean hasSeq() {
            return has(2);
        }

        public ByteString getData() {
            return bytes(3);
        }

        public boolean hasData() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static RequestMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (RequestMsg) parse(SCHEMA, data);
        }

        public static RequestMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (RequestMsg) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<RequestMsg, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setMethodId(int value) {
                return set(1, value);
            }

            public Builder setSeq(int value) {
                return set(2, value);
            }

            public Builder setData(ByteString value) {
                return set(3, value);
            }
        }
    }

    public static final class ResponseMsg extends PbMessage {
        static final Schema SCHEMA = new Schema(ResponseMsg::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT, PbMessage.STRING, PbMessage.BYTES});

        ResponseMsg(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public int getSeq() {
            return i32(1);
        }

        public boolean hasSeq() {
            return has(1);
        }

        public int getStatusCode() {
            return i32(2);
        }

        public boolean hasStatusCode() {
            return has(2);
        }

        public String getErrMsg() {
            return str(3);
        }

        public boolean hasErrMsg() {
            return has(3);
        }

        public ByteString getData() {
            return bytes(4);
        }

        public boolean hasData() {
            return has(4);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ResponseMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ResponseMsg) parse(SCHEMA, data);
        }

        public static ResponseMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ResponseMsg) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ResponseMsg, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setSeq(int value) {
                return set(1, value);
            }

            public Builder setStatusCode(int value) {
                return set(2, value);
            }

            public Builder setErrMsg(String value) {
                return set(3, value);
            }

            public Builder setData(ByteString value) {
                return set(4, value);
            }
        }
    }
}
