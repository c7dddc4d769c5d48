/*
 * Declares the conversation operations: looking one up by id or by URI and project id, creating
 * one, removing one by id, and listing all recent conversations.
 */
package com.nd.android.coresdk.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.conversation.interfaces.IIMConversation;

import java.util.List;

public interface ConversationService {
    /**
     * 获取对应的conversation
     */
    IIMConversation getConversation(String conversationId);

    /**
     * 根据uri获取对应的conversation
     */
    IIMConversation getConversationByUri(String uri, int conversationProjectId);

    /**
     * 创建 conversation
     * @param conversationProjectId <ol>
     *                              <li>consersationProjectId == 1006，实体群，uri为实体群的gid</li>
     *                              <li>consersationProjectId == 1002，应用群</li>
     *                              <li>consersationProjectId == 1001，普通群</li>
     *                              <li>consersationProjectId == 0，两者创建会话，uri为用户的uri</li>
     *                              <li>其他未定义：包括实体群的PUBLIC 还没加入uri为PublicGroup的gid</li>
     *                              </ol>
     */
    IIMConversation createConversation(@Nullable String membersName,
                                       @NonNull String uri,
                                       int conversationProjectId, int... members);

    /**
     * Removes the conversation with the given id and reports the outcome as a boolean.
     */
    boolean removeConversation(String convId);

    /**
     * Returns every recent conversation as one list of IIMConversation.
     */
    List<IIMConversation> getAllRecentConversations();
}
