/*
 * Abstract server-side control for one live session: subclasses connect, disconnect, record,
 * toggle multi video size support and react to network events, and a session destroys it and
 * forwards network changes to it.
 */
package com.nd.sdp.livepush.common.core;

import com.nd.sdp.imapp.fix.Hack;

public abstract class VideoLiveServerController {

    public VideoLiveServerController() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 建立连接
     */
    public abstract void connect();


    /**
     * 断开连接
     */

    public abstract void disConnect();


    public abstract void destroy();

    public abstract void onNetWorkChange(Object event);

    public abstract void startRecording();


    public abstract void stopRecording();


    /**
     * 开启或关闭多视频尺寸支持
     * @param anEnable
     */
    public abstract void enableMutiVideoSizeSupport(boolean anEnable);
}
