/*
 * Call-praise button. A click that the bridge's canCallPraise does not veto passes the bound
 * microblog to a MicroblogCallTopHelper, and when that helper reports completion, forwardToIm is
 * called with this item's context.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 点赞item
 */
public class CallPraiseItem extends BaseActionItem {

    private MicroblogCallTopHelper callTopHandler;

    public CallPraiseItem(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getActionName() {
        return context.getString(R.string.weibo_call_praise);
    }

    @Override
    int getIconRes() {
        return R.drawable.weibo_selector_bottompopup_icon_praise;
    }

    @Override
    void onActionClick() {
        if (bridge != null && bridge.canCallPraise()) {
            return;
        }
        // Without a bound microblog the click does nothing.
        if (info != null) {
            // The helper is created on the first click and reused for later ones, so its state
            // lives as long as this item.
            if (callTopHandler == null) {
                callTopHandler = new MicroblogCallTopHelper() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCallTopCompleted() {
                        forwardToIm(CallPraiseItem.this.context);
                    }
                };
            }
            callTopHandler.onCallTop(context, info);
        }
    }
}
