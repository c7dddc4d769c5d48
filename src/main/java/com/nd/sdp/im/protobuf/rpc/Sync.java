package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's Sync messages: the inbox of a user: messages arriving, acks, login details, who is online (see PbMessage for the wire format).
 */
public final class Sync {
    private Sync() {
    }


    public static final class InboxMsgArrivedNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(InboxMsgArrivedNotify::new, new int[] {0, PbMessage.VARINT, PbMessage.STRING, PbMessage.VARINT, PbMessage.STRING, PbMessage.VARINT, PbMessage.VARINT, PbMessage.BYTES, PbMessage.BOOL, PbMessage.VARINT, PbMessage.VARINT, PbMessage.VARINT, PbMessage.VARINT, PbMessage.VARINT, PbMessage.BOOL});

        InboxMsgArrivedNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getInboxMsgId() {
            return i64(1);
        }

        public boolean hasInboxMsgId() {
            return has(1);
        }

        public String getConvid() {
            return str(2);
        }

        public boolean hasConvid() {
            return has(2);
        }

        public int getConvType() {
            return i32(3);
        }

        public boolean hasConvType() {
            return has(3);
        }

        public String getSenderUri() {
            return str(4);
        }

        public boolean hasSenderUri() {
            return has(4);
        }

        public long getConvMsgId() {
            return i64(5);
        }

        public boolean hasConvMsgId() {
            return has(5);
        }

        public long getMsgTime() {
            return i64(6);
        }

        public boolean hasMsgTime() {
            return has(6);
        }

        public ByteString getContent() {
            return bytes(7);
        }

        public boolean hasContent() {
            return has(7);
        }

        public boolean getNeedAck() {
            return bool(8);
        }

        public boolean hasNeedAck() {
            return has(8);
        }

        public int getPlatformType() {
            return i32(9);
        }

        public boolean hasPlatformType() {
            return has(9);
        }

        public long getMsgSeq() {
            return i64(10);
        }

        public boolean hasMsgSeq() {
            return has(10);
        }

        public int getQosFlag() {
            return i32(11);
        }

        public boolean hasQosFlag() {
            return has(11);
        }

        public int getRecallFlag() {
            return i32(12);
        }

        public boolean hasRecallFlag() {
            return has(12);
        }

        public int getMsgFlag() {
            return i32(13);
        }

        public boolean hasMsgFlag() {
            return has(13);
        }

        public boolean getRead() {
            return bool(14);
        }

        public boolean hasRead() {
            return has(14);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static InboxMsgArrivedNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (InboxMsgArrivedNotify) parse(SCHEMA, data);
        }

