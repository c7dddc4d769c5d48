/*
 * Reads the current account from UCManager and turns it into a login flag, token, id and avatar
 * strings, giving an empty string whenever no user is available; it also opens the login page
 * through TrainGoPageUtil.
 */
package com.nd.hy.e.train.certification.data.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public class UcManagerUtil {

    public UcManagerUtil() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断用户是否登陆
     *
     * @return true-登陆 false-未登陆
     */
    public static boolean isUserLogin(){
        return getCurrentUser() == null ? false : true;
    }

    /**
     * 获取用户token
     */
    public static String getUserToken() {
        CurrentUser currentUser = getCurrentUser();
        // String.valueOf turns a null token into the text "null", not an empty string.
        return currentUser!=null?String.valueOf(currentUser.getMacToken().getAccessToken()) : "";
    }

    /**
     * 获取用户ID
     */
    public static String getUserId() {
        CurrentUser currentUser = getCurrentUser();
        return currentUser!=null?String.valueOf(currentUser.getUser().getUid()) : "";
    }

    /**
     * 获取用户头像URL
     */
    public static String getUserAvatar() {
        String avatar = "";
        // The login check and the avatar lookup each ask UCManager separately.
        if (isUserLogin()) {
            avatar =  getCurrentUser().getUser().getAvatar("",0);
        }
        return avatar;
    }

    private static CurrentUser getCurrentUser(){
        CurrentUser currentUser = null;
        try {
            // A NullPointerException from UCManager is caught and treated as no logged-in user, so
            // callers get null and fall back to their defaults.
            currentUser = UCManager.getInstance().getCurrentUser();
        } catch (NullPointerException e){

        }
        return currentUser;
    }

    /**
     * 转到UC登陆页面
     * @param context 上下文
     */
    public static void goUcLogin(Context context) {

        // open_guest_mode=false：需要登录
        TrainGoPageUtil.goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

}
