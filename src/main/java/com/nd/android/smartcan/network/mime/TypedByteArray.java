package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link TypedOutput} held in memory.
 */
public class TypedByteArray implements TypedOutput {

    private final String mMimeType;
    private final byte[] mBytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        mMimeType = mimeType;
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
