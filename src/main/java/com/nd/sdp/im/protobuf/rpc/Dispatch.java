package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * The IM server's Dispatch messages: conversation messages: send, fetch, mark read or delivered, recall, flags, read cursors (see PbMessage for the wire format).
 */
public final class Dispatch {
    private Dispatch() {
    }


    public static final class SendConvMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(SendConvMsgRequest::new, new int[] {0, PbMessage.BYTES, PbMessage.VARINT, PbMessage.VARINT, PbMessage.BOOL, PbMessage.MESSAGE | PbMessage.REPEATED, PbMessage.VARINT}, Persistence.ReceiptInfo.SCHEMA);

        SendConvMsgRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public ByteString getContent() {
            return bytes(1);
        }

        public boolean hasContent() {
            return has(1);
        }

        public int getQosFlag() {
            return i32(2);
        }

        public boolean hasQosFlag() {
            return has(2);
        }

        public long getMsgSeq() {
            return i64(3);
        }

        public boolean hasMsgSeq() {
            return has(3);
        }

        public boolean getReceiptAll() {
            return bool(4);
        }

        public boolean hasReceiptAll() {
            return has(4);
        }

        public List<Persistence.ReceiptInfo> getReceiptListList() {
            return list(5);
        }

        public int getReceiptListCount() {
            return list(5).size();
        }

        public Persistence.ReceiptInfo getReceiptList(int index) {
            return (Persistence.ReceiptInfo) list(5).get(index);
        }

        public int getResendFlag() {
            return i32(6);
        }

        public boolean hasResendFlag() {
            return has(6);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendConvMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (SendConvMsgRequest) parse(SCHEMA, data);
        }

