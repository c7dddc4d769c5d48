/*
 * Scope settings for the tab selection list, which only turns guest mode off and otherwise keeps
 * every MicroblogScopeExtra default.
 */
package com.nd.android.weiboui.bean.scope;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.sdp.imapp.fix.Hack;

/**
 *  选项卡
 */
public class MicroblogSelectOrgItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogSelectOrgItemScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSupportGuestMode() {
        return false;
    }
}
