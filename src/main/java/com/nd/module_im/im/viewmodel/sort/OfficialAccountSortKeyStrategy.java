/*
 * Groups official-account conversations under prefix 2 and orders them by the account weight that
 * the official-account lookup returns.
 */
package com.nd.module_im.im.viewmodel.sort;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 获取公众号权重的排序策略
 */
public class OfficialAccountSortKeyStrategy extends BaseSortKeyStrategy {

    public OfficialAccountSortKeyStrategy() {
        prefix = 2;
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long computeSortValue(IRecentConversation conversation) {
        // The account is looked up by the conversation's contact id. An id with no account gives
        // value 0 and therefore key 0, as does an account with weight 0.
        OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getContactId());
        return detail == null ? 0 : detail.getWeight();
    }
}
