/*
 * Collapses each conversation that ConversationUtils.isAgentAndDisturb flags into one grouped
 * entry in the displayed recent list. process walks datas.second once. It collects the flagged
 * items and tracks the flagged conversation with the latest message time. It then removes those
 * items and appends one entry that createAgentGroup builds from that conversation. The list is
 * changed in place, and datas.first is not read.
 */
package com.nd.module_im.im.recentprocessor;

import android.support.v4.util.Pair;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class AgentDisturbConversationProcessor implements IRecentConversationListProcessorService {

    public AgentDisturbConversationProcessor() {
        // Boolean.FALSE unboxes to false, so this branch never runs and construction does nothing
        // at runtime.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> datas) {

        List<IRecentConversation> exhibitionList = datas.second;


        List<IRecentConversation> disturbList = new ArrayList<>();

        //最近消息的会话
        IConversation topAgentConversation = null;
        for (IRecentConversation conversation : exhibitionList) {
            IConversation exhibitionConversation = conversation.getConversation();
            if (exhibitionConversation == null) {
                continue;
            }
            boolean isDisturb = false;
            if (ConversationUtils.isAgentAndDisturb(exhibitionConversation)) {
                isDisturb = true;
                if (topAgentConversation == null) {
                    topAgentConversation = exhibitionConversation;
                } else if (exhibitionConversation.getLastMsgTime() > topAgentConversation.getLastMsgTime()) {
                    topAgentConversation = exhibitionConversation;
                }
            }
            if (isDisturb) {
                disturbList.add(conversation);
            }
        }
        // Removal waits until after the loop because removing during the for-each would throw
        // ConcurrentModificationException.
        exhibitionList.removeAll(disturbList);
        //免打扰群组
        if (topAgentConversation != null) {
            IRecentConversation disturb = new RecentConversationFactory().createAgentGroup(topAgentConversation);
            exhibitionList.add(disturb);
        }
    }
}
