/*
 * A menu entry with a fixed delete label. Performing it logs an "IM_home_news" analytics event,
 * then calls delete on the wrapped recent conversation, with no confirmation step.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.viewmodel.IRecentConversation;

public class DeleteAction implements MenuAction {
    private IRecentConversation conversation;

    public DeleteAction(IRecentConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_delete);
    }

    @Override
    public void perform(View itemView) {
        EventAspect.triggerEvent("IM_home_news", "删除");
        // Runs on the thread that called perform, which from ActionMenu is the dialog's item
        // callback.
        conversation.delete();
    }
}
