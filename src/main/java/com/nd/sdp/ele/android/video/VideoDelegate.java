/*
 * An abstract bridge between the video player and its host that holds the host only weakly and
 * leaves context, fragment manager and full-screen state to subclasses; finish tears down a
 * playback session.
 */
package com.nd.sdp.ele.android.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.sdp.ele.android.video.common.config.FunctionConfig;
import com.nd.sdp.ele.android.video.common.m3u8.proxy.M3u8Server;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;

public abstract class VideoDelegate<T> {

    /**
     * A weak reference does not keep the host alive, and get() returns null once the host has been
     * collected.
     */
    protected WeakReference<T> appDelegate;

    public VideoDelegate(T delegate) {
        appDelegate = new WeakReference<>(delegate);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract Context getContext();

    public abstract FragmentManager getFragmentManager();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean isFullScreen);

    /**
     * 结束播放,清理资源
     */
    public void finish(VideoPlayer player) {
        //埋点,上报播放信息
        BehaviorCollectionUtil.INSTANCE.triggerEvent("e101_video_closed");
        // 停止本地服务
        M3u8Server.finish();
        // 恢复SDK配置信息到默认值
        FunctionConfig.INSTANCE.resetState();
        // The player is paused and then stopped, and only after the shared services have been shut
        // down and reset.
        player.pause();
        player.stop();
    }
}
