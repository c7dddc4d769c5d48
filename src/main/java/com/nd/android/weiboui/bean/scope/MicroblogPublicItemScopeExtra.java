/*
 * Scope settings for the class popular-science list, which only makes isShowPulicWeiboWhenExist
 * return true and keeps every other MicroblogScopeExtra default.
 */
package com.nd.android.weiboui.bean.scope;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 班级科普
 */
public class MicroblogPublicItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogPublicItemScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isShowPulicWeiboWhenExist() {
        return true;
    }
}
