package com.nd.sdp.ele.android.video.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One playable file of a video: its address, its definition and sound track, and where playing
 * starts. Extra values (booleans) ride along for the player's users.
 */
public class Video implements Serializable {

    /**
     * Where playing starts: {@link #Auto} lets the player use the position it kept itself,
     * {@link #Manual} takes {@link #getLastPosition()}.
     */
    public enum LastPositionType {
        Auto, Manual
    }

    public enum Type {
        Mp4, f4v, mp3, m3u8, flv, Unknown
    }

    private String mVideoId;
    private String mVideoUrl;
    private String mTitle;
    private Quality mQuality = Quality.Unknown;
    private Type mType = Type.Unknown;
    private String mLanguage;
    private int mAudioIndex = -1;
    private long mLastPosition;
    private long mLength;
    private LastPositionType mLastPositionType = LastPositionType.Auto;
    private HwAcceleration mHwAcceleration;
    private final Map<String, Boolean> mExtras = new HashMap<>();

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public void setQuality(Quality quality) {
        mQuality = quality;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public int getAudioIndex() {
        return mAudioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        mAudioIndex = audioIndex;
    }

    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }

    /**
     * The length in milliseconds, once an engine has read it.
     */
    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }

    public LastPositionType getLastPositionType() {
        return mLastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        mLastPositionType = lastPositionType;
    }

    public HwAcceleration getHwAcceleration() {
        return mHwAcceleration;
    }

    public void setHwAcceleration(HwAcceleration hwAcceleration) {
        mHwAcceleration = hwAcceleration;
    }

    public void putBoolean(String key, boolean value) {
        mExtras.put(key, value);
    }

    public boolean getBoolean(String key) {
        Boolean value = mExtras.get(key);
        return value != null && value;
    }
}
