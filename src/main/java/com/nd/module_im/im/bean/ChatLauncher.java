/*
 * Holds the Launcher callback type, which receives a Context, a Bundle of arguments and the
 * ChatFragment subclass to use, and decides how the chat screen is opened.
 */
package com.nd.module_im.im.bean;

import android.content.Context;
import android.os.Bundle;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 跳转到聊天页的配置
 */
public class ChatLauncher {
    public ChatLauncher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动器,如何启动聊天窗口
     */
    public interface Launcher {
        /**
         * @param clazz 使用什么类
         */
        void launch(Context context, Bundle bundle, Class<? extends ChatFragment> clazz);
    }

}
