package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageReceiver.AbstractMessageReceiver;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Receives the messages of group conversations: the conversation of a group known here is made at
 * its first message; a message of a group not known yet waits in the unknown message pool until
 * the group synchronization brings the group.
 */
public class GroupMessageReceiver extends AbstractMessageReceiver {

    @Override
    protected IIMConversation getConversation(IMMessage message) {
        if (message == null) {
            return null;
        }
        ConversationManager manager = Instance.get(ConversationManager.class);
        IIMConversation conversation = manager.getConversation(message.getConversationId());
        if (conversation == null) {
            Group group = MyGroups.getInstance().getGroupByConversationId(message.getConversationId());
            if (group != null) {
                conversation = manager.createConversation(message.getConversationId(), String.valueOf(group.getGid()),
                        EntityGroupType.GROUP.getValue());
            }
        }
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
