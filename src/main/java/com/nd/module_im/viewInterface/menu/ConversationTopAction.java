/*
 * A menu entry that pins or unpins a recent conversation through its extra-info records. The
 * conversation counts as pinned when either ConversationUtils.getTopTime or getPspMessageTopTime
 * is positive, and the label and the toggle use the same test. Unpinning deletes the end-time
 * extra info and sets the up time to 0; pinning writes the current time into the up extra info.
 * The toggle runs through RxUtils.startAction.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

import rx.functions.Action0;

public class ConversationTopAction implements MenuAction {
    @NonNull
    private IRecentConversation conversation;

    public ConversationTopAction(@NonNull IRecentConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getLabel(Context context) {
        // Either source alone is enough. For example, a top time of 0 with a psp message top time
        // of 3000 makes isTop true, and the label offers to cancel.
        boolean isTop = ConversationUtils.getTopTime(conversation.getConversation()) > 0 ||
                ((ConversationUtils.getPspMessageTopTime(conversation.getConversation()) > 0));

        return !isTop ?
                context.getString(R.string.im_chat_recent_conversation_up) :
                context.getString(R.string.im_chat_recent_conversation_up_cancel);
    }

    @Override
    public void perform(View itemView) {
        RxUtils.startAction(new Action0() {
            @Override
            public void call() {
                toggleTop();
            }
        });
    }

    private void toggleTop() {
        IConversation conversation = this.conversation.getConversation();

        // The same two-source test as getLabel, so the action always does what the shown label
        // said.
        if (ConversationUtils.getPspMessageTopTime(conversation) > 0 ||
                ConversationUtils.getTopTime(conversation) > 0) {
            // The analytics event fires before any state changes, whether or not the extra-info
            // records exist.
            EventAspect.triggerEvent("IM_home_news", "取消置顶");

            IConversationExt_EndTime endTimeExtraInfo = conversation.getExtraInfo(IConversationExt_EndTime.class);
            // The end-time record is removed only if present; a conversation without one is left
            // as it is.
            if (endTimeExtraInfo != null) {
                conversation.deleteExtraInfo(endTimeExtraInfo);
            }

            IConversationExt_Up upExtraInfo = conversation.getExtraInfo(IConversationExt_Up.class);
            if (upExtraInfo != null) {
                // The up record is kept and saved with 0 rather than deleted, so a later pin can
                // update it in place.
                upExtraInfo.setUpTime(0);
                conversation.saveOrUpdateExtraInfo(upExtraInfo);
            }
        } else {
            EventAspect.triggerEvent("IM_home_news", "置顶");
            IConversationExt_Up upExtraInfo = conversation.getExtraInfo(IConversationExt_Up.class);
            // If the conversation has no up record, pinning writes nothing, and only the analytics
            // event is sent.
            if (upExtraInfo != null) {
                // Current epoch millis, so a conversation pinned later gets a larger up time than
                // one pinned earlier.
                upExtraInfo.setUpTime(System.currentTimeMillis());
                conversation.saveOrUpdateExtraInfo(upExtraInfo);
            }
        }
    }
}
