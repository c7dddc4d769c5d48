/*
 * Resolves a private-chat session for a user key in two steps. It first finds the peer-to-peer
 * entity group id, checking local storage before the server, and then fetches that group's
 * session. A missing id or a ResourceException yields null.
 */
package nd.sdp.android.im.core.common.session.impl;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.sdk.fileTransmit.ISession;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 私聊会话获取器
 *
 */
public class PersonSessionGetter extends AbstractSessionGetter {
    private static final String TAG = "PersonSessionGetter";

    @Override
    ISession loadSessionFromServer(String key) {
        GroupSession session = null;
        String gid = null;
        try {
            // The local lookup comes first to avoid a network call; only an empty result falls
            // through to the server query.
            gid = EntityGroupManager.getEntityGroupIdFromLocal(EntityGroupType.P2P, key);
            if (TextUtils.isEmpty(gid)) {
                gid = EntityGroupManager.getEntityGroupIdFromServer(EntityGroupType.P2P, key);
                if (TextUtils.isEmpty(gid)) {
                    // No peer-to-peer group exists for this key on either side, so null is
                    // returned without requesting a session.
                    return session;
                }
            }

            session = EntityGroupCom.getSessionByGid(gid);

        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e(TAG, "doGetSessionFromServer fail:" + e.getMessage());
        }

        return session;
    }
}
