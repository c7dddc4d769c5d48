/*
 * Fetches a P2P conversation's server id for a contact id and hands the result to the matching
 * conversation. request performs the server call through P2PEntityGroupCom, and doOnNext finds or
 * creates the type-0 conversation for the returned member. It then passes the returned id to
 * notifyGetConversationIdResult, which resends or flags that conversation's held messages.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl_P2P;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroup;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

public class ConversationRequester extends SimpleRequester<String, P2PEntityGroup> {

    private ConversationRequester() {
        mIsNeedCacheUnSendRequest = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected P2PEntityGroup request(String contactId) {
        Log.d(TAG, "request: " + contactId);
        return getConvIdFromServer(contactId);
    }

    //从服务器取回的ConversationId通知会话
    @Override
    protected void doOnNext(P2PEntityGroup group) {
        if(group != null) {
            String contactId = group.getMember();
            ConversationManager conversationManager = Instance.get(ConversationManager.class);
            // The lookup uses the group's member rather than the request argument, so the reply is
            // matched by what the server returned. Type 0 is the P2P type.
            IIMConversation conversation = conversationManager.getConversationByUriFromCache(contactId, 0);
            String convid = group.getConvid();
            if (conversation == null) {
                conversation = conversationManager.createConversation(convid, contactId, 0);
            }

            // Only P2P implementations can receive the id. A conversation of any other class gets
            // no notification.
            if (conversation != null && conversation instanceof IMConversationImpl_P2P) {
                IMConversationImpl_P2P imConversation = (IMConversationImpl_P2P) conversation;
                imConversation.notifyGetConversationIdResult(convid);
            }
        }
    }
    
    @Nullable
    private P2PEntityGroup getConvIdFromServer(String contactId) {
        P2PEntityGroup group = null;
        try {
            group = P2PEntityGroupCom.getP2PEntityGroupByUri(contactId);
        } catch (ResourceException e) {
            e.printStackTrace();
            Logger.e(TAG, "get conversation failed by uri:" + IMSDKGlobalVariable.getCurrentUri() + "," + contactId);
        }
        return group;
    }
}