        public static SendConvMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (SendConvMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<SendConvMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setContent(ByteString value) {
                return set(1, value);
            }

            public Builder setQosFlag(int value) {
                return set(2, value);
            }

            public Builder setMsgSeq(long value) {
                return set(3, value);
            }

            public Builder setReceiptAll(boolean value) {
                return set(4, value);
            }

            public Builder addReceiptList(Persistence.ReceiptInfo value) {
                return add(5, value);
            }

            public Builder addReceiptList(Persistence.ReceiptInfo.Builder value) {
                return add(5, value);
            }

            public Builder addAllReceiptList(Iterable<? extends Persistence.ReceiptInfo> values) {
                return addAll(5, values);
            }

            public Builder setResendFlag(int value) {
                return set(6, value);
            }
        }
    }

    public static final class SendConvMsgResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(SendConvMsgResponse::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        SendConvMsgResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getMsgId() {
            return i64(1);
        }

        public boolean hasMsgId() {
            return has(1);
        }

        public long getMsgTime() {
            return i64(2);
        }

        public boolean hasMsgTime() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static SendConvMsgResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (SendConvMsgResponse) parse(SCHEMA, data);
        }

        public static SendConvMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (SendConvMsgResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<SendConvMsgResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setMsgId(long value) {
                return set(1, value);
            }

            public Builder setMsgTime(long value) {
                return set(2, value);
            }
        }
    }

    public static final class GetConvMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvMsgRequest::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        GetConvMsgRequest(Object[] values) {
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

        public int getLimit() {
            return i32(2);
        }

        public boolean hasLimit() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvMsgRequest) parse(SCHEMA, data);
        }

        public static GetConvMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }

            public Builder setLimit(int value) {
                return set(2, value);
            }
        }
    }

    public static final class GetConvMsgResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvMsgResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Persistence.ConvMsg.SCHEMA);

        GetConvMsgResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Persistence.ConvMsg> getMsgsList() {
            return list(1);
        }

        public int getMsgsCount() {
            return list(1).size();
        }

        public Persistence.ConvMsg getMsgs(int index) {
            return (Persistence.ConvMsg) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvMsgResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvMsgResponse) parse(SCHEMA, data);
        }

        public static GetConvMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvMsgResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvMsgResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMsgs(Persistence.ConvMsg value) {
                return add(1, value);
            }

            public Builder addMsgs(Persistence.ConvMsg.Builder value) {
                return add(1, value);
            }

            public Builder addAllMsgs(Iterable<? extends Persistence.ConvMsg> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class ConvMsgInfo extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMsgInfo::new, new int[] {0, PbMessage.VARINT, PbMessage.STRING});

        ConvMsgInfo(Object[] values) {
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

        public String getSenderUid() {
            return str(2);
        }

        public boolean hasSenderUid() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMsgInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMsgInfo) parse(SCHEMA, data);
        }

        public static ConvMsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMsgInfo) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMsgInfo, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }

            public Builder setSenderUid(String value) {
                return set(2, value);
            }
        }
    }

    public static final class MarkConvMsgDeliveredRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(MarkConvMsgDeliveredRequest::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Dispatch.ConvMsgInfo.SCHEMA);

        MarkConvMsgDeliveredRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Dispatch.ConvMsgInfo> getMsgInfoList() {
            return list(1);
        }

        public int getMsgInfoCount() {
            return list(1).size();
        }

        public Dispatch.ConvMsgInfo getMsgInfo(int index) {
            return (Dispatch.ConvMsgInfo) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static MarkConvMsgDeliveredRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (MarkConvMsgDeliveredRequest) parse(SCHEMA, data);
        }

        public static MarkConvMsgDeliveredRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (MarkConvMsgDeliveredRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<MarkConvMsgDeliveredRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addMsgInfo(Dispatch.ConvMsgInfo value) {
                return add(1, value);
            }

            public Builder addMsgInfo(Dispatch.ConvMsgInfo.Builder value) {
                return add(1, value);
            }

            public Builder addAllMsgInfo(Iterable<? extends Dispatch.ConvMsgInfo> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class MarkreadConvMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(MarkreadConvMsgRequest::new, new int[] {0, PbMessage.VARINT});

        MarkreadConvMsgRequest(Object[] values) {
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

        public static Builder newBuilder() {
            return new Builder();
        }

        public static MarkreadConvMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (MarkreadConvMsgRequest) parse(SCHEMA, data);
        }

        public static MarkreadConvMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (MarkreadConvMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<MarkreadConvMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }
        }
    }

    public static final class ConvMsgReadNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMsgReadNotify::new, new int[] {0, PbMessage.VARINT});

        ConvMsgReadNotify(Object[] values) {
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

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMsgReadNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMsgReadNotify) parse(SCHEMA, data);
        }

        public static ConvMsgReadNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMsgReadNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMsgReadNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }
        }
    }

    public static final class ConvMsgDeliveredNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvMsgDeliveredNotify::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Persistence.ReceiptSummary.SCHEMA);

        ConvMsgDeliveredNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Persistence.ReceiptSummary> getSummaryList() {
            return list(1);
        }

        public int getSummaryCount() {
            return list(1).size();
        }

        public Persistence.ReceiptSummary getSummary(int index) {
            return (Persistence.ReceiptSummary) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvMsgDeliveredNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvMsgDeliveredNotify) parse(SCHEMA, data);
        }

        public static ConvMsgDeliveredNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvMsgDeliveredNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvMsgDeliveredNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addSummary(Persistence.ReceiptSummary value) {
                return add(1, value);
            }

            public Builder addSummary(Persistence.ReceiptSummary.Builder value) {
                return add(1, value);
            }

            public Builder addAllSummary(Iterable<? extends Persistence.ReceiptSummary> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class ConvReadCursor extends PbMessage {
        static final Schema SCHEMA = new Schema(ConvReadCursor::new, new int[] {0, PbMessage.MESSAGE, PbMessage.VARINT, PbMessage.VARINT}, Common.ConversationID.SCHEMA);

        ConvReadCursor(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public Common.ConversationID getConv() {
            return msg(1, Common.ConversationID.SCHEMA);
        }

        public boolean hasConv() {
            return has(1);
        }

        public long getCursor() {
            return i64(2);
        }

        public boolean hasCursor() {
            return has(2);
        }

        public long getTime() {
            return i64(3);
        }

        public boolean hasTime() {
            return has(3);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ConvReadCursor parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConvReadCursor) parse(SCHEMA, data);
        }

        public static ConvReadCursor parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConvReadCursor) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<ConvReadCursor, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConv(Common.ConversationID value) {
                return set(1, value);
            }

            public Builder setCursor(long value) {
                return set(2, value);
            }

            public Builder setTime(long value) {
                return set(3, value);
            }
        }
    }

    public static final class GetConvReadCursorBatchRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvReadCursorBatchRequest::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Common.ConversationID.SCHEMA);

        GetConvReadCursorBatchRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Common.ConversationID> getConvList() {
            return list(1);
        }

        public int getConvCount() {
            return list(1).size();
        }

        public Common.ConversationID getConv(int index) {
            return (Common.ConversationID) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvReadCursorBatchRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvReadCursorBatchRequest) parse(SCHEMA, data);
        }

        public static GetConvReadCursorBatchRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvReadCursorBatchRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvReadCursorBatchRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addConv(Common.ConversationID value) {
                return add(1, value);
            }

            public Builder addConv(Common.ConversationID.Builder value) {
                return add(1, value);
            }

            public Builder addAllConv(Iterable<? extends Common.ConversationID> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class GetConvReadCursorBatchResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvReadCursorBatchResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Dispatch.ConvReadCursor.SCHEMA);

        GetConvReadCursorBatchResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Dispatch.ConvReadCursor> getCursorsList() {
            return list(1);
        }

        public int getCursorsCount() {
            return list(1).size();
        }

        public Dispatch.ConvReadCursor getCursors(int index) {
            return (Dispatch.ConvReadCursor) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvReadCursorBatchResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvReadCursorBatchResponse) parse(SCHEMA, data);
        }

        public static GetConvReadCursorBatchResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvReadCursorBatchResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvReadCursorBatchResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addCursors(Dispatch.ConvReadCursor value) {
                return add(1, value);
            }

            public Builder addCursors(Dispatch.ConvReadCursor.Builder value) {
                return add(1, value);
            }

            public Builder addAllCursors(Iterable<? extends Dispatch.ConvReadCursor> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class GetPartnerReadCursorBatchRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetPartnerReadCursorBatchRequest::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Persistence.PartnerInfo.SCHEMA);

        GetPartnerReadCursorBatchRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Persistence.PartnerInfo> getPartnerList() {
            return list(1);
        }

        public int getPartnerCount() {
            return list(1).size();
        }

        public Persistence.PartnerInfo getPartner(int index) {
            return (Persistence.PartnerInfo) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetPartnerReadCursorBatchRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetPartnerReadCursorBatchRequest) parse(SCHEMA, data);
        }

        public static GetPartnerReadCursorBatchRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetPartnerReadCursorBatchRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetPartnerReadCursorBatchRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addPartner(Persistence.PartnerInfo value) {
                return add(1, value);
            }

            public Builder addPartner(Persistence.PartnerInfo.Builder value) {
                return add(1, value);
            }

            public Builder addAllPartner(Iterable<? extends Persistence.PartnerInfo> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class GetPartnerReadCursorBatchResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetPartnerReadCursorBatchResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Dispatch.ConvReadCursor.SCHEMA);

        GetPartnerReadCursorBatchResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Dispatch.ConvReadCursor> getPartnerCursorsList() {
            return list(1);
        }

        public int getPartnerCursorsCount() {
            return list(1).size();
        }

        public Dispatch.ConvReadCursor getPartnerCursors(int index) {
            return (Dispatch.ConvReadCursor) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetPartnerReadCursorBatchResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetPartnerReadCursorBatchResponse) parse(SCHEMA, data);
        }

        public static GetPartnerReadCursorBatchResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetPartnerReadCursorBatchResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetPartnerReadCursorBatchResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addPartnerCursors(Dispatch.ConvReadCursor value) {
                return add(1, value);
            }

            public Builder addPartnerCursors(Dispatch.ConvReadCursor.Builder value) {
                return add(1, value);
            }

            public Builder addAllPartnerCursors(Iterable<? extends Dispatch.ConvReadCursor> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class PartnerReadCursorNotify extends PbMessage {
        static final Schema SCHEMA = new Schema(PartnerReadCursorNotify::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        PartnerReadCursorNotify(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getCursor() {
            return i64(1);
        }

        public boolean hasCursor() {
            return has(1);
        }

        public long getTime() {
            return i64(2);
        }

        public boolean hasTime() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static PartnerReadCursorNotify parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (PartnerReadCursorNotify) parse(SCHEMA, data);
        }

        public static PartnerReadCursorNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (PartnerReadCursorNotify) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<PartnerReadCursorNotify, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setCursor(long value) {
                return set(1, value);
            }

            public Builder setTime(long value) {
                return set(2, value);
            }
        }
    }

    public static final class GetMaxReadConvMsgIDRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetMaxReadConvMsgIDRequest::new, new int[] {0});

        GetMaxReadConvMsgIDRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetMaxReadConvMsgIDRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetMaxReadConvMsgIDRequest) parse(SCHEMA, data);
        }

        public static GetMaxReadConvMsgIDRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetMaxReadConvMsgIDRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetMaxReadConvMsgIDRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }
        }
    }

    public static final class GetMaxReadConvMsgIDResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetMaxReadConvMsgIDResponse::new, new int[] {0, PbMessage.VARINT});

        GetMaxReadConvMsgIDResponse(Object[] values) {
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

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetMaxReadConvMsgIDResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetMaxReadConvMsgIDResponse) parse(SCHEMA, data);
        }

        public static GetMaxReadConvMsgIDResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetMaxReadConvMsgIDResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetMaxReadConvMsgIDResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }
        }
    }

    public static final class GetConvMsgReceiptSummaryRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvMsgReceiptSummaryRequest::new, new int[] {0, PbMessage.VARINT | PbMessage.REPEATED});

        GetConvMsgReceiptSummaryRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Long> getConvMsgIdList() {
            return list(1);
        }

        public int getConvMsgIdCount() {
            return list(1).size();
        }

        public long getConvMsgId(int index) {
            return ((Long) list(1).get(index)).longValue();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvMsgReceiptSummaryRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvMsgReceiptSummaryRequest) parse(SCHEMA, data);
        }

        public static GetConvMsgReceiptSummaryRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvMsgReceiptSummaryRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvMsgReceiptSummaryRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addConvMsgId(long value) {
                return add(1, value);
            }

            public Builder addAllConvMsgId(Iterable<? extends Long> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class GetConvMsgReceiptSummaryResponse extends PbMessage {
        static final Schema SCHEMA = new Schema(GetConvMsgReceiptSummaryResponse::new, new int[] {0, PbMessage.MESSAGE | PbMessage.REPEATED}, Persistence.ReceiptSummary.SCHEMA);

        GetConvMsgReceiptSummaryResponse(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public List<Persistence.ReceiptSummary> getSummaryList() {
            return list(1);
        }

        public int getSummaryCount() {
            return list(1).size();
        }

        public Persistence.ReceiptSummary getSummary(int index) {
            return (Persistence.ReceiptSummary) list(1).get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static GetConvMsgReceiptSummaryResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (GetConvMsgReceiptSummaryResponse) parse(SCHEMA, data);
        }

        public static GetConvMsgReceiptSummaryResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (GetConvMsgReceiptSummaryResponse) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<GetConvMsgReceiptSummaryResponse, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder addSummary(Persistence.ReceiptSummary value) {
                return add(1, value);
            }

            public Builder addSummary(Persistence.ReceiptSummary.Builder value) {
                return add(1, value);
            }

            public Builder addAllSummary(Iterable<? extends Persistence.ReceiptSummary> values) {
                return addAll(1, values);
            }
        }
    }

    public static final class RecallMsgRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(RecallMsgRequest::new, new int[] {0, PbMessage.VARINT});

        RecallMsgRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getMsgTime() {
            return i64(1);
        }

        public boolean hasMsgTime() {
            return has(1);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static RecallMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (RecallMsgRequest) parse(SCHEMA, data);
        }

        public static RecallMsgRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (RecallMsgRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<RecallMsgRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setMsgTime(long value) {
                return set(1, value);
            }
        }
    }

    public static final class UpdateMsgFlagRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(UpdateMsgFlagRequest::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        UpdateMsgFlagRequest(Object[] values) {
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

        public int getMsgFlag() {
            return i32(2);
        }

        public boolean hasMsgFlag() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UpdateMsgFlagRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (UpdateMsgFlagRequest) parse(SCHEMA, data);
        }

        public static UpdateMsgFlagRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (UpdateMsgFlagRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<UpdateMsgFlagRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setConvMsgId(long value) {
                return set(1, value);
            }

            public Builder setMsgFlag(int value) {
                return set(2, value);
            }
        }
    }

    public static final class BurnAfterReadRequest extends PbMessage {
        static final Schema SCHEMA = new Schema(BurnAfterReadRequest::new, new int[] {0, PbMessage.VARINT, PbMessage.VARINT});

        BurnAfterReadRequest(Object[] values) {
            super(values);
        }

        @Override
        Schema schema() {
            return SCHEMA;
        }

        public long getMsgTime() {
            return i64(1);
        }

        public boolean hasMsgTime() {
            return has(1);
        }

        public long getConvMsgId() {
            return i64(2);
        }

        public boolean hasConvMsgId() {
            return has(2);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static BurnAfterReadRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BurnAfterReadRequest) parse(SCHEMA, data);
        }

        public static BurnAfterReadRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BurnAfterReadRequest) parse(SCHEMA, data);
        }

        public static final class Builder extends PbMessage.Builder<BurnAfterReadRequest, Builder> {
            Builder() {
                super(SCHEMA);
            }

            public Builder setMsgTime(long value) {
                return set(1, value);
            }

            public Builder setConvMsgId(long value) {
                return set(2, value);
            }
        }
    }
}
