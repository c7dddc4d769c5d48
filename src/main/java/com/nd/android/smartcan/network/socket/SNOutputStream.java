/*
 * Wraps a socket's OutputStream and forwards every write, flush and close to it unchanged. It also
 * carries the domain, IP and IP type of the connection it belongs to. SNSocket creates one on each
 * successful connect, passing -1 as the IP type and a null IP on its direct-IP path.
 */
package com.nd.android.smartcan.network.socket;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.OutputStream;

public class SNOutputStream extends OutputStream {
    /**
     * The stream that receives all delegated I/O; the constructor stores it without a null check.
     */
    private OutputStream mOs;
    private String mDomain;
    private String mIp;
    private int mIpType;

    public void setDomain(String domain) {
        mDomain = domain;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setIpType(int ipType) {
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

    public SNOutputStream(OutputStream os, String domain, String ip, int ipType) {
        this.mOs = os;

        this.setDomain(domain);
        this.setIp(ip);
        this.setIpType(ipType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Close and flush, like writes, pass IOExceptions on to the caller.
     */
    @Override
    public void close() throws IOException {
        mOs.close();
    }

    @Override
    public void flush() throws IOException {
        mOs.flush();
    }

    /**
     * Write failures are printed and then passed on to the caller as IOExceptions, so a failed send
     * can be detected.
     */
    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            mOs.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Offset and count bounds are left to the wrapped stream to enforce.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        try {
            mOs.write(buffer, offset, count);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        try {
            mOs.write(oneByte);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
