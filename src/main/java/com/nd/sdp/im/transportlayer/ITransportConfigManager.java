/*
 * Connection settings for the transport layer, kept apart from business logic: the server address
 * and port, which are set together by one call, plus heartbeat interval, connect wait, login
 * timeout, reconnect limits and connect timeout. Each value has a getter, and all but address and
 * port have their own setter.
 */
package com.nd.sdp.im.transportlayer;

/**
 * 传输层业务无关的配置操作接口。
 *
 */
public interface ITransportConfigManager{

    void setServerAddrAndPort(String mServerAddr,int mServerPort);


    String getServerAddr();
    int getServerPort();

    int getHeartBeatInterval();
    void setHeartBeatInterval(int mHeartBeatInterval);


    long getWaitConnectSpan();
    void setWaitConnectSpan(long mWaitConnectSpan);


    long getLoginReqTimeOut();
    void setLoginReqTimeOut(long mLoginReqTimeOut);


    int getMaxReconnectTimes();

    void setMaxReconnectTimes(int mMaxReconnectTimes);



    long getReconnectInterval();

    void setReconnectInterval(long mReconnectInterval);


    long getConnectTimout();
    void setConnectTimeout(long connectTimeout);

}
