/*
 * Scope settings for the handpicked list, which only makes isShowPulicWeiboWhenExist return true
 * and keeps every other MicroblogScopeExtra default.
 */
package com.nd.android.weiboui.bean.scope;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 精选
 */
public class MicroblogHandpickItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogHandpickItemScopeExtra() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isShowPulicWeiboWhenExist() {
        return true;
    }
}
