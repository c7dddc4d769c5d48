package com.nd.module_im.im.presenter;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 聊天窗口信息提供者<br>
 */
public interface IChatFragmentInfoProvider {

    /**
     * 获取conversation<br>
     */
    IConversation getConversation();

    /**
     * 取动效拓展的，点击动效
     */
    BottomFunction_DynChatInput.TypeClickListener getDynClickListener();

    /**
     * 是否允许发送带闹钟的定时消息<br>
     */
    boolean isAllowTimeMessageWithAlarm();

    /**
     * 获取底部输入栏
     */
    ChatBottomView getChatBottomView();

}
