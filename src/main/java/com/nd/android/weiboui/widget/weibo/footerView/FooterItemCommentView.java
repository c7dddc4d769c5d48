/*
 * The footer button for comments gives FooterItemBase its label text, icon and comment count, and
 * decides what a tap opens. The count comes from the microblog's object count, and it is 0 when
 * that object is absent. The microblog, context and forceCloseSelectCircle used here are inherited
 * from the base class, so bindMicroblog must have run before any of these methods.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;

import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

/**
 * 微博底部 转发/评论/赞等控件 用于评论
 * 
 */
public final class FooterItemCommentView extends FooterItemBase {

    public FooterItemCommentView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    String getCountText() {
        return context.getString(R.string.weibo_comment);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_weibo_icon_comments;
    }

    @Override
    long getCount2() {
        // A missing object count yields 0, so a microblog with no counters shows zero comments.
        return microblog.getObjectCount() != null ? microblog.getObjectCount().getComment() : 0;
    }

    // The permission check is woven around this method by the RBAC aspect.
    @RbacCheck(code = "com.nd.social.weibo_interaction_comment_button", componentId = "com.nd.social.weibo")
    @Override
    void onFooterItemClick() {
        // The count is worked out the same way as in getCount2. With 0 comments, or no counters at
        // all, the compose screen opens directly. With, say, 3 comments, the full detail view
        // opens instead.
        int replyNum = microblog.getObjectCount() != null ? microblog.getObjectCount().getComment() : 0;
        if (replyNum == 0) {
            WeiboActivityUtils.openCommentCompose(context, microblog, null, null);
        } else {
            WeiboActivityUtils.openMicroblogDetailFull(context, microblog, true, false, forceCloseSelectCircle);
        }
    }

}
