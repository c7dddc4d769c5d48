/*
 * Opens the chat image grid screen for one conversation. Each entry puts the conversation id into
 * a Bundle and passes GridActivity the provider class to use, the title resource and a start
 * position.
 */
package com.nd.module_im.im.chatImage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.chatImage.grid.GridActivity;

/**
 * 用于chatImage list的入口类
 */
@Keep
public class ChatImageListUtil {

    public ChatImageListUtil(){

    }

    /**
     * 自定义convId
     *
     * @param context
     * @param convId
     * @param position
     */
    public static void startChatImageListDefault(Context context, String convId,int position) {

        Bundle params = new Bundle();
        // The "convId" key must match the one ChatImageProvider.init reads; if it is missing, the
        // grid closes at once.
        params.putString("convId", convId);

        GridActivity.start(context, ChatImageProvider.class, R.string.im_chat_image_list_title, position, params);
    }

    public static void startChatImageListGroup(Context context, String convId,int position) {

        Bundle params = new Bundle();
        params.putString("convId", convId);

        GridActivity.start(context, GroupChatImageProvider.class, R.string.im_chat_image_list_title, position, params);
    }
}
