/*
 * Prunes locally held recent conversations whose chatter is an agent user, keeping those whose
 * chatter URI appears in the caller's list. For an agent chatter not in the list, the conversation
 * is removed when no agent user is known for it or its agent is PSP. Conversations with other
 * chatters are left alone. After the scan the conversation manager is told the list changed, and a
 * finished flag records that a sync ran until clear resets it.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import android.util.Log;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Psp会话清理中心
 */
public class PspConversationSynchronize implements Clearable {
    private boolean synchronizeFinished = false;

    private PspConversationSynchronize(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 清理PSP类型会话
     * @param psps 保留的PSP会话列表
     */
    public void syncConversation(List<String> psps) {
        // The list holds chatter URIs, not conversation ids, and is copied so that entries can be
        // removed; a null list means the list protects no agent conversation.
        List<String> remains = new ArrayList<>();
        if (psps != null) {
            remains.addAll(psps);
        }
        synchronizeFinished = true;
        Log.d(this.getClass().getName(), "Synchronize Finished");

        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        List<IIMConversation> conversations = conversationManager.getAllRecentConversations();

        if (!ArrayUtils.isEmpty(conversations)) {
            for (IIMConversation conversation : conversations) {
                if (conversation != null) {
                    String conversationId = conversation.getConversationId();
                    String chatter = conversation.getChatterURI();
                    // 如果是agent用户
                    if (IMSDKMessageUtils.isAgentUser(chatter)) {
                        // 如果接口返回有这一条,就不删除
                        if (remains.contains(chatter)) {
                            // Removing the match means a second conversation with the same chatter
                            // is no longer protected unless the caller listed that URI twice.
                            remains.remove(chatter);
                        }
                        else {
                            // 取不到agent或agent为PSP,就删除
                            AgentUser agentUser = AgentUserManager.getAgentUser(chatter);
                            if (agentUser == null || (agentUser.getAgent().equals("PSP"))) {
                                conversationManager.removeConversation(conversationId);
                            }
                        }
                    }
                }
            }
        }
        // Runs even when nothing was removed or the recent list was empty.
        conversationManager.triggerChangeList();
    }


    @Override
    public void clear() {
        this.synchronizeFinished = false;
    }

    public boolean isSynchronizeFinished() {
        return synchronizeFinished;
    }
}
