/*
 * Requests syncing of listed conversation ids and reports when syncing is finished.
 */
package com.nd.android.coresdk.conversation.interfaces;

import java.util.List;

public interface IConversationSynchronize {
    void syncConversation(List<String> conversationIds);

    boolean isSynchronizeFinished();
}
