/*
 * Scope settings for the my-school list. The constructor adds to the inherited mScopes list the
 * scope that MicroblogScopeUtils.getCurrentScope returns for the given, possibly null, context.
 * The overrides turn guest mode off, ask for the logged-in user's org ID, and make
 * isShowPulicWeiboWhenExist return true.
 */
package com.nd.android.weiboui.bean.scope;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 我的学校
 */
public class MicroblogMySchoolItemScopeExtra extends MicroblogScopeExtra {

    public MicroblogMySchoolItemScopeExtra(@Nullable Context context) {
        super();
        mScopes.add(MicroblogScopeUtils.getCurrentScope(context));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSupportGuestMode() {
        return false;
    }

    @Override
    public boolean isNeedGetCurLoginUserOrgID() {
        return true;
    }

    @Override
    public boolean isShowPulicWeiboWhenExist() {
        return true;
    }
}
