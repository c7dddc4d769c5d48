/*
 * Folds conversations of TYPE_ENT accounts that ConversationUtils.isEntPspAndDisturb accepts into
 * one grouped entry of the recent list. The account list is fetched from PspCacheManager once per
 * call and passed, with each conversation ID, to that check. Matching items are collected and
 * removed from datas.second after the loop. They are replaced by one entry that createEntPspGroup
 * builds from the match with the latest message time. When nothing matches, the list is left
 * unchanged.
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

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

public class EntPspConversationProcessor implements IRecentConversationListProcessorService {

    public EntPspConversationProcessor() {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> datas) {
        List<IRecentConversation> exhibitionList = datas.second;
        List<IRecentConversation> disturbList = new ArrayList<>();

        //最近消息的会话
        IConversation topPspConversation = null;
        List<OfficialAccountDetail> officialAccountDetailList = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_ENT);
        for (IRecentConversation conversation : exhibitionList) {
            IConversation exhibitionConversation = conversation.getConversation();
            if (exhibitionConversation == null) {
                continue;
            }
            boolean isDisturb = false;
            String convId = exhibitionConversation.getConversationId();
            if (ConversationUtils.isEntPspAndDisturb(officialAccountDetailList, convId)) {

                isDisturb = true;
                if (topPspConversation == null) {
                    topPspConversation = exhibitionConversation;
                } else if (exhibitionConversation.getLastMsgTime() > topPspConversation.getLastMsgTime()) {
                    topPspConversation = exhibitionConversation;
                }
            }
            if (isDisturb) {
                disturbList.add(conversation);
            }
        }
        // removeAll drops every element equal to a collected item, and runs after iteration so the
        // loop hits no ConcurrentModificationException.
        exhibitionList.removeAll(disturbList);
        //免打扰群组
        if (topPspConversation != null) {
            IRecentConversation disturb = new RecentConversationFactory().createEntPspGroup(topPspConversation);
            exhibitionList.add(disturb);
        }
    }
}
