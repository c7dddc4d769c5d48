/*
 * Base for video plugins that switch playback between video and audio mode. Each setter forwards
 * the request to the current video engine when that engine implements IPlayModeController. It then
 * notifies the app's NotificationService in every case, so listeners hear about the change even
 * when the engine cannot switch.
 */
package com.nd.sdp.ele.android.video;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.common.listener.IPlayModeController;
import com.nd.sdp.ele.android.video.common.listener.OnPlayModeListener;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.engine.AbsVideoEngine;
import com.nd.sdp.imapp.fix.Hack;

public abstract class PlayModePlugin extends VideoPlugin implements IPlayModeController, OnPlayModeListener {

    public PlayModePlugin(PluginContext pluginContext, PluginEntry entry) {
        super(pluginContext, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void setVideoMode() {
        IPlayModeController controller = getPlayModeController();
        if (controller != null) {
            controller.setVideoMode();
        }
        NotificationService.get(getAppId()).onVideoModeChange();
    }

    @Override
    public void setAudioMode() {
        IPlayModeController controller = getPlayModeController();
        if (controller != null) {
            controller.setAudioMode();
        }
        NotificationService.get(getAppId()).onAudioModeChange();
    }

    /**
     * Returns null instead of throwing when the engine lacks mode support. getVideoPlayer is
     * dereferenced directly, so a player must already exist.
     */
    private IPlayModeController getPlayModeController() {
        final VideoPlayer player = getVideoPlayer();
        final AbsVideoEngine engine = player.getVideoEngine();
        if (engine instanceof IPlayModeController) {
            return (IPlayModeController) engine;
        }
        return null;
    }
}
