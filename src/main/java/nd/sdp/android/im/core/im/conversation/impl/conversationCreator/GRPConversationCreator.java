/*
 * Builds type 1 group conversation objects from stored conversation data. When the conversation id
 * is missing, it fills the id in from the local group list before wrapping the data.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationCreator;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.conversation.IMConversationImpl_GRP;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * GRP类型会话创建器
 */
@Keep
@Service(IConversationCreator.class)
public class GRPConversationCreator implements IConversationCreator {

    public GRPConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the bean has no conversation id and either no local group matches its
     * contact id or that group has no conversation id, so callers must handle a null result.
     */
    @Override
    public IMConversationImpl createConversation(ConversationBean conversationBean) {
        if (TextUtils.isEmpty(conversationBean.getConversationId())) {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(conversationBean.getContactId()));
            if (group == null || TextUtils.isEmpty(group.getConvid())) {
                return null;
            } else {
                // Writes the group's conversation id back into the caller's bean, so the passed
                // bean is changed even though a new object then wraps it.
                conversationBean.setConversationId(group.getConvid());
            }
        }
        return new IMConversationImpl_GRP(conversationBean);
    }

    @Override
    public int getConversationType() {
        return 1;
    }
}
