/*
 * Reconciles the locally held recent group conversations with a list of group conversation ids the
 * caller says should remain. syncConversation removes local group conversations missing from that
 * list and drops their pending messages. It asks the unknown-message pool to process messages for
 * each kept or listed id, and finally abandons every group message still left in that pool. Each
 * sync raises a finished flag, and clear lowers it.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.pool.UnknownMessagePool;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 群会话清理中心
 */

public class GroupConversationSynchronize implements Clearable {
    private boolean synchronizeFinished = false;


    private GroupConversationSynchronize(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清理群会话
     * @param remainGroupSesses 保留群会话列表（即不做处理）
     */
    public void syncConversation(List<String> remainGroupSesses) {
        // Copies the caller's list so that matched ids can be removed without changing it; a null
        // list is treated as empty, which makes every local group conversation count as not listed
        // and be removed.
        List<String> remains = new ArrayList<>();
        if (remainGroupSesses != null) {
            remains.addAll(remainGroupSesses);
        }
        // The flag is raised before the conversations are scanned, so isSynchronizeFinished
        // already reports true while this method is still running.
        synchronizeFinished = true;
        Log.d(this.getClass().getName(), "Synchronize Finished");

        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        List<IIMConversation> conversations = conversationManager.getAllRecentConversations();
        UnknownMessagePool unknownMessagePool = Instance.get(UnknownMessagePool.class);
        if (!ArrayUtils.isEmpty(conversations)) {
            Log.d("_UnknownMessagePool", "!ArrayUtils.isEmpty(conversations)");
            for (IIMConversation conversation : conversations) {
                if (isGroupConversation(conversation)) {
                    String conversationId = conversation.getConversationId();
                    // 群会话在群列表中
                    if (remains.contains(conversationId)) {
                        // Removing matched ids leaves only listed ids that have no local
                        // conversation; for example, with remains [A, B] and local group
                        // conversations A and C, A is kept and processed, C is removed with its
                        // messages abandoned, and B is processed after the loop.
                        remains.remove(conversationId);
                        unknownMessagePool.processMessage(conversationId);
                    } else { // 群会话不在群列表中
                        Log.d("ConversationSynchronize", "remove invalid conversation:" +
                                conversation.getConversationId() + "," + conversation.getEntityGroupTypeValue());
                        conversationManager.removeConversation(conversationId);
                        unknownMessagePool.abandonMessage(conversationId);
                    }
                }
            }
        }

        // 若群列表中对应的群会话不在远端会话列表中，则主动获取群会话信息
        if (!remains.isEmpty()) {
            for (String groupConversationId : remains) {
                unknownMessagePool.processMessage(groupConversationId);
            }
        }

        // 无任何会话的群消息移入垃圾消息箱
        unknownMessagePool.abandonAll(EntityGroupType.GROUP.getValue());
    }

    private boolean isGroupConversation(IIMConversation conversation){
        return conversation != null && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    @Override
    public void clear() {
        this.synchronizeFinished = false;
    }

    public boolean isSynchronizeFinished() {
        return synchronizeFinished;
    }

}
