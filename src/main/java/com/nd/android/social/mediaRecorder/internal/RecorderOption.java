/*
 * Holds the settings for one video recording: frame size, bit rate, shortest and longest duration,
 * output and thumbnail paths, and the mirror and exact-size flags. Most setters return the
 * instance, so calls can be chained as getDefaultRecorderOption does. The duration and path
 * getters fill in a default when nothing usable is stored, and they save it, so the first read
 * fixes the value that later reads return.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.media.CamcorderProfile;
import android.text.TextUtils;

import com.nd.android.social.mediaRecorder.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

/**
 * Recorder 的配置参数
 */
public class RecorderOption implements Serializable {

    public static final int DEFAULT_MAX_DURATION = 30;
    public static final int DEFAULT_MIN_DURATION = 1;
    private static final long serialVersionUID = 1L;

    private int mMaxVideoDuration;
    private int mMinVideoDuration;
    private String mVideoOutputPath;
    private String mVideoThumbPath;

    private boolean mIsExactly = false;
    private boolean mNeedVideoMirror = false;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoBitRate;
    public static final int MAX_VIDEO_BIT_RATE = 720000;// 720Kb/s

    public static final int MIN_VIDEO_BIT_RATE = 192000;// 192Kb/s
    public RecorderOption(int videoWidth, int videoHeight) {
        mVideoWidth =  videoWidth;
        mVideoHeight = videoHeight;
    }

    public  int getVideoWidth() {
        return mVideoWidth;
    }

    public RecorderOption setVideoWidth(int videoWidth) {
         mVideoWidth = videoWidth;
        return this;
    }
    public  int getVideoHeight() {
        return mVideoHeight;
    }

    public RecorderOption setVideoHeight(int videoHeight) {
         mVideoHeight = videoHeight;
        return this;
    }



    public RecorderOption setIsExactly(boolean isExactly) {
        mIsExactly = isExactly;
        return this;
    }

    public boolean isExactly() {
        return mIsExactly;
    }


    /**
     * When no path was set, one is created on the first read and then reused. If creation failed
     * and gave back an empty string, the next call tries again because the value is still empty.
     */
    public String getVideoOutputPath(Context context) {
        if (TextUtils.isEmpty(mVideoOutputPath)) {
            mVideoOutputPath = getDefaultOutputPath(context);
        }
        return mVideoOutputPath;
    }


   public RecorderOption setVideoOutputPath(String videoOutputPath) {
        mVideoOutputPath = videoOutputPath;
       return this;
    }


    /**
     * Picks a random name such as "Video" plus a UUID plus ".mp4" in the "MediaRecorder" cache
     * directory and creates an empty file there. On IOException the stack trace is printed and ""
     * is returned.
     */
    private static String getDefaultOutputPath(Context context) {
        try {
            File dir = StorageUtils.getIndividualCacheDirectory(context, "MediaRecorder");
            File videoFile = new File(dir, "Video" + UUID.randomUUID().toString() + ".mp4");
            if (videoFile.exists()) {
                videoFile.delete();
            } else {
                videoFile.createNewFile();
            }
            return videoFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the video path, the thumbnail path is only chosen here, as a random .jpg name in the
     * same cache directory. Any file already at that name is removed, but no new file is created.
     */
    public String getVideoThumbPath(Context context) {
        if (TextUtils.isEmpty(mVideoThumbPath)) {
            File dir = StorageUtils.getIndividualCacheDirectory(context, "MediaRecorder");
            UUID.randomUUID().toString();
            File videoThumb = new File(dir, UUID.randomUUID().toString() + ".jpg");
            if (videoThumb.exists()) {
                videoThumb.delete();
            }
            mVideoThumbPath = videoThumb.getAbsolutePath();
        }
        return mVideoThumbPath;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        mVideoThumbPath = videoThumbPath;
    }

    /**
     * A stored value of 1 or less counts as unset and is replaced by 30, which is saved. So 0 or 1
     * reads as 30, while 2 stays 2.
     */
    public int getMaxVideoDuration() {
        if (mMaxVideoDuration <= DEFAULT_MIN_DURATION) {
            mMaxVideoDuration = DEFAULT_MAX_DURATION;
        }
        return mMaxVideoDuration;
    }

    public RecorderOption setMaxVideoDuration(int maxVideoDuration) {
        mMaxVideoDuration = maxVideoDuration;
        return this;
    }

    /**
     * Zero and negative values are replaced by 1, which is saved. Positive values come back
     * unchanged.
     */
    public int getMinVideoDuration() {
        if (mMinVideoDuration <= 0) {
            mMinVideoDuration = DEFAULT_MIN_DURATION;
        }
        return mMinVideoDuration;
    }

    public void setMinVideoDuration(int minVideoDuration) {
        mMinVideoDuration = minVideoDuration;
    }

    /**
     * Package-private; the texture preview reads it to decide whether to flip the front-camera
     * image.
     */
    boolean isNeedVideoMirror() {
        return mNeedVideoMirror;
    }

    void setNeedVideoMirror(boolean needVideoMirror) {
        mNeedVideoMirror = needVideoMirror;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public RecorderOption setVideoBitRate(int videoBitRate) {
        mVideoBitRate = videoBitRate;
        return this;
    }


    /**
     * Width, height and bit rate come from the platform's 480p camcorder profile, and the longest
     * duration is set to 30.
     */
    public static RecorderOption getDefaultRecorderOption() {
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        return new RecorderOption(profile.videoFrameWidth, profile.videoFrameHeight)
                .setVideoBitRate(profile.videoBitRate)
                .setMaxVideoDuration(DEFAULT_MAX_DURATION);
    }
    /**
     * Accepts only landscape sizes with a positive height, because width must exceed height.
     * 640x480 passes, while 480x640 and 480x480 fail.
     */
    public boolean checkIsValidSize() {
        if ((mVideoHeight <= 0) || (mVideoWidth <= mVideoHeight)) {
            return false;
        }
        return true;
    }
}
