package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A remind's file content (a picture, a video, a voice or another file of the content service):
 * its dentry, name, size, MD5 and, for a voice or a video, its length in milliseconds; its mime
 * is the file's.
 */
public class AlarmContentFile extends BaseAlarmContent {

    @JsonProperty("dentry_id")
    private String mDentryID = "";

    @JsonProperty("name")
    private String mName = "";

    @JsonProperty("size")
    private long mFileSize;

    @JsonProperty("md5")
    private String mMD5 = "";

    @JsonProperty("duration")
    private int mDuration;

    /** The dentry id without the blanks around it. */
    public String getTrimDentryID() {
        return mDentryID == null ? "" : mDentryID.trim();
    }

    public String getName() {
        return mName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getMD5() {
        return mMD5;
    }

    public int getDuration() {
        return mDuration;
    }
}
