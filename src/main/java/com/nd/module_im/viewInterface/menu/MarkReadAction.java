/*
 * A menu entry with a fixed "read" label that marks all messages of the wrapped conversation as
 * read. It logs an analytics event and passes the conversation id to
 * ConversationUtils.setAllMessageRead.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

public class MarkReadAction implements MenuAction {
    @NonNull
    private IRecentConversation conversation;

    public MarkReadAction(@NonNull IRecentConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_recent_conversation_read);
    }

    @Override
    public void perform(View itemView) {
        EventAspect.triggerEvent("IM_home_news", "已阅");
        // Only the id is passed, so the conversation object itself is not touched here.
        ConversationUtils.setAllMessageRead(conversation.getConversationId());
    }
}
