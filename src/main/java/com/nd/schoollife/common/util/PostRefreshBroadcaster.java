/*
 * Tells in-process listeners that a post changed by sending a local broadcast carrying the post
 * id; only receivers registered with LocalBroadcastManager in this app get it.
 */
package com.nd.schoollife.common.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 帖子相关信息发生改变发型广播工具类
 *
 */
public class PostRefreshBroadcaster {

    /**
     * 发送帖子信息改变的广播
     *
     * @param context
     * @param postId
     */
    public static void sendRefreshBroadcast(Context context, String postId){
        //刷新数据
        Intent intent = new Intent("lib.dependency.nd.com.forumui" + ".refresh_post_info");
        intent.putExtra("broadcast_action_type", 1);
        intent.putExtra("post_id", postId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
