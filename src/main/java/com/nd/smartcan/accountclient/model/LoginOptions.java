/*
 * Mutable holder for the connection timeout, read timeout, retry count and retry delay base used
 * for login requests. There is no validation, so values are stored exactly as given. The
 * no-argument constructor leaves both timeouts and the delay base at 0 and the retry count at −1.
 * The four-argument constructor sets all four fields.
 */
package com.nd.smartcan.accountclient.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Login 选项
 */
public class LoginOptions {
    /** 服务器请求连接超时时间，单位为毫秒 */
    private int mConnectionTimeout;
    /** 服务器请求读取超时时间，单位为毫秒 */
    private int mReadTimeout;
    /** 网络请求因非请求错误造成的重连次数，默认为-1 */
    private int mRetryAttempts = -1;
    /** 重连延时间的时间基数(单位秒) */
    private int mRetryDelays;

    public LoginOptions() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * All four parameters are ints in the order connection timeout, read timeout, retry attempts,
     * retry delays, so swapped arguments still compile.
     */
    public LoginOptions(final int connectionTimeout, final int readTimeout, 
                        final int retryAttempt, final int retryDelays) {
        mConnectionTimeout = connectionTimeout;
        mReadTimeout = readTimeout;
        // This replaces the −1 default for retry attempts with the caller's value.
        mRetryAttempts = retryAttempt;
        mRetryDelays = retryDelays;
    }

    /**
     * 获取服务器请求连接超时时间，单位为毫秒
     * @return mConnectionTimeout 服务器请求连接超时时间
     */
    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }
    
    /**
     * 获取服务器请求读取超时时间，单位为毫秒
     * @return mReadTimeout 服务器请求读取超时时间
     */
    public int getReadTimeout() {
        return mReadTimeout;
    }
    
    /**
     * 获取网络请求因非请求错误造成的重连次数
     * @return mRetryAttempts 网络请求因非请求错误造成的重连次数
     */
    public int getRetryAttempts() {
        // This returns −1 unless a constructor or setter supplied another value.
        return mRetryAttempts;
    }

    /**
     * 获取重连延时间的时间基数(单位秒)
     * @return mRetryDelays 重连延时间的时间基数(单位秒)
     */
    public int getRetryDelays() {
        return mRetryDelays;
    }
    
    /**
     * 设置网络连接超时时间
     * @param connectionTimeout 服务器请求连接超时时间，单位为毫秒
     */
    public void setConnectionTimeout(final int connectionTimeout) {
        this.mConnectionTimeout = connectionTimeout;
    }

    /**
     * 设置网络读取超时时间
     * @param readTimeout 服务器请求读取超时时间，单位为毫秒
     */
    public void setReadTimeout(final int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    /**
     * 设置网络请求因非请求错误造成的重连次数
     * @param retryAttempts 网络请求因非请求错误造成的重连次数
     */
    public void setRetryAttempts(final int retryAttempts) {
        // Any int is accepted here, including negatives and 0.
        this.mRetryAttempts = retryAttempts;
    }

    /**
     * 设置重连延时间的时间基数(单位秒)
     * @param retryDelays 重连延时间的时间基数(单位秒)
     */
    public void setRetryDelays(final int retryDelays) {
        // The value is a base in seconds, unlike the two timeouts, which are in milliseconds.
        this.mRetryDelays = retryDelays;
    }
    
}
