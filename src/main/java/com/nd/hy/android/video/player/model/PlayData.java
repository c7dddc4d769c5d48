package com.nd.hy.android.video.player.model;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;

import java.io.Serializable;
import java.util.List;

/**
 * One play request of the video component: what to play and where. The views and the fragment
 * manager belong to the screen that plays it and are not carried across an intent.
 */
public class PlayData implements Serializable {

    private MessageType messageType = MessageType.CMP;
    private String title;
    private String videoUrl;
    private Quality quality = Quality.Smooth;
    private long startPos;
    private String coverUrl;
    private String pluginConfig = "plt_vd_doc_and_exercise.xml";
    private boolean miniScreen;
    private boolean debug;
    private ScaleType scaleType = ScaleType.FitOriginal;
    private int containerId;
    private List<Video> videos;
    private VideoExercise videoExercise;
    private transient FrameLayout frameLayout;
    private transient FragmentManager fragmentManager;

    public boolean isValid() {
        return (videos != null && !videos.isEmpty()) || !TextUtils.isEmpty(videoUrl);
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPluginConfig() {
        return pluginConfig;
    }

    public void setPluginConfig(String pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    public boolean enableMiniScreen() {
        return miniScreen;
    }

    public void setMiniScreen(boolean miniScreen) {
        this.miniScreen = miniScreen;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public VideoExercise getVideoExercise() {
        return videoExercise;
    }

    public void setVideoExercise(VideoExercise videoExercise) {
        this.videoExercise = videoExercise;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
