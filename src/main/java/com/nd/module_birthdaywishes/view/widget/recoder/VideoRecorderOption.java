/*
 * A serializable holder for video recording settings: frame size, bit rate, minimum and maximum
 * duration in seconds, an exact-duration flag, a mirror flag, and the output and thumbnail file
 * paths. The duration and path getters fill in defaults lazily and write them back to the field,
 * so the first read fixes the value for later reads. The default output path creates an empty,
 * uniquely named .mp4 in a cache subfolder, while the default thumbnail path only picks a .jpg
 * name. Most setters return this for chaining; setMinVideoDuration, setVideoThumbPath and
 * setNeedVideoMirror return void.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.content.Context;
import android.media.CamcorderProfile;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_birthdaywishes.sdk.util.CacheDirUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

public class VideoRecorderOption implements Serializable {
    public static final int MIN_VIDEO_BIT_RATE = 192000;                                            // 最低录制视频的码率
    public static final int MAX_VIDEO_BIT_RATE = 720000;                                            // 最大录制视频的码率
    public static final int DEFAULT_MAX_DURATION = 30;                                              // 默认录制视频最大时长，单位秒
    public static final int DEFAULT_MIN_DURATION = 1;                                               // 默认录制视频最小时长，单位秒
    private static final long serialVersionUID = 1L;
    private int mVideoWidth;                                                                        // 视频宽
    private int mVideoHeight;                                                                       // 视频高
    private int mVideoBitRate;                                                                      // 视频码率
    private String mVideoOutputPath;                                                                // 录制完成以后视频的原始保存文件路径
    private String mVideoThumbPath;                                                                 // 录制完成以后视频的缩略图文件路径
    private boolean mIsExactly = false;                                                             // 是否精确时长
    private int mMaxVideoDuration;                                                                  // 录制视频最大时长（单位秒）
    private int mMinVideoDuration;                                                                  // 录制视频最小时长（单位秒）
    private boolean mNeedVideoMirror = false;                                                       // 视频是否翻转

    public VideoRecorderOption(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The file name embeds a random UUID. If IOException is thrown, the error is logged and "" is
     * returned, which getVideoOutputPath treats as unset and retries on the next call.
     */
    private static String getDefaultOutputPath(Context context) {
        try {
            final File file = CacheDirUtils.getCacheSubDir(context, "MediaRecorder");
            File outputFile = new File(file, "Video" + UUID.randomUUID().toString() + ".mp4");
            // A file already present under this name is deleted and not recreated, and its path is
            // still returned. A fresh name gets an empty file.
            if (outputFile.exists()) {
                outputFile.delete();
            } else {
                outputFile.createNewFile();
            }
            return outputFile.getAbsolutePath();
        } catch (IOException e) {
            Log.e("VideoRecorderOption", "getDefaultOutputPath: ", e);
        }
        return "";
    }

    /**
     * Width, height and bit rate are copied from the 480p camcorder profile, and the maximum
     * duration is set to 30 s. The minimum stays 0 here, so getMinVideoDuration reports 1.
     */
    public static VideoRecorderOption getDefaultRecorderOption() {
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        return new VideoRecorderOption(profile.videoFrameWidth, profile.videoFrameHeight)
                .setVideoBitRate(profile.videoBitRate)
                .setMaxVideoDuration(VideoRecorderOption.DEFAULT_MAX_DURATION);
    }

    public boolean checkIsValidSize() {
        // Only landscape sizes with a positive height pass. For example, 640×480 is valid, while
        // 480×640 and 480×480 are not.
        return mVideoHeight > 0 && mVideoWidth > mVideoHeight;
    }

    public int getMaxVideoDuration() {
        // Any stored maximum of 1 or less becomes 30. So 0 or 1 reads back as 30, while 2 stays 2.
        if (mMaxVideoDuration <= DEFAULT_MIN_DURATION) {
            mMaxVideoDuration = DEFAULT_MAX_DURATION;
        }
        return mMaxVideoDuration;
    }

    public int getMinVideoDuration() {
        // A zero or negative minimum becomes 1 and is stored.
        if (mMinVideoDuration <= 0) {
            mMinVideoDuration = DEFAULT_MIN_DURATION;
        }
        return mMinVideoDuration;
    }

    public int getVideoBitRate() {
        return mVideoBitRate;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public String getVideoOutputPath(Context context) {
        // A null or empty path triggers creation of the default file. A failed creation stores ""
        // and is retried on the next call.
        if (mVideoOutputPath == null || TextUtils.isEmpty(mVideoOutputPath)) {
            mVideoOutputPath = getDefaultOutputPath(context);
        }
        return mVideoOutputPath;
    }

    public String getVideoThumbPath(Context context) {
        // No file is created here. Only a name in the cache subfolder is chosen, and a leftover
        // file with that name is deleted.
        if (TextUtils.isEmpty(mVideoThumbPath)) {
            final File file = CacheDirUtils.getCacheSubDir(context, "MediaRecorder");
            String outputName = UUID.randomUUID().toString();
            File tempFile = new File(file, UUID.randomUUID().toString() + ".jpg");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            mVideoThumbPath = tempFile.getAbsolutePath();
        }
        return mVideoThumbPath;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public boolean isExactly() {
        return mIsExactly;
    }

    /**
     * This is package-private, so only code in this package reads or sets mirroring.
     */
    boolean isNeedVideoMirror() {
        return mNeedVideoMirror;
    }

    public VideoRecorderOption setIsExactly(boolean isExactly) {
        this.mIsExactly = isExactly;
        return this;
    }

    public VideoRecorderOption setMaxVideoDuration(int maxVideoDuration) {
        mMaxVideoDuration = maxVideoDuration;
        return this;
    }

    /**
     * Returns void, so it cannot be used in a setter chain.
     */
    public void setMinVideoDuration(int minVideoDuration) {
        mMinVideoDuration = minVideoDuration;
    }

    void setNeedVideoMirror(boolean needVideoMirror) {
        mNeedVideoMirror = needVideoMirror;
    }

    public VideoRecorderOption setVideoBitRate(int bitRate) {
        mVideoBitRate = bitRate;
        return this;
    }

    public VideoRecorderOption setVideoHeight(int videoHeight) {
        this.mVideoHeight = videoHeight;
        return this;
    }

    public VideoRecorderOption setVideoOutputPath(String videoOutputPath) {
        this.mVideoOutputPath = videoOutputPath;
        return this;
    }

    public void setVideoThumbPath(String videoThumbPath) {
        this.mVideoThumbPath = videoThumbPath;
    }

    public VideoRecorderOption setVideoWidth(int videoWidth) {
        this.mVideoWidth = videoWidth;
        return this;
    }
}
