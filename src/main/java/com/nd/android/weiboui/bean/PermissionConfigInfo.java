/*
 * Publishing permissions as an operation-right code and an official-account flag. They are turned
 * into JSON with org.json and kept in SharedPreferences under "permission_config". Saving, and
 * every successful parse, including a read through getFromSharedPreference, also replaces the
 * static WeiboConfig.permissionConfig, so these calls change global state as well as returning
 * values. isHavePostWeiboPermission reads the right code for callers deciding whether posting is
 * allowed.
 */
package com.nd.android.weiboui.bean;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.weibo.WeiboConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发微博权限配置实体类
 */
public class PermissionConfigInfo extends MicroblogBaseType {

    // 操作权限常量
    public static final int OPER_RIGHT_NONE = 0; // 无权限
    /**
     * The codes act as bits: 1 allows posting, 2 allows managing, and 3 is both combined (1 | 2).
     */
    public static final int OPER_RIGHT_POST = 1; // 发表微博权限
    public static final int OPER_RIGHT_MANAGE = 2; // 管理微博权限
    public static final int OPER_RIGHT_BOTH = 3; // 管理权限+发表权限

    private static final String KEY_OPER_RIGHT = "operRight";
    private static final String KEY_USE_OFFICIAL = "useOfficial";


    private static final long serialVersionUID = 1L;

    /** 操作权限 */
    public int operRight;

    /** 是否使用官方微博 */
    public boolean useOfficial;

    public PermissionConfigInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 转换成jsonstr对象
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_OPER_RIGHT, operRight);
            json.put(KEY_USE_OFFICIAL, useOfficial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 根据jsonstr对象转换成PermissionConfigInfo
     */
    public static PermissionConfigInfo convertFromJsonStr(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);

                // A missing key falls back through optInt and optBoolean to 0 (OPER_RIGHT_NONE)
                // and false, rather than failing.
                PermissionConfigInfo permInfo = new PermissionConfigInfo();
                permInfo.operRight = json.optInt(KEY_OPER_RIGHT);
                permInfo.useOfficial = json.optBoolean(KEY_USE_OFFICIAL);
                // Only a successful parse updates the global. Malformed JSON prints the error and
                // returns null, leaving the global unchanged.
                WeiboConfig.permissionConfig = permInfo;
                return permInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * 保存到本地
     */
    public static void saveToSharedPreference(Context context, PermissionConfigInfo info) {
        // info must not be null, since toJsonString is called on it before anything is stored.
        WeiboPrefs.putString(context, "permission_config", true, info.toJsonString());
        WeiboConfig.permissionConfig = info;
    }

    /**
     * 从本地获取
     */
    public static PermissionConfigInfo getFromSharedPreference(Context context) {
        String strValue = WeiboPrefs.getString(context, "permission_config", true);
        if(!TextUtils.isEmpty(strValue)) {
            return convertFromJsonStr(strValue);
        }
        return null;
    }
    
    /**
     * 是否拥有发微博的权限
     */
    public boolean isHavePostWeiboPermission() {
    	// True for 1 or 3. For example, a manage-only value of 2 gives false even though that user
    	// can manage posts.
    	return operRight == OPER_RIGHT_POST || operRight == OPER_RIGHT_BOTH;  
    }
}
