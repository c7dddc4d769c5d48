/*
 * Share button. A click that the bridge's canShare does not veto passes the bound microblog to
 * MicroblogShareHelper.shareMicroblog, and the helper's onShared callback runs shareToOthers with
 * this item's context.
 */
package com.nd.android.weiboui;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 分享 item
 */
public class ShareItem extends BaseActionItem {

    private MicroblogShareHelper shareHandler;

    public ShareItem(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getActionName() {
        return context.getString(R.string.weibo_share_to);
    }

    @Override
    int getIconRes() {
        return R.drawable.general_weibo_button_share;
    }

    @Override
    void onActionClick() {
        if (bridge != null && bridge.canShare()) {
            return;
        }
        if (info != null) {
            // Created on the first click with a bound microblog and reused afterwards; with no
            // microblog bound, the click does nothing.
            if (shareHandler == null) {
                shareHandler = new MicroblogShareHelper() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onShared() {
                        shareToOthers(ShareItem.this.context);
                    }
                };
            }
            shareHandler.shareMicroblog(context, info);
        }
    }
}
