/*
 * Declares the conversation creator for type 2. It inherits all group-conversation building from
 * GRPConversationCreator, so these conversations are also resolved through the local group list
 * and wrapped as IMConversationImpl_GRP.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationCreator;

import android.support.annotation.Keep;

import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * CNF类型会话创建器
 */
@Keep
@Service(IConversationCreator.class)
public class CNFConversationCreator extends GRPConversationCreator {

    public CNFConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getConversationType() {
        return 2;
    }
}
