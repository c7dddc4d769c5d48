/*
 * Holds the comment action settings as static flags behind a singleton: whether reply, praise or
 * up/down voting is enabled, plus a comment sort switch set from outside.
 * initWeiboCommentMenuItems sets the flags from configuration, the setters can change them
 * directly, and getAllCountObjectType turns them into the count types to request for comments.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.ArrayList;
import java.util.List;

public enum CommentMenuManager {

    INSTANCE;


    private static boolean weiboCommentSortEnable = false;

    //  评论配置项
    private static boolean isPraiseMenuConfig = false;//点赞, 与顶贬同时配置时以先配置的为准
    private static boolean isUpStepMenuConfig = false;//顶贬
    private static boolean isCommentMenuConfig = false;//评论

    CommentMenuManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取微博评论按钮配置项
     *
     * @param iConfigBean
     */
    public void initWeiboCommentMenuItems(IConfigBean iConfigBean) {

        // Only ever sets flags to true, so values left by an earlier call or a setter stay as they
        // are.
        if (null != iConfigBean) {
            String group = "weibo_comment_action_list";
            String key = "weibo_comment_action_item";
            int count = iConfigBean.getGroupItemCount(group);
            for (int i = 0; i < count; i++) {
                String item = iConfigBean.getProperty(group, i, key);
                if (!TextUtils.isEmpty(item)) {
                    // A reply item enables the comment flag.
                    if (item.contains("reply")) {
                        isCommentMenuConfig = true;
                    } else if (item.contains("praise")) {
                        // The first of praise and top_tread read wins, and the other is skipped.
                        if (isUpStepMenuConfig)
                            continue;
                        isPraiseMenuConfig = true;
                    } else if (item.contains("top_tread")) {
                        if (isPraiseMenuConfig)
                            continue;
                        isUpStepMenuConfig = true;
                    }
                }
            }
        }
    }


    public static boolean isWeiboCommentSortEnable() {
        return weiboCommentSortEnable;
    }


    public static void setWeiboCommentSortEnable(boolean weiboCommentSortEnable) {
        CommentMenuManager.weiboCommentSortEnable = weiboCommentSortEnable;
    }


    public static boolean isPraiseMenuConfig() {
        return isPraiseMenuConfig;
    }


    public static void setIsPraiseMenuConfig(boolean isPraiseMenuConfig) {
        CommentMenuManager.isPraiseMenuConfig = isPraiseMenuConfig;
    }


    public static boolean isUpStepMenuConfig() {
        return isUpStepMenuConfig;
    }


    public static void setIsUpStepMenuConfig(boolean isUpStepMenuConfig) {
        CommentMenuManager.isUpStepMenuConfig = isUpStepMenuConfig;
    }


    public static boolean isCommentMenuConfig() {
        return isCommentMenuConfig;
    }


    public static void setIsCommentMenuConfig(boolean isCommentMenuConfig) {
        CommentMenuManager.isCommentMenuConfig = isCommentMenuConfig;
    }

    /**
     * Comment is always requested, and up/down voting adds both praise and tread, taking
     * precedence over praise alone. Example: with the up-step flag set the result is [comment,
     * praise, tread]; with only praise it is [comment, praise].
     */
    public List<String> getAllCountObjectType(){
        List<String> objectType = new ArrayList<>();
        objectType.add("comment");
        if(this.isUpStepMenuConfig()){
            objectType.add("praise");
            objectType.add("tread");
        }else if(this.isPraiseMenuConfig()){
            objectType.add("praise");
        }
        return objectType;
    }
}
