package com.nd.android.smartcan.network.socket;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a socket's input stream and carries the domain, IP and IP type it was opened with.
 */
public class SNSocketInputStream extends InputStream {

    private final InputStream mIs;
    private final String mDomain;
    private final String mIp;
    private final int mIpType;

    public SNSocketInputStream(InputStream is, String domain, String ip, int ipType) {
        mIs = is;
        mDomain = domain;
        mIp = ip;
        mIpType = ipType;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getIp() {
        return mIp;
    }

    public int getIpType() {
        return mIpType;
    }

    @Override
    public int read() throws IOException {
        return mIs.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return mIs.read(buffer, offset, count);
    }

    @Override
    public int available() throws IOException {
        return mIs.available();
    }

    @Override
    public long skip(long n) throws IOException {
        return mIs.skip(n);
    }

    @Override
    public void close() throws IOException {
        mIs.close();
    }
}
