/*
 * Scope settings for the follow list: guest mode is turned off and isShowPulicWeiboWhenExist
 * returns true, while every other setting is inherited from MicroblogScopeExtra.
 */
package com.nd.android.weiboui.bean.scope;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 关注
 */
public class MicroblogFollowItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogFollowItemScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSupportGuestMode() {
        return false;
    }

    @Override
    public boolean isShowPulicWeiboWhenExist() {
        return true;
    }
}
