package nd.sdp.android.im.core.common.session.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.fileTransmit.ISession;

/**
 * Gets the content service session of a key (a conversation, a group, an official account) once
 * from the server and keeps it until cleared.
 */
public abstract class AbstractSessionGetter {
    private final Map<String, ISession> sessions = new ConcurrentHashMap<>();

    abstract ISession loadSessionFromServer(String key);

    /** The session of a key: the kept one, else, when create is set, one loaded from the server. */
    public ISession getSession(String key, boolean create) {
        ISession session = sessions.get(key);
        if (session == null && create) {
            session = loadSessionFromServer(key);
            if (session != null) {
                sessions.put(key, session);
            }
        }
        return session;
    }

    public void clear() {
        sessions.clear();
    }
}
