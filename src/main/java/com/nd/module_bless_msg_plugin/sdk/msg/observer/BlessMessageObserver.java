/*
 * Reacts to IM SDK callbacks for messages whose content type is "bless/xml", choosing between a
 * full animation and a banner. An unread bless from someone else that arrives while the chat view
 * of its own conversation is open, as ChatContextHolder reports, opens BlessAnimDialog. Any other
 * qualifying receipt refreshes the latest banner through BlessMsgBannerHelper. Deletions, recalls
 * seen by the receiver and one flag value remove that message's banner, while connection, send and
 * forced-offline callbacks only log.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.observer;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_bless_msg_plugin.sdk.msg.chat.ChatContextHolder;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.BlessMsgBannerHelper;
import com.nd.module_bless_msg_plugin.ui.widget.BlessAnimDialog;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.IRecallMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IFlagIMObserver;

@Service(IFlagIMObserver.class)
public class BlessMessageObserver implements IFlagIMObserver {

    private static final String TAG = "BlessMessageObserver";

    public BlessMessageObserver() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus imConnectionStatus) {
        Log.i(TAG, "onIMConnectionStatusChanged");
    }

    @Override
    public void onForceOffLine() {
        Log.i(TAG, "onForceOffLine");
    }

    @Override
    public void onMessageSend(ISDPMessage iSDPMessage) {
        Log.i(TAG, "onMessageSend");
    }

    @Override
    public void onMessageReceived(ISDPMessage iSDPMessage) {
        Log.i(TAG, "onMessageReceived");
        // 如果消息为空，或者已读，或者类型不符合，则直接返回
        if (iSDPMessage == null || iSDPMessage.isRead() || !"bless/xml".equalsIgnoreCase(iSDPMessage.getContentType())) {
            return;
        }
        // 判断当前是否正处于该聊天会话下，并且消息是否是自己发出的，如果在该会话下并且不是自己发的，则展示大动画
        if (ChatContextHolder.getChatContext() != null && TextUtils.equals(ChatContextHolder.getChatContext().getConversationId(), iSDPMessage.getConversationId()) && !iSDPMessage.isFromSelf() && ChatContextHolder.isIsChatView()) {
            BlessAnimDialog.show(iSDPMessage, true, null);
        } else {
            BlessMsgBannerHelper.showLatestBanner();
        }

    }

    @Override
    public void onMessageDeleted(ISDPMessage iSDPMessage, String s) {
        Log.i(TAG, "onMessageDeleted");
        // This runs for every deleted message, whatever its content type.
        BlessMsgBannerHelper.removeBannerAndUpdate(iSDPMessage);
    }

    @Override
    public void onMessageRecalled(ISDPMessage iSDPMessage) {
        Log.i(TAG, "onMessageRecalled");
        // Recalls of one's own messages, other content types and messages that do not implement
        // IRecallMessage are ignored, and the instanceof test must come before the cast below.
        if (iSDPMessage == null || iSDPMessage.isFromSelf() || !"bless/xml".equalsIgnoreCase(iSDPMessage.getContentType()) || !(iSDPMessage instanceof IRecallMessage)) {
            return;
        }
        IRecallMessage iRecallMessage = (IRecallMessage) iSDPMessage;
        RecallFlag type = RecallFlag.getType(iRecallMessage.getRecallFlag());
        // getType yields null for a code it does not map, and a switch on a null enum throws
        // NullPointerException, hence the early return.
        if (type == null) {
            return;
        }

        switch (type) {
            // Only RECALL_RECEIVED removes the banner; other recall states leave it in place.
            case RECALL_RECEIVED:
                BlessMsgBannerHelper.removeBannerAndUpdate(iSDPMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageFlagChanged(ISDPMessage pMessage, int oldFlag, int newFlag, String errorMsg) {
        // the flag key is held in the high 16 bits
        if ((newFlag >> 16) == 0x301) {
            BlessMsgBannerHelper.removeBannerAndUpdate(pMessage);
        }
    }
}
