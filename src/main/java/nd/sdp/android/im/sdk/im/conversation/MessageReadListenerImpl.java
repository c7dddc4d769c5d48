/*
 * Receives read-cursor updates from the IM core and applies them to SDK conversations. The Service
 * annotation registers the class as the OnMessageReadListener implementation, and Keep stops code
 * shrinking from removing it. A cursor for the local user's own reads moves the read position of a
 * cached conversation. A cursor for the partner's reads goes only to peer-to-peer conversations,
 * together with the read time.
 */
package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageReadListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.ConversationImpl_P2P;
import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.core.im.conversation.IMSDKConversationUtils;

@Keep
@Service(OnMessageReadListener.class)
public class MessageReadListenerImpl implements OnMessageReadListener {
    public MessageReadListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onMessageReadBySelf(@NonNull List<ConvReadCursor> cursors) {
        // An empty list returns at once.
        if (ArrayUtils.isEmpty(cursors)) {
            return;
        }

        for (ConvReadCursor cursor : cursors) {
            // Only the in-memory cache is consulted; a conversation that is not cached is skipped
            // and is not loaded.
            IIMConversation conversation = Instance.get(ConversationManager.class).getConversationFromCache(cursor
                    .conversationId);
            if (conversation == null) {
                continue;
            }

            // The cast requires the translated conversation to be a ConversationImpl.
            IConversation conv = ConversationTransfer.translate(conversation);
            ((ConversationImpl) conv).syncReadMessage(cursor.lastReadMsgId);
        }
    }

    @Override
    public void onMessageReadByPartner(@NonNull List<ConvReadCursor> cursors) {
            // There is no emptiness check here; an empty list simply runs no iterations, and a
            // null list would throw.
            for (ConvReadCursor cursor : cursors) {
                ConversationImpl conversation = IMSDKConversationUtils.getConversation(cursor.conversationId);
                // instanceof is false for null, so unknown conversations and conversations that
                // are not peer-to-peer are skipped.
                if (conversation instanceof ConversationImpl_P2P) {
                    ((ConversationImpl_P2P) conversation).notifyMessageBeRead(cursor.lastReadMsgId, cursor.time);
                }
            }
    }
}
