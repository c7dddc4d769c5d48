/*
 * Supplies prefix 0, the lowest group. Its sort value is the later of the conversation's draft
 * time and its last message time, which ranks conversations by their most recent activity.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;

/**
 * 使用草稿时间与最后消息时间中较晚者作为排序依据的排序请求
 */
public class DraftSortKeyStrategy extends BaseSortKeyStrategy {

    public DraftSortKeyStrategy() {
        prefix = 0;
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long computeSortValue(IRecentConversation conversation) {
        // 草稿时间与最后消息时间都只取高32位进行比较
        IConversationExt_Draft draftExt = conversation.getConversation().getExtraInfo(IConversationExt_Draft.class);
        // A conversation without a draft extension counts as draft time 0, so the last message
        // time wins. If both values are 0, computeSortKey returns 0.
        long draftTime = draftExt != null ? (draftExt.getDraftTime() >> 32) : 0;
        long lastMsgTime = conversation.getConversation().getLastMsgTime() >> 32;
        // On a tie, lastMsgTime is returned, but it holds the same value as draftTime.
        return draftTime <= lastMsgTime ? lastMsgTime : draftTime;
    }
}
