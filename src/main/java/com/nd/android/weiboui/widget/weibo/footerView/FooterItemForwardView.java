/*
 * The footer button for forwarding supplies its label, icon and retweet count to FooterItemBase,
 * and starts a forward when tapped. A tap is refused with a toast when the publish type is not 0
 * or the microblog has a non-empty cipher. Otherwise it forwards, passing a local-broadcast flag
 * that comes from the optional callback.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import utils.StringUtils;

/**
 * 微博底部 转发/评论/赞等控件
 * 
 */
public final class FooterItemForwardView extends FooterItemBase {

    public FooterItemForwardView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getCountText() {
        return context.getString(R.string.weibo_transmit);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_view_icon_forword_normal;
    }

    @Override
    long getCount2() {
        // Unlike the other footer items, this count needs no null check because it is read
        // directly as a number.
        return microblog.getRetweetNum();
    }

    // The permission check is woven around this method by the RBAC aspect.
    @RbacCheck(code = "com.nd.social.weibo_interaction_forward_button", componentId = "com.nd.social.weibo")
    @Override
    void onFooterItemClick() {
        // Either condition alone blocks forwarding. For example, publish type 0 with a non-empty
        // cipher still shows the toast.
        if (microblog.getPublishType() != 0 || !StringUtils.isEmpty(microblog.getMicroBlogCipher())) {
            ToastPopupUtils.showShortToast(context, context.getString(R.string.weibo_privacy_forbid_forward));
        } else {
            // Without a callback, the flag stays false.
            boolean isNeedLocalForwardBroadcast = false;
            if (null != callback) {
                isNeedLocalForwardBroadcast = callback.isNeedLocalForwardBroadcast();
            }
            WeiboActivityUtils.forwardMicroblog(context, microblog, isNeedLocalForwardBroadcast, forceCloseSelectCircle);
        }
    }

}
