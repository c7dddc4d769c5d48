package com.nd.hy.android.error.log;

/**
 * The error log's settings: the product key, the address errors are uploaded to, the user they
 * are reported for.
 */
public class ErrorLog {

    private static final ErrorLog INSTANCE = new ErrorLog();

    private String mAppKey;
    private String mUploadUrl;
    private int mUploadMode;
    private String mUserId;
    private String mUserName;

    public static ErrorLog getInstance() {
        return INSTANCE;
    }

    public void init(String appKey, String uploadUrl, int uploadMode, String userId, String userName) {
        mAppKey = appKey;
        mUploadUrl = uploadUrl;
        mUploadMode = uploadMode;
        mUserId = userId;
        mUserName = userName;
    }
}
