/*
 * Scope settings for class or group microblogs: guest mode is turned off and
 * isForceChangeComposePageCricleShowAction returns true, while everything else is inherited from
 * MicroblogScopeExtra.
 */
package com.nd.android.weiboui.bean.scope;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 班级微博/小组微博
 */
public class MicroblogOrgWeiboItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogOrgWeiboItemScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSupportGuestMode() {
        return false;
    }

    @Override
    public boolean isForceChangeComposePageCricleShowAction() {
        return true;
    }
}
