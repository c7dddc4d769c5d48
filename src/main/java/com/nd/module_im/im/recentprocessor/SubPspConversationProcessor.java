/*
 * Groups conversations that belong to TYPE_SUB accounts into one entry of the recent list. The
 * match is done inline: a conversation is included when its ID equals the conv_id of any account
 * from PspCacheManager, with no further condition. Matched items are removed from datas.second
 * after the loop. They are replaced by one entry that createSubPspGroup builds from the match with
 * the latest message time.
 */
package com.nd.module_im.im.recentprocessor;

import android.support.v4.util.Pair;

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

public class SubPspConversationProcessor implements IRecentConversationListProcessorService {

    public SubPspConversationProcessor() {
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
        // The account list is fetched once per call, before the loop, rather than once for each
        // conversation.
        List<OfficialAccountDetail> officialAccountDetailList = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_SUB);
        for (IRecentConversation conversation : exhibitionList) {
            IConversation exhibitionConversation = conversation.getConversation();
            if (exhibitionConversation == null) {
                continue;
            }
            boolean isDisturb = false;
            String convId = exhibitionConversation.getConversationId();
            for (OfficialAccountDetail officialAccountDetail : officialAccountDetailList) {
                // An account with a null conv_id never matches, and neither does a conversation
                // with a null ID.
                if (officialAccountDetail.getConv_id() != null && officialAccountDetail.getConv_id().equals(convId)) {

                    isDisturb = true;
                    if (topPspConversation == null) {
                        topPspConversation = exhibitionConversation;
                    } else if (exhibitionConversation.getLastMsgTime() > topPspConversation.getLastMsgTime()) {
                        topPspConversation = exhibitionConversation;
                    }
                    // Stopping at the first matching account keeps a conversation from being
                    // counted twice when several accounts share its conv_id.
                    break;
                }
            }
            if (isDisturb) {
                disturbList.add(conversation);
            }
        }
        exhibitionList.removeAll(disturbList);
        //订阅号会话归组
        if (topPspConversation != null) {
            IRecentConversation disturb = new RecentConversationFactory().createSubPspGroup(topPspConversation);
            exhibitionList.add(disturb);
        }
    }
}
