/*
 * Groups conversations under prefix 1 and orders them by the up time stored in the conversation's
 * up extension.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/**
 * 获取上升时间的排序策略
 */
public class UpTimeSortKeyStrategy extends BaseSortKeyStrategy {

    public UpTimeSortKeyStrategy() {
        prefix = 1;
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long computeSortValue(IRecentConversation conversation) {
        IConversationExt_Up ext = conversation.getConversation().getExtraInfo(IConversationExt_Up.class);
        // A missing extension or an up time of 0 yields 0, so the conversation gets key 0 instead
        // of a prefix-1 key.
        return ext != null ? ext.getUpTime() : 0;
    }
}
