/*
 * Receives the notification buttons' ACTION_NOTIFY broadcasts and turns them into player commands.
 * One shared instance comes from get(); start registers it at runtime and stop unregisters it,
 * with a flag that makes repeated calls do nothing. onReceive reads the button tag extra and acts
 * on it. It toggles play and pause on the VideoPlayer obtained through MethodBridge, or asks the
 * lesson fragment through MethodBridge to open the previous or next resource. On close it cancels
 * the notification and finishes the player.
 */
package com.nd.hy.android.lesson.plugins.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.common.log.Logger;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    private static NotifyBroadcastReceiver broadcastReceiver;

    private NotifyBroadcastReceiver(){

    }
    /**
     * Lazily creates the single instance; the private constructor leaves get as the only way to
     * obtain it.
     */
    public static NotifyBroadcastReceiver get() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new NotifyBroadcastReceiver();
        }
        return broadcastReceiver;
    }

    /**通知栏按钮广播action*/
    public static final String ACTION_NOTIFY = "lesson_action_notify";
    /**意图tag*/
    public static final String INTENT_BUTTONID_TAG = "lesson_intent_button_tag";
    /**播放*/
    public static final String INTENT_BUTTONID_PLAY = "lesson_intent_button_play";
    /**上一资源*/
    public static final String INTENT_BUTTONID_LAST = "lesson_intent_button_last";
    /**下一资源*/
    public static final String INTENT_BUTTONID_NEXT = "lesson_intent_button_next";
    /**关闭*/
    public static final String INTENT_BUTTONID_CLOSE = "lesson_intent_button_close";
    /**是否已注册过*/
    private boolean mHasRegistered = false;

    /**
     * 开始当前广播
     * @param context       上下文
     */
    public void start(Context context) {
        // Guarded so a second start does not register the same receiver again.
        if (!mHasRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_NOTIFY);
            try {
                context.registerReceiver(this,intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHasRegistered = true;
        }
    }

    /**
     * 停止当前广播
     * @param context       上下文
     */
    public void stop(Context context){
        if(mHasRegistered){
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver not registered
                // with that context; it is logged and the flag is still cleared.
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException iae){
                Logger.printStackTrace(iae);
            }
            mHasRegistered = false;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing tag or any tag other than the four known ones is ignored.
        if (INTENT_BUTTONID_PLAY.equals(intent.getStringExtra(INTENT_BUTTONID_TAG))) {
            VideoPlayer videoPlayer = (VideoPlayer) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoPlayer");
            if(videoPlayer != null){
                // Preparing and Playing pause, Pause resumes, and any other state leaves the
                // player as it is.
                switch (videoPlayer.getVideoState()){
                    case Preparing:
                    case Playing:
                        videoPlayer.pause();
                        break;
                    case Pause:
                        videoPlayer.play();
                        break;
                    default:break;
                }
            }


        } else if (INTENT_BUTTONID_LAST.equals(intent.getStringExtra(INTENT_BUTTONID_TAG))) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openLastResource");
        } else if (INTENT_BUTTONID_NEXT.equals(intent.getStringExtra(INTENT_BUTTONID_TAG))) {
            MethodBridge.call("com.nd.hy.android.lesson.fragment.openNextResource");
        } else if (INTENT_BUTTONID_CLOSE.equals(intent.getStringExtra(INTENT_BUTTONID_TAG))) {
            // The notification is removed first, and it is cancelled even when no player is
            // available.
            NotificationHelper.clearNotification(context);
            VideoPlayer videoPlayer = (VideoPlayer) MethodBridge.call("com.nd.hy.android.lesson.fragment.getVideoPlayer");
            if(videoPlayer != null)
                videoPlayer.finish();
        }
    }
}
