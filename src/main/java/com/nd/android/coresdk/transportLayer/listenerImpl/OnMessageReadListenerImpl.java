/*
 * Handles read cursors the core delivers for conversations the user has read elsewhere. Each
 * conversation found in the cache is synced up to its last read message id.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@Keep
@Service(OnMessageReadListener.class)
public class OnMessageReadListenerImpl implements OnMessageReadListener {
    public OnMessageReadListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> convReadCursorList) {
        
    }

    @Override
    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> convReadCursorList) {
        // Returns at once for an empty list.
        if (ArrayUtils.isEmpty(convReadCursorList)) {
            return;
        }
        for (ConvReadCursor cursor : convReadCursorList) {
            // Only the conversation cache is consulted, so a cursor for a conversation that is not
            // in the cache is skipped rather than loaded.
            IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(cursor.conversationId);
            // A lastReadMsgId of zero or below is skipped. For example, cursor {A, 0} leaves
            // conversation A unchanged, while {A, 120} syncs A up to message 120.
            if (conversation != null && cursor.lastReadMsgId > 0) {
                ((IMConversationImpl) conversation).syncReadMessage(cursor.lastReadMsgId);
            }
        }
    }
}
