package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

/**
 * 知道内容总长度的输入流（长度来自响应的Content-Length）
 */
public class ContentLengthInputStream extends InputStream {

    private final InputStream stream;
    private final long length;

    public ContentLengthInputStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    /** 内容总长度 */
    public long availableLong() {
        return length;
    }

    @Override
    public int available() {
        return (int) Math.min(length, Integer.MAX_VALUE);
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        return stream.read(buffer, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
