package com.nd.hy.android.elearning.mystudy.util;

/**
 * The signed-in user, as my study asks for it (the UC client's).
 */
public class UCManagerUtil {

    public static String getUserId() {
        return com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserId();
    }

    public static boolean isUserLogin() {
        return com.nd.sdp.android.uc.client.util.UCManagerUtil.isUserLogin();
    }

    public static String getNickName() {
        return com.nd.sdp.android.uc.client.util.UCManagerUtil.getNickName();
    }

    public static String getUserAvatar() {
        return com.nd.sdp.android.uc.client.util.UCManagerUtil.getUserAvatar();
    }
}
