/*
 * Returns the logged-in user's UID as text, taken from UCManager. It returns an empty string when
 * there is no user or the lookup throws.
 */
package com.nd.qrcode.util;

import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

public final class ImUtil2{
	
	/**
	 * 获取当前用户UID, <br/>
	 * 如果未登陆则返回""
	 */
	public static  String getCurrentUid(){
	    try{
    	    CurrentUser cUser = ImUtil2.getCurrentUser3();
    	    if(cUser != null && null != cUser.getUser()){
    	        return String.valueOf(cUser.getUser().getUid());
    	    }
	    }catch(Exception e){
	        Log.e("ImUtil", e.toString());
	    }

		return "";
	}

    /**
     * Logs any exception from UCManager and returns null instead of passing it on.
     */
    private static final CurrentUser getCurrentUser3() {
        CurrentUser cUser = null;
        try {
            UCManager ucm = UCManager.getInstance();
            cUser = ucm.getCurrentUser();
        } catch (Exception e) {
            Log.e("ImUtil", "getCurrentUser Exception", e);
        }

        return cUser;
    }

}
