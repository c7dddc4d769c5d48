/*
 * Wraps a java.net.Socket so that connecting by host name goes through the UrlConverter configured
 * in NetworkOptions, which can swap the name for a resolved IP before the TCP connect. The connect
 * methods record the destination domain, IP, port and IP type. Those fields then feed
 * getInetAddress, getRemoteSocketAddress and getPort, and the SNOutputStream and
 * SNSocketInputStream wrappers. getOutputStream returns null until a connect succeeds, because
 * only connect creates the output wrapper. Most other methods delegate straight to the underlying
 * socket.
 */
package com.nd.android.smartcan.network.socket;

import android.util.Log;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.util.IpUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

/**
 * 简单的仿制Socket的封装类.
 */
public class SNSocket  {
    private static final String TAG = "QuickenSocket";

    /**
     * Created in every constructor and never replaced, so options can be set before connecting.
     */
    private Socket mSocket;

    private String mDomain;
    private String mIp;
    /**
     * Holds -1 until a destination is known.
     */
    private int mPort;
    /**
     * Never set to anything but -1 in this class; it is only passed through to the stream
     * wrappers.
     */
    private int mIpType;
    /**
     * Null until a connect succeeds; replaced on each connect.
     */
    private SNOutputStream mOutputStream;

    /**
     * Creates an unconnected Socket.
     */
    public SNSocket() {
        // Nulls and -1 mark that no destination is known yet.
        setDest(null, null, -1, -1);

        mSocket = new Socket();

        setNoDelay();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets the socket option <code>TCP_NODELAY</code>,
     * which disables the Nagle algorithm.
     */
    private void setNoDelay() {
        try {
            mSocket.setTcpNoDelay(true);
        } catch (SocketException e) {
            // A failure to disable Nagle is only logged, so construction still succeeds.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Creates an unconnected socket that remembers the target <code>hostname</code> and
     * <code>port</code> specified.
     *
     * @param hostname target host name
     * @param port     target port number
     */
    public SNSocket(String hostname, int port) throws UnknownHostException, IOException {
        // Only records the destination; nothing is resolved or connected here, and a null hostname
        // throws on trim.
        setDest(hostname.trim(), null, port, -1);

        mSocket = new Socket();

        setNoDelay();
    }

    private void setDest(String domain, String ip, int port, int ipType) {
        mDomain = domain;
        mIp = ip;
        mPort = port;
        mIpType = ipType;
    }

    public void connect(String host, int port) throws IOException {
        // A timeout of 0 means no connect timeout, as with Socket.connect.
        connect(host, port, 0);
    }

    public void connect(SocketAddress remoteAddr) throws IOException {
        connect(remoteAddr, 0);
    }

    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        if (remoteAddr instanceof InetSocketAddress) {
            final InetSocketAddress inetSockAddr = (InetSocketAddress) remoteAddr;
            // getHostName may do a reverse lookup when the address was built from an IP alone.
            mDomain = inetSockAddr.getHostName();
            mPort = inetSockAddr.getPort();
            // Resets any IP recorded by an earlier connect.
            mIp = null;
            mIpType = -1;

            // filter the ip address
            if (IpUtils.isIpFormat(mDomain)) {
                Log.d(TAG, "传的是Ip，进入直连通道");

                // IP addresses bypass the converter and leave mIp null.
                mSocket.connect(inetSockAddr, timeout);
                // 封装一层
                mOutputStream = new SNOutputStream(mSocket.getOutputStream(), mDomain, mIp, mIpType);
            } else {
                // Host names go through the converter path with the same timeout.
                connect(mDomain, mPort, timeout);
            }
        } else {
            throw new IllegalArgumentException(
                    "Remote address not an InetSocketAddress: " + remoteAddr.getClass());
        }
    }

    private void connect(String domain, int port, int timeout) throws IOException {
        // filter the ip address
        if (!IpUtils.isIpFormat(domain)) {
            // With no converter set, InetSocketAddress resolves the name and mDomain keeps the
            // host name.
            if (NetworkOptions.getUrlConverter() != null) {
                // For a bare host, DnsOptimizer returns the IP string, or the name unchanged if
                // resolution failed; either way mDomain and mIp both become that string.
                domain = NetworkOptions.getUrlConverter().convertUrl(domain);
                mDomain = domain;
                mIp = mDomain;
            }
        }
        // A connect failure is printed and rethrown to the caller.
        try {
            // A name that cannot be resolved gives an unresolved address, which Socket.connect
            // rejects with an IOException.
            final InetSocketAddress inetSockAddr = new InetSocketAddress(domain, port);
            mSocket.connect(inetSockAddr, timeout);
            // 封装一层
            mOutputStream = new SNOutputStream(mSocket.getOutputStream(), mDomain, mIp, mIpType);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void bind(SocketAddress localAddr) throws IOException {
        mSocket.bind(localAddr);
    }

    public SocketChannel getChannel() {
        return  mSocket.getChannel();
    }

    /**
     * Return the remote address.
     */
    public InetAddress getInetAddress() {
        InetAddress ret = null;

        do {
            // A socket that is not connected, or was never connected, yields null.
            if (null == mSocket || !mSocket.isConnected()) {
                break;
            }

            try {
                // After a converted connect, mDomain holds the IP itself, so this branch builds
                // the address from its bytes without a lookup.
                if ( IpUtils.isIpFormat(mDomain) ) {
                    ret = InetAddress.getByAddress(IpUtils.ipv4Address2BinaryArray(mDomain));
                } else if ( null == mIp ) {
                    // 缺省域名解析
                    ret = InetAddress.getByName(mDomain);
                } else {
                    // Pairs the recorded domain name with the recorded IP without querying DNS.
                    ret = InetAddress.getByAddress(mDomain, IpUtils.ipv4Address2BinaryArray(mIp));
                }
            } catch (UnknownHostException e) {
                Log.e(TAG, e.getMessage(), e);

                break;
            }
        } while (false);

        return ret;
    }

    /**
     * Get the socket input stream, wrapped in an SNSocketInputStream.
     * @return the wrapped socket input stream
     */
    public InputStream getInputStream() throws IOException {
        InputStream ret = null;

        // Throws if the socket is not connected, as Socket.getInputStream does.
        final InputStream clientReceiver = mSocket.getInputStream();

        // Each call creates a new wrapper around the same underlying stream.
        ret = new SNSocketInputStream(clientReceiver, mDomain, mIp, mIpType);

        return ret;
    }

    public boolean getKeepAlive() throws SocketException {
        return mSocket.getKeepAlive();
    }

    /**
     * Returns the local address.
     */
    public InetAddress getLocalAddress() {
       return mSocket.getLocalAddress();
    }

    /**
     * Gets the local port.
     * @return the port number to which this socket is bound or -1 if not bound yet.
     */
    public int getLocalPort() {
        return mSocket.getLocalPort();
    }

    public SocketAddress getLocalSocketAddress() {
        return mSocket.getLocalSocketAddress();
    }

    public boolean getOOBInline() throws SocketException {
        return mSocket.getOOBInline();
    }

    public OutputStream getOutputStream() throws IOException {
        // Returns the wrapper built at connect time, or null before any connect.
        return mOutputStream;
    }

    public synchronized int getReceiveBufferSize() throws SocketException {
        return mSocket.getReceiveBufferSize();
    }

    public int getPort() {
        // Reports 0 rather than the recorded port while unconnected.
        return null == mSocket || !mSocket.isConnected()? 0 : mPort;
    }

    public SocketAddress getRemoteSocketAddress() {
        // Built from the recorded domain, which after a converted connect is the IP string rather
        // than the original name.
        return (null == mSocket || !mSocket.isConnected()) ? null : new InetSocketAddress(mDomain, mPort);
    }

    public boolean getReuseAddress() throws SocketException {
        return mSocket.getReuseAddress();
    }

    public synchronized int getSendBufferSize() throws SocketException {
        return mSocket.getSendBufferSize();
    }

    public int getSoLinger() throws SocketException {
        return mSocket.getSoLinger();
    }

    public synchronized int getSoTimeout() throws SocketException {
        return mSocket.getSoTimeout();
    }

    public boolean getTcpNoDelay() throws SocketException {
        return mSocket.getTcpNoDelay();
    }

    public synchronized void close() throws IOException {
        mSocket.close();
    }

    public int getTrafficClass() throws SocketException {
        return mSocket.getTrafficClass();
    }

    public boolean isBound() {
        return mSocket.isBound();
    }


    public boolean isClosed() {
        return mSocket.isClosed();
    }


    public boolean isConnected() {
        return mSocket.isConnected();
    }


    public boolean isInputShutdown() {
        return mSocket.isInputShutdown();
    }


    public boolean isOutputShutdown() {
        return mSocket.isOutputShutdown();
    }

    public void sendUrgentData(int value) throws IOException {
        mSocket.sendUrgentData(value);
    }


    public void setKeepAlive(boolean keepAlive) throws SocketException {
        mSocket.setKeepAlive(keepAlive);
    }


    public void setOOBInline(boolean oobinline) throws SocketException {
        mSocket.setOOBInline(oobinline);
    }


    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        mSocket.setReceiveBufferSize(size);
    }


    public void setReuseAddress(boolean reuse) throws SocketException {
        mSocket.setReuseAddress(reuse);
    }


    public synchronized void setSendBufferSize(int size) throws SocketException {
        mSocket.setSendBufferSize(size);
    }

    public void setSoLinger(boolean on, int timeout) throws SocketException {
        mSocket.setSoLinger(on, timeout);
    }


    public synchronized void setSoTimeout(int timeout) throws SocketException {
        mSocket.setSoTimeout(timeout);
    }


    public void setTcpNoDelay(boolean on) throws SocketException {
        mSocket.setTcpNoDelay(on);
    }


    public void setTrafficClass(int value) throws SocketException {
        mSocket.setTrafficClass(value);
    }



    public void shutdownInput() throws IOException {
        mSocket.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        mSocket.shutdownOutput();
    }
}
