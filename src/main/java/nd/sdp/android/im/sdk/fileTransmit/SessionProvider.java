package nd.sdp.android.im.sdk.fileTransmit;

import nd.sdp.android.im.core.common.session.impl.AbstractSessionGetter;
import nd.sdp.android.im.core.common.session.impl.CNFSessionGetter;
import nd.sdp.android.im.core.common.session.impl.OfficialSessionGetter;
import nd.sdp.android.im.core.common.session.impl.PersonSessionGetter;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The content service sessions of conversations: a group's files go under the group's file
 * session, a one-to-one conversation's under its entity group's session; multi-person
 * conversations and official accounts have sessions of their own. Sessions are kept until logout.
 */
public enum SessionProvider {
    instance;

    private final AbstractSessionGetter person = new PersonSessionGetter();
    private final AbstractSessionGetter cnf = new CNFSessionGetter();
    private final AbstractSessionGetter psp = new OfficialSessionGetter();
    private final java.util.Map<String, ISession> groupSessions = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The session of a conversation, or null when there is none (and create is not set, or the
     * server gives none).
     */
    public ISession getSessionByConversationId(String conversationId, boolean create, ContentType type) {
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation != null && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            ISession session = groupSessions.get(conversationId);
            if (session == null && create) {
                session = EntityGroupCom.getGroupFileSessionByGid(conversation.getChatterURI());
                if (session != null) {
                    groupSessions.put(conversationId, session);
                }
            }
            return session;
        }
        return person.getSession(conversationId, create);
    }

    public ISession getSessionForCNF(String id, boolean create) {
        return cnf.getSession(id, create);
    }

    public ISession getSessionForPsp(String id, boolean create) {
        return psp.getSession(id, create);
    }

    public void clear() {
        person.clear();
        cnf.clear();
        psp.clear();
        groupSessions.clear();
    }
}
