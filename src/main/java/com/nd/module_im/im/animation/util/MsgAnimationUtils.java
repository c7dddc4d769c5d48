/*
 * Keeps a three-state auto-play mark in a message's extra values (absent, AutoPlay or NoPlay) and
 * reads the themed send-bubble drawable. Marks only move forward: setting true writes AutoPlay
 * only when nothing is stored, and setting false only turns AutoPlay into NoPlay. consumeAutoPlay
 * reports AutoPlay and downgrades it in the same call, so a second call on the same message
 * returns false.
 */
package com.nd.module_im.im.animation.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public final class MsgAnimationUtils {

    // 自动播放KEY
    private static final String KEY_MSG_ANIMATION_AUTO_PLAY = "KEY_MSG_ANIMATION_AUTO_PLAY";
    // 自动播放
    private static final String AutoPlay = "AutoPlay";
    // 不播放
    private static final String NoPlay = "NoPlay";

    /**
     * 设置发送消息后是否自动播放动画
     * @param sdpMessage 要设置的消息
     * @param autoPlay 自动播放标记
     */
    public static void setAutoPlay(ISDPMessage sdpMessage, boolean autoPlay) {
        if (sdpMessage == null)
            return;
        String val = sdpMessage.getExtraValue(KEY_MSG_ANIMATION_AUTO_PLAY);
        if (autoPlay) {
            // A message already at NoPlay is never re-armed: setAutoPlay(msg, true) then does
            // nothing.
            if (TextUtils.isEmpty(val)) {
                sdpMessage.addExtValue(KEY_MSG_ANIMATION_AUTO_PLAY, AutoPlay, false);
            }
        } else if (AutoPlay.equals(val)) {
            sdpMessage.addExtValue(KEY_MSG_ANIMATION_AUTO_PLAY, NoPlay, false);
        }
    }

    /**
     * 消费AutoPlay标记
     * @param sdpMessage 消息
     * @return 需要自动播放返回true，否则false
     */
    public static boolean consumeAutoPlay(ISDPMessage sdpMessage) {
        if (sdpMessage == null)
            return false;
        String extraValue = sdpMessage.getExtraValue(KEY_MSG_ANIMATION_AUTO_PLAY);
        // Example: AutoPlay stored returns true and leaves NoPlay; a second call sees NoPlay and
        // returns false.
        boolean val = AutoPlay.equals(extraValue);
        if (val) {
            setAutoPlay(sdpMessage, false); // 消费(AutoPlay --> NoPlay)
        }
        return val;
    }

    /**
     * 获取气泡
     * @param context Context
     * @return 气泡Drawable
     */
    public static Drawable getSendBubbleDrawable(Context context) {
        // The theme attribute is resolved to a resource id first, then loaded through the
        // partial-skin helper so a skin can replace the bubble.
        int resId = ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_send_bg_selector);
        return ChatPartialSkinUtils.getDrawable(context, resId);
    }

    public MsgAnimationUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
