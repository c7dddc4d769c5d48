/*
 * Default creator for conversation type 0, which builds P2P conversations from a bean. A bean that
 * already has a server id becomes an IMConversationImpl_P2P directly, and for personal users the
 * partner's read cursor is queried. A bean without one is first offered to the contact type
 * registered for its contact id. Whatever is created is followed by a server id request through
 * ConversationRequester while the id is still empty.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.contact.ContactTypeManager;
import com.nd.android.coresdk.contact.interfaces.IContactType;
import com.nd.android.coresdk.conversation.ConversationBean;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.transportLayer.request.QueryPartnerReadCursorHelp;
import com.nd.sdp.imapp.fix.Hack;

@Keep
class P2PConversationCreator implements IConversationCreator {

    P2PConversationCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IMConversationImpl createConversation(ConversationBean bean) {
        // A null bean produces no conversation.
        if (bean == null) {
            return null;
        }
        IMConversationImpl conversation = null;
        boolean isPersonalUser = IMSDKMessageUtils.isPersonalUser(bean.getContactId());
        if (!TextUtils.isEmpty(bean.getConversationId())) {
            conversation = new IMConversationImpl_P2P(bean);
            if (isPersonalUser) {//取回已读游标
                QueryPartnerReadCursorHelp.queryReadCursor(conversation.getConversationId(), conversation.getChatterURI());
            }
        } else {
            IContactType contactType = Instance.get(ContactTypeManager.class).getTypeByUri(bean.getContactId());
            if (contactType != null) {
                conversation = contactType.createConversation(bean);
            } else {
                conversation = new IMConversationImpl_P2P(bean);
            }
            // The id is checked again after creation, and a request is made only if a conversation
            // exists and still has no server id.
            if (conversation != null && TextUtils.isEmpty(bean.getConversationId())) {
                Instance.get(ConversationRequester.class).doRequest(bean.getContactId());
            }
        }
        return conversation;
    }

    @Override
    public int getConversationType() {
        // 0 is the key this creator is registered under in ConversationCreatorFactory. It also
        // matches the entity group value that the IMConversationImpl_P2P constructor requires.
        return 0;
    }
}
