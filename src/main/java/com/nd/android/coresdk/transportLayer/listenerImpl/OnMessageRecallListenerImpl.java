/*
 * Handles the core's response to a recall request. The error code is mapped to a numeric recall
 * flag on the message. Only flag 2 saves the message, drops its transmitting task, deletes its
 * search entry and attaches the recall text. The conversation and the dispatcher are then notified
 * for every message that passes the initial checks, whatever its flag.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.db.MessageSearchDb;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(OnMessageRecallListener.class)
public class OnMessageRecallListenerImpl implements OnMessageRecallListener {
    public OnMessageRecallListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onResponse(ISendMessage message, String errorCode) {
        if (message == null || !(message instanceof IMMessage)) {
            return;
        }
        // Responses for messages that are not IMMessage, or for conversations that cannot be
        // found, are dropped without any notification.
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        if (conversation == null) {
            return;
        }
        IMMessage imMessage = (IMMessage) message;
        // Writes the recall flag onto imMessage itself; the check below reads that flag back.
        getRecallFlag(imMessage, errorCode);
        if (imMessage.getRecallFlag() == 2) {
            MessageDbOperator.saveOrUpdate(imMessage);
            IMSDKMessageUtils.removeTransmittingTask(imMessage);
            // The search entry is removed by local message id, not by server msgId.
            MessageSearchDb.delete(imMessage.getLocalMsgID());
            String recallMsg = imMessage.getRecallMsg();
            // The recall ext is added after saveOrUpdate, so it is present on the object handed to
            // listeners but not part of that save.
            if (!TextUtils.isEmpty(recallMsg))
                imMessage.addExt(new MessageExt("recall", recallMsg));
        }
        ((IMConversationImpl) conversation).onMessageRecalled(imMessage);
        MessageDispatcher.instance.onMessageRecalled(imMessage);
    }

    /**
     * Maps errorCode to a recall flag: an empty code gives 2, the timeout code gives 4, the failed
     * code gives 3, and any other code gives 2. Matching ignores case, so
     * "imcore/disp_recall_msg_failed" also yields 3.
     */
    private void getRecallFlag(IMMessage message, String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:null error message:" + message.getMsgId());
            message.setRecallFlag(2);
        } else if (errorCode.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_TIMEOUT")) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_TIMEOUT:" + message.getMsgId());
            message.setRecallFlag(4);
        } else if (errorCode.equalsIgnoreCase("IMCORE/DISP_RECALL_MSG_FAILED")) {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:DISP_RECALL_MSG_FAILED:" + message.getMsgId());
            message.setRecallFlag(3);
        } else {
            Log.d("chatDebug", "invokeCallBackWithErrorMessage:" + errorCode + ":" + message.getMsgId());
            message.setRecallFlag(2);
        }
    }
}
