package com.nd.android.social.mediaRecorder.bean;

import java.io.Serializable;

/**
 * A recorded video as the recorder hands it back (extra "video_info"): the file, its size in
 * bytes, its duration in milliseconds, the first-frame thumbnail and its size.
 */
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mVideoFilePath;
    private long mVideoSize;
    private int mVideoDuration;
    private String mVideoThumbImgPath;
    private int mWidth;
    private int mHeight;

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        mVideoFilePath = videoFilePath;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        mVideoSize = videoSize;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
    }

    public String getVideoThumbImgPath() {
        return mVideoThumbImgPath;
    }

    public void setVideoThumbImgPath(String videoThumbImgPath) {
        mVideoThumbImgPath = videoThumbImgPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
