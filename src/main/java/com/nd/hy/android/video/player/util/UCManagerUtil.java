/*
 * Static helpers that read the signed-in account from the UCManager singleton and return an empty
 * string instead of failing when no user is current. Each of the four getters first calls
 * isUserLogin and only then reads one field. The nickname and avatar lookups catch
 * AccountException, print its stack trace and fall back to the empty string.
 */
package com.nd.hy.android.video.player.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

public class UCManagerUtil {

    public UCManagerUtil() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only mentions
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前用户token
     */
    public static String getUserToken() {
        String userToken = "";
        if (isUserLogin()) {
            userToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
        }
        return userToken;
    }

    /**
     * 获取当前用户id
     */
    public static String getUserId() {
        String userId = "";
        if (isUserLogin()) {
            // String.valueOf turns the numeric id into its text form, so callers get text either
            // way.
            userId = String.valueOf(UCManager.getInstance().getCurrentUserId());
        }

        return userId;
    }


    /**
     * 获取当前用户昵称
     */
    public static String getNickName() {
        String userName = "";
        if (isUserLogin()) {
            try {
                userName = UCManager.getInstance().getCurrentUser().getUserInfo().getNickName();
            } catch (AccountException e) {
                e.printStackTrace();
            }
        }

        return userName;
    }

    /**
     * 判断用户是否登陆
     *
     * @return 如果用户登陆返回true,否则返回false
     */
    public static boolean isUserLogin() {
        // Login is judged only by a non-null current user; the token itself is not checked here.
        return UCManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 获取用户头像地址
     */
    public static String getUserAvatar() {
        String userAvatar = "";
        if (isUserLogin()) {
            try {
                userAvatar = UCManager.getInstance().getCurrentUser().getUserInfo().getAvatar("", 0);
            } catch (AccountException e) {
                // On failure userAvatar keeps its empty default.
                e.printStackTrace();
            }
        }
        return userAvatar;
    }
}
