package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Receives the messages of group conversations: a message whose conversation is not known yet waits
 * in the unknown message pool until the conversation is made.
 */
public class GroupMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected IIMConversation getConversation(IMMessage message) {
        if (message == null) {
            return null;
        }
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        if (conversation == null) {
            Instance.get(UnknownMessagePool.class).addMessage(message);
        }
        return conversation;
    }

    @Override
    public boolean isValid(IMMessage message) {
        return true;
    }

    @Override
    public int getConversationType() {
        return EntityGroupType.GROUP.getValue();
    }
}
