package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the IM server's rpc messages (Package, UserAccess, Sync, Dispatch, Persistence,
 * ChatRoom, Common): the fields by number, written and read in the protobuf wire format through
 * protobuf-java's coded streams. Each message names the type of each of its fields (the index is
 * the field number); numbers are kept as Long, repeated fields as lists.
 */
public abstract class PbMessage {
    static final int VARINT = 1;
    static final int BOOL = 2;
    static final int STRING = 3;
    static final int BYTES = 4;
    static final int MESSAGE = 5;
    /** Added to a type: the field repeats. */
    static final int REPEATED = 16;

    /** How a message type is read: the types of its fields, its nested types, a new empty one. */
    static final class Schema {
        final int[] types;
        final Schema[] nested;
        final Factory factory;

        Schema(Factory factory, int[] types, Schema... nested) {
            this.factory = factory;
            this.types = types;
            this.nested = nested;
        }
    }

    interface Factory {
        PbMessage create(Object[] values);
    }

    final Object[] values;

    PbMessage(Object[] values) {
        this.values = values;
    }

    abstract Schema schema();

    // ---- reading fields
    final boolean has(int field) {
        return values[field] != null;
    }

    final long i64(int field) {
        return values[field] == null ? 0L : (Long) values[field];
    }

    final int i32(int field) {
        return (int) i64(field);
    }

    final boolean bool(int field) {
        return values[field] != null && (Boolean) values[field];
    }

    final String str(int field) {
        return values[field] == null ? "" : (String) values[field];
    }

    final ByteString bytes(int field) {
        return values[field] == null ? ByteString.EMPTY : (ByteString) values[field];
    }

    @SuppressWarnings("unchecked")
    final <T> T msg(int field, Schema schema) {
        return (T) (values[field] == null ? schema.factory.create(new Object[schema.types.length]) : values[field]);
    }

    @SuppressWarnings("unchecked")
    final <T> List<T> list(int field) {
        return values[field] == null ? Collections.<T>emptyList() : Collections.unmodifiableList((List<T>) values[field]);
    }

    // ---- the wire format
    public final ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    public final byte[] toByteArray() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            int[] types = schema().types;
            for (int field = 1; field < types.length; field++) {
                Object value = values[field];
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        write(out, field, types[field] & ~REPEATED, item);
                    }
                } else if (value != null) {
                    write(out, field, types[field], value);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(CodedOutputStream out, int field, int type, Object value) throws IOException {
        switch (type) {
            case VARINT:
                out.writeInt64(field, (Long) value);
                break;
            case BOOL:
                out.writeBool(field, (Boolean) value);
                break;
            case STRING:
                out.writeString(field, (String) value);
                break;
            case BYTES:
                out.writeBytes(field, (ByteString) value);
                break;
            default:
                out.writeBytes(field, ((PbMessage) value).toByteString());
                break;
        }
    }

    static PbMessage parse(Schema schema, ByteString data) throws InvalidProtocolBufferException {
        return parse(schema, data.newCodedInput());
    }

    static PbMessage parse(Schema schema, byte[] data) throws InvalidProtocolBufferException {
        return parse(schema, CodedInputStream.newInstance(data));
    }

    @SuppressWarnings("unchecked")
    private static PbMessage parse(Schema schema, CodedInputStream in) throws InvalidProtocolBufferException {
        Object[] values = new Object[schema.types.length];
        try {
            for (int tag; (tag = in.readTag()) != 0; ) {
                int field = tag >>> 3;
                int type = field < schema.types.length ? schema.types[field] : 0;
                if (type == 0) {
                    in.skipField(tag);
                    continue;
                }
                Object value;
                switch (type & ~REPEATED) {
                    case VARINT:
                        value = in.readInt64();
                        break;
                    case BOOL:
                        value = in.readBool();
                        break;
                    case STRING:
                        value = in.readString();
                        break;
                    case BYTES:
                        value = in.readBytes();
                        break;
                    default:
                        value = parse(schema.nested[nestedIndex(schema, field)], in.readBytes());
                        break;
                }
                if ((type & REPEATED) != 0) {
                    if (values[field] == null) {
                        values[field] = new ArrayList<Object>();
                    }
                    ((List<Object>) values[field]).add(value);
                } else {
                    values[field] = value;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return schema.factory.create(values);
    }

    /** Nested types are listed in the order of their fields. */
    private static int nestedIndex(Schema schema, int field) {
        int index = 0;
        for (int f = 1; f < field; f++) {
            if ((schema.types[f] & ~REPEATED) == MESSAGE) {
                index++;
            }
        }
        return index;
    }

    /** Builds a message of one type: fields set, added to, then built. */
    abstract static class Builder<M extends PbMessage, B extends Builder<M, B>> {
        private final Schema schema;
        private final Object[] values;

        Builder(Schema schema) {
            this.schema = schema;
            this.values = new Object[schema.types.length];
        }

        @SuppressWarnings("unchecked")
        final B set(int field, Object value) {
            if (value == null) {
                throw new NullPointerException();
            }
            values[field] = value instanceof Integer ? Long.valueOf((Integer) value) : value;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        final B add(int field, Object value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (value instanceof Builder) {
                value = ((Builder<?, ?>) value).build();
            }
            if (values[field] == null) {
                values[field] = new ArrayList<Object>();
            }
            ((List<Object>) values[field]).add(value instanceof Integer ? Long.valueOf((Integer) value) : value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        final B addAll(int field, Iterable<?> items) {
            for (Object item : items) {
                add(field, item);
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final M build() {
            Object[] copy = values.clone();
            for (int i = 0; i < copy.length; i++) {
                if (copy[i] instanceof List) {
                    copy[i] = new ArrayList<Object>((List<Object>) copy[i]);
                }
            }
            return (M) schema.factory.create(copy);
        }
    }
}
