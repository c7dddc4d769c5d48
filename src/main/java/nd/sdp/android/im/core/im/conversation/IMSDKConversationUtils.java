/*
 * Looks up a conversation by id in the shared ConversationManager instance and converts it with
 * ConversationTransfer, returning a result that may be null.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.Nullable;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.imapp.fix.Hack;

public class IMSDKConversationUtils {
    public IMSDKConversationUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

   @Nullable
    public static ConversationImpl getConversation(final String cid) {
        ConversationManager cm = Instance.get(ConversationManager.class);
        IIMConversation cb = cm.getConversation(cid);
        return ConversationTransfer.translate(cb);
    }

}
