/*
 * Groups conversations under prefix 3 and orders them by the end time stored in the conversation's
 * end-time extension.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;

/**
 * 获取截止时间的排序策略
 */
public class EndTimeSortKeyStrategy extends BaseSortKeyStrategy {

    public EndTimeSortKeyStrategy() {
        prefix = 3;
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long computeSortValue(IRecentConversation conversation) {
        IConversationExt_EndTime ext = conversation.getConversation().getExtraInfo(IConversationExt_EndTime.class);
        // A conversation without the extension, or with an end time of 0, gets sort value 0.
        // computeSortKey then returns 0 rather than a key carrying prefix 3.
        return ext != null ? ext.getEndTime() : 0;
    }
}
