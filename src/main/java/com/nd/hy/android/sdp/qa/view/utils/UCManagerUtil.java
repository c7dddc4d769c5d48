/*
 * Reads the logged-in user's id, display name and avatar from the UCManager singleton, treating a
 * null current user as logged out. Each of these getters checks isUserLogin first and returns an
 * empty string when nobody is logged in. getAvatarWithUid skips that check and asks UCManager
 * about any uid.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public class UCManagerUtil {
    /** 
     * 返回用户ID
     */
    public static String getUserId() {
        String userId = "";
        if (isUserLogin()) {
            userId = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return userId;
    }

    /** 
     * 返回用户姓名
     */
    public static String getNickName() {
        // The name falls back in order: nick name, then the org extra info entry username, then
        // real_name, then the numeric uid as text. For example, an empty nick name with no
        // username but real_name set returns real_name.
        String userName = "";
        if (isUserLogin()) {
            User user = UCManager.getInstance().getCurrentUser().getUser();
            if (user != null) {
                userName = user.getNickName();
                
                if (TextUtils.isEmpty(userName)) {
                	Object userNameObject = user.getOrgExInfo().get("username");
                    if (userNameObject != null) {
                    	userName = userNameObject.toString();
                    }
		        }
		        
                if (TextUtils.isEmpty(userName)) {
                	Object userNameObject = user.getOrgExInfo().get("real_name");
                    if (userNameObject != null) {
                    	userName = userNameObject.toString();
                    }
		        }
		        
                if (TextUtils.isEmpty(userName)) {
                    userName = String.valueOf(user.getUid());
                }
            }
        }
        return userName;
    }
    /** 
     * 当前用户是否登陆
     */
    public static boolean isUserLogin(){
        return (UCManager.getInstance().getCurrentUser()!=null);
    }
    /** 
     * 用户头像
     */
    public static String getUserAvatar(){
        String userAvatar="";
        if (isUserLogin()) {
            userAvatar = UCManager.getInstance().getCurrentUser().getUser().getAvatar("",0);
        }
        return userAvatar;
    }
    
    /**
	 * 通过用户uid得到用户头像
	 * 
	 * @param userId
	 *            用户Uid
	 * @param size
	 *            期望图片大小
	 */
	public static String getAvatarWithUid(long userId, int size) {
		// Passes null as the second argument and forwards size unchanged.
		return UCManager.getInstance().getAvatarWithUid(userId, null, size);
	}
}