        public static InboxMsgArrivedNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (InboxMsgArrivedNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<InboxMsgArrivedNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setInboxMsgId(long value) {
                return set(1, value);
            }

            public Builder setConvid(String value) {
                return set(2, value);
            }

            public Builder setConvType(int value) {
                return set(3, value);
            }

            public Builder setSenderUri(String value) {
                return set(4, value);
            }

            public Builder setConvMsgId(long value) {
                return set(5, value);
            }

            public Builder setMsgTime(long value) {
                return set(6, value);
            }

            public Builder setContent(ByteString value) {
                return set(7, value);
            }

            public Builder setNeedAck(boolean value) {
                return set(8, value);
            }

            public Builder setPlatformType(int value) {
                return set(9, value);
            }

            public Builder setMsgSeq(long value) {
                return set(10, value);
            }

            public Builder setQosFlag(int value) {
                return set(11, value);
            }

            public Builder setRecallFlag(int value) {
                return set(12, value);
            }

            public Builder setMsgFlag(int value) {
                return set(13, value);
            }

            public Builder setRead(boolean value) {
                return set(14, value);
            }
        }
    }

    public static final class InboxMsgArrivedNotifyBatch extends PbMessage {
        static final Schema SCHEMA = new Schema(InboxMsgArrivedNotifyBatch::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED, PbMessage.VARINT, PbMessage.VARINT}, Sync.InboxMsgArrivedNotify.SCHEMA);

        InboxMsgArrivedNotifyBatch(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Sync.InboxMsgArrivedNotify> getMsgList() {
            return list(1);
        }

        public int getMsgCount() {
            return list(1).size();
        }

        public Sync.InboxMsgArrivedNotify getMsg(int index) {
            return (Sync.InboxMsgArrivedNotify) list(1).get(index);
        }

        public long getMaxInboxId() {
            return i64(2);
        }

        public boolean hasMaxInboxId() {
            return has(2);
        }

        public int getRemain() {
            return i32(3);
        }

        public boolean hasRemain() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static InboxMsgArrivedNotifyBatch parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (InboxMsgArrivedNotifyBatch) parse(SCHEMA, data);
        }

        public static InboxMsgArrivedNotifyBatch parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (InboxMsgArrivedNotifyBatch) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<InboxMsgArrivedNotifyBatch, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMsg(Sync.InboxMsgArrivedNotify value) {
                return add(1, value);
            }

            public Builder addMsg(Sync.InboxMsgArrivedNotify.Builder value) {
                return add(1, value);
            }

            public Builder addAllMsg(Iterable<? extends Sync.InboxMsgArrivedNotify> values) {
                return addAll(1, values);
            }

            public Builder setMaxInboxId(long value) {
                return set(2, value);
            }

            public Builder setRemain(int value) {
                return set(3, value);
            }
        }
    }

    public static final class AckInboxMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(AckInboxMsgRequest::new, new int[] {0, PbMessage.VARINT});

        AckInboxMsgRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getInboxMsgId() {
            return i64(1);
        }

        public boolean hasInboxMsgId() {
            return has(1);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AckInboxMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (AckInboxMsgRequest) parse(SCHEMA, data);
        }

        public static AckInboxMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (AckInboxMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<AckInboxMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setInboxMsgId(long value) {
                return set(1, value);
            }
        }
    }

    public static final class GetInboxMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetInboxMsgRequest::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        GetInboxMsgRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getInboxMsgId() {
            return i64(1);
        }

        public boolean hasInboxMsgId() {
            return has(1);
        }

        public int getLimit() {
            return i32(2);
        }

        public boolean hasLimit() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetInboxMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetInboxMsgRequest) parse(SCHEMA, data);
        }

        public static GetInboxMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetInboxMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetInboxMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setInboxMsgId(long value) {
                return set(1, value);
            }

            public Builder setLimit(int value) {
                return set(2, value);
            }
        }
    }

    public static final class GetInboxMsgResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetInboxMsgResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Sync.InboxMsgArrivedNotify.SCHEMA);

        GetInboxMsgResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Sync.InboxMsgArrivedNotify> getMsgList() {
            return list(1);
        }

        public int getMsgCount() {
            return list(1).size();
        }

        public Sync.InboxMsgArrivedNotify getMsg(int index) {
            return (Sync.InboxMsgArrivedNotify) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetInboxMsgResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetInboxMsgResponse) parse(SCHEMA, data);
        }

        public static GetInboxMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetInboxMsgResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetInboxMsgResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMsg(Sync.InboxMsgArrivedNotify value) {
                return add(1, value);
            }

            public Builder addMsg(Sync.InboxMsgArrivedNotify.Builder value) {
                return add(1, value);
            }

            public Builder addAllMsg(Iterable<? extends Sync.InboxMsgArrivedNotify> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class LoginDetail extends PbMessage {
        static final Schema SCHEMA = new Schema(LoginDetail::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT, PbMessage.STRING});

        LoginDetail(Object[] values) {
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

        public int getPlatformType() {
            return i32(2);
        }

        public boolean hasPlatformType() {
            return has(2);
        }

        public String getDetail() {
            return str(3);
        }

        public boolean hasDetail() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LoginDetail parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (LoginDetail) parse(SCHEMA, data);
        }

        public static LoginDetail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (LoginDetail) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<LoginDetail, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setPointId(long value) {
                return set(1, value);
            }

            public Builder setPlatformType(int value) {
                return set(2, value);
            }

            public Builder setDetail(String value) {
                return set(3, value);
            }
        }
    }

    public static final class QuerySelfLoginDetailRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(QuerySelfLoginDetailRequest::new, new int[] {0});

        QuerySelfLoginDetailRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static QuerySelfLoginDetailRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (QuerySelfLoginDetailRequest) parse(SCHEMA, data);
        }

        public static QuerySelfLoginDetailRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (QuerySelfLoginDetailRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<QuerySelfLoginDetailRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    public static final class QuerySelfLoginDetailResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(QuerySelfLoginDetailResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Sync.LoginDetail.SCHEMA);

        QuerySelfLoginDetailResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Sync.LoginDetail> getLoginDetailList() {
            return list(1);
        }

        public int getLoginDetailCount() {
            return list(1).size();
        }

        public Sync.LoginDetail getLoginDetail(int index) {
            return (Sync.LoginDetail) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static QuerySelfLoginDetailResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (QuerySelfLoginDetailResponse) parse(SCHEMA, data);
        }

        public static QuerySelfLoginDetailResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (QuerySelfLoginDetailResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<QuerySelfLoginDetailResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addLoginDetail(Sync.LoginDetail value) {
                return add(1, value);
            }

            public Builder addLoginDetail(Sync.LoginDetail.Builder value) {
                return add(1, value);
            }

            public Builder addAllLoginDetail(Iterable<? extends Sync.LoginDetail> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class OnlineInfo extends PbMessage {
        static final Schema SCHEMA = new Schema(OnlineInfo::new, new int[] {0, PbMessage.STRING, PbMessage.BOOL, PbMessage.VARINT | PbMessage.REPEATED});

        OnlineInfo(Object[] values) {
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

        public boolean getIospushing() {
            return bool(2);
        }

        public boolean hasIospushing() {
            return has(2);
        }

        public List<Integer> getOnlinePlatformTypeList() {
            return list(3);
        }

        public int getOnlinePlatformTypeCount() {
            return list(3).size();
        }

        public int getOnlinePlatformType(int index) {
            return ((Long) list(3).get(index)).intValue();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static OnlineInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (OnlineInfo) parse(SCHEMA, data);
        }

        public static OnlineInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (OnlineInfo) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<OnlineInfo, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setUid(String value) {
                return set(1, value);
            }

            public Builder setIospushing(boolean value) {
                return set(2, value);
            }

            public Builder addOnlinePlatformType(int value) {
                return add(3, value);
            }

            public Builder addAllOnlinePlatformType(Iterable<? extends Integer> values) {
                return addAll(3, values);
            }
        }
    }

    public static final class QueryOnlineInfoRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(QueryOnlineInfoRequest::new, new int[] {0, PbMessage.STRING | PbMessage.REPEATED});

        QueryOnlineInfoRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<String> getUidList() {
            return list(1);
        }

        public int getUidCount() {
            return list(1).size();
        }

        public String getUid(int index) {
            return (String) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static QueryOnlineInfoRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (QueryOnlineInfoRequest) parse(SCHEMA, data);
        }

        public static QueryOnlineInfoRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (QueryOnlineInfoRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<QueryOnlineInfoRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addUid(String value) {
                return add(1, value);
            }

            public Builder addAllUid(Iterable<? extends String> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class QueryOnlineInfoResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(QueryOnlineInfoResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Sync.OnlineInfo.SCHEMA);

        QueryOnlineInfoResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Sync.OnlineInfo> getOnlineInfosList() {
            return list(1);
        }

        public int getOnlineInfosCount() {
            return list(1).size();
        }

        public Sync.OnlineInfo getOnlineInfos(int index) {
            return (Sync.OnlineInfo) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static QueryOnlineInfoResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (QueryOnlineInfoResponse) parse(SCHEMA, data);
        }

        public static QueryOnlineInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (QueryOnlineInfoResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<QueryOnlineInfoResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addOnlineInfos(Sync.OnlineInfo value) {
                return add(1, value);
            }

            public Builder addOnlineInfos(Sync.OnlineInfo.Builder value) {
                return add(1, value);
            }

            public Builder addAllOnlineInfos(Iterable<? extends Sync.OnlineInfo> values) {
                return addAll(1, values);
            }
        }
    }
}
