/*
 * Holds process-wide IM state in static fields: the current user's uid, the application context,
 * the open conversation id, chat image display options and history page sizes. getCurrentUid and
 * getContext fill their fields on first use, from the org tree adapter and from AppFactory. The
 * setters can preset or override those values. Values persist until overwritten, so a user switch
 * needs setUid to replace the cached uid.
 */
package com.nd.module_im;

import android.content.Context;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Gchat 全局变量
 */

@SuppressWarnings("unused")
public final class IMGlobalVariable {

    /**
     * 0 means the uid is not known yet, and getCurrentUid keeps trying the lookup while it stays
     * 0.
     */
    private static long currentUid;

    /**
     * 当前Context
     */
    private static Context appContext;

    /**
     * Null until setCurrChatConversationId is called.
     */
    private static String currChatConversationId;

    public IMGlobalVariable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 聊天图片显示配置
     */
    public static DisplayImageOptions chatDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.general_picture_normal)
            .showImageForEmptyUri(R.drawable.general_picture_normal)
            .showImageOnFail(R.drawable.general_picture_error)
            .considerExifParams(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .writeLog(true)
            .build();

    /**
     * 聊天加载历史条数, 15条
     */
    public static int CHAT_PAGE = 15;

    /**
     * 聊天加载历史条数, 最大1500条
     */
    public static int CHAT_PAGE_MAX = 1500;

    /**
     * 获取当前登录用户的Uid
     *
     * @return 当前用户的UID
     */
    public static long getCurrentUid() {
        // The lookup runs only while the cached uid is 0. A failure is printed and 0 is returned,
        // and the next call tries again. After a non-zero uid is cached, it is not looked up
        // again.
        if (currentUid == 0) {
            try {
                IUser curUser = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getCurrUser();
                if (curUser != null) {
                    currentUid = curUser.getUid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentUid;
    }

    public static String getCurrentUri() {
        // The uid as decimal text, for example 12345 gives "12345", and "0" when it is unknown.
        return getCurrentUid() + "";
    }

    /**
     * 获取当前application的Context
     *
     * @return 当前APP Context
     */
    public static Context getContext() {
        // Loaded once from AppFactory on the first call unless setContext already stored one.
        if (appContext == null) {
            appContext = AppFactory.instance().getApplicationContext();
        }
        return appContext;
    }

    /**
     * 设置当前application的Context
     *
     * @param context 当前APP Context
     */
    public static void setContext(Context context) {
        // Stores the application context instead of the one passed in. A null argument throws
        // NullPointerException here.
        IMGlobalVariable.appContext = context.getApplicationContext();
    }

    /**
     * Overwrites the cached uid. Setting 0 makes the next getCurrentUid call look it up again.
     */
    public static void setUid(long currentUid) {
        IMGlobalVariable.currentUid = currentUid;
    }
    public static String getCurrChatConversationId() {
        return currChatConversationId;
    }

    /**
     * 设置当前聊天会话ID
     * @param currChatConversationId 当前聊天会话ID
     */
    public static void setCurrChatConversationId(String currChatConversationId) {
        IMGlobalVariable.currChatConversationId = currChatConversationId;
    }


}
