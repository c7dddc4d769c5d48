/*
 * Abstract base for a live video playback kit, generic over its player manager type and its play
 * configuration type. Subclasses implement setup, preview, playback control, seeking and timing,
 * each keyed by a play name, and the configuration type fixes what preview accepts. The base class
 * only keeps the manager in a protected field and resolves players and display paths through it.
 * Subclasses must assign that field before these lookups return anything.
 */
package com.nd.sdp.liveplay.common;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayer;
import com.nd.sdp.liveplay.common.core.VideoLiveMediaPlayerManager;
import com.nd.sdp.liveplay.common.core.config.VideoLivePlayConfiguration;
import com.nd.sdp.liveplay.common.exception.BaseVideoLiveError;

import org.json.JSONObject;

public abstract class VideoLivePlayKit<VMPM extends VideoLiveMediaPlayerManager, PLAY extends VideoLivePlayConfiguration> {
    /**
     * Null until a subclass assigns it; both concrete getters below check for that.
     */
    protected VMPM mVideoLiveMediaPlayerManager;

    public VideoLivePlayKit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract int getDuration(String playName);

    public abstract int getCurrentPosition(String playName);

    public abstract JSONObject getSdkVersion();

    /**
     * 初始化kit，配置各种配置
     *
     * @param context
     */
    public abstract void initKit(Context context);

    public abstract void preInitKit(Context context);

    /**
     * 显示预览
     *
     * @param context
     * @param playName 区分多个preview
     * @param config   播放配置
     * @param playView 父布局
     */
    public abstract void preview(Context context, String playName, PLAY config, ViewGroup playView);

    /**
     * 切换显示地址
     *
     * @param playName
     * @param path     展示路径
     */
    public abstract void changeDisplayPath(String playName, String path);

    /**
     * 开始播放或预览
     *
     * @param playName 区分多个preview
     */
    public abstract void play(String playName) throws BaseVideoLiveError;

    /**
     * 暂停播放或预览
     *
     * @param playName 区分多个preview
     */
    public abstract void pause(String playName) throws BaseVideoLiveError;

    /**
     * 重置播放预览
     *
     * @param playName 区分多个preview
     */
    public abstract void reset(String playName) throws BaseVideoLiveError;

    /**
     * 销毁播放预览
     *
     * @param playName 区分多个preview
     */
    public abstract void destory(String playName) throws BaseVideoLiveError;

    /**
     * 停止播放或预览
     *
     * @param playName 区分多个preview
     */
    public abstract void stop(String playName) throws BaseVideoLiveError;

    /**
     * 恢复播放预览
     *
     * @param playName 区分多个preview
     */
    public abstract void resume(String playName) throws BaseVideoLiveError;

    public abstract void seekTo(String playName, float pos);

    /**
     * 获取内置播放器
     *
     * @param playName
     * @return
     */
    public VideoLiveMediaPlayer getVideoLiveMediaPlayer(String playName) {
        // Returns null when no manager is set; otherwise returns whatever the manager maps the
        // play name to.
        return mVideoLiveMediaPlayerManager != null ? mVideoLiveMediaPlayerManager.getPlayer(playName) : null;
    }

    public String getDisplayPath(String playName) {
        // Without a manager the result is an empty string rather than null. With one, the path
        // comes from the player the manager returns for that name.
        return mVideoLiveMediaPlayerManager != null ? mVideoLiveMediaPlayerManager.getPlayer(playName).getDisplayPath() : "";
    }
}
