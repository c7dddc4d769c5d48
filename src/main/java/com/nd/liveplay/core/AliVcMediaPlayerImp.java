/*
 * Wraps the AliVcMediaPlayer base so that each playback call is logged before it is passed to the
 * parent. It also keeps an atomic flag that records whether the owner has finished setting up the
 * player's listeners and options. The flag starts false and becomes true through
 * setConfigurationSuccess. reset() clears it after the parent reset, so the owner checks
 * hasConfiguration() and sets the player up again before the next playback.
 */
package com.nd.liveplay.core;

import android.content.Context;
import android.view.SurfaceView;

import com.alivc.player.AliVcMediaPlayer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.LiveSdkDebugUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FileName: AliVcMediaPlayerImp<p>
 * Description: 记录播放器是否已完成配置<p>
 *
 */
public class AliVcMediaPlayerImp extends AliVcMediaPlayer {

    /** 配置信息标识*/
    private AtomicBoolean hasConfiguration = new AtomicBoolean(false);


    public AliVcMediaPlayerImp(Context context, SurfaceView surfaceView) {
        super(context, surfaceView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }



    @Override
    public void prepareToPlay(String url) {
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "prepareToPlay");
        super.prepareToPlay(url);
    }

    @Override
    public void play(){
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "play");
        super.play();
    }

    @Override
    public void pause(){
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "pause");
        super.pause();
    }

    @Override
    public void stop(){
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "stop");
        super.stop();
    }

    @Override
    public void reset(){
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "reset");
        super.reset();
        // Cleared only after super.reset() has run, so a caller that sees false knows it must
        // reapply listeners and options before playing again.
        this.hasConfiguration.set(false);
    }

    @Override
    public boolean isPlaying(){
        // The parent state is read once, so the logged value and the returned value always agree.
        boolean isp = super.isPlaying();
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "isPlaying state : " + isp);
        return isp;
    }

    @Override
    public void destroy(){
        LiveSdkDebugUtils.logd(getClass().getSimpleName(), "destroy");
        super.destroy();
    }

    /**
     * 检查播放器配置
     */
    public boolean hasConfiguration(){
        return this.hasConfiguration.get();
    }

    /**
     * 设置成功
     */
    public void setConfigurationSuccess(){
        // Called by the owner as the last step of its setup, so the flag stays false if any
        // earlier setup step throws.
        this.hasConfiguration.set(true);
    }
}
