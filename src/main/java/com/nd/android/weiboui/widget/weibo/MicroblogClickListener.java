package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.sdp.imapp.fix.Hack;

import utils.ContentUtils;

/**
 * Handles taps on mentions, topic tags and links inside microblog content by opening the matching
 * screen through WeiboActivityUtils. Call setScope and setInfo before a tag can be clicked,
 * because clickTag forwards both stored values and they are null until set.
 */
public class MicroblogClickListener implements ContentUtils.IClickContentListener {

    private MicroblogScope scope;
    private MicroblogInfoExt info;

    public MicroblogClickListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setScope(MicroblogScope scope) {
        this.scope = scope;
    }

    public void setInfo(MicroblogInfoExt info) {
        this.info = info;
    }

    @Override
    public void clickAt(Context context, long atUid) {
        // A null context is ignored and no user page opens.
        if (context != null)
            WeiboActivityUtils.openUserHomePage(context, atUid);
    }

    @Override
    public void clickTag(Context context, String key) {
        // A null or empty key skips both the topic list and the refresh broadcast.
        if (context != null && !TextUtils.isEmpty(key)) {
            // The topic list opens under the stored scope, and then a partition refresh is
            // broadcast for the stored info.
            WeiboActivityUtils.openTopicList(context, key, scope);
            MicroblogRefreshBroadcaster.sendPartitionRefresh(context, info);
        }
    }

    @Override
    public void clickUrl(Context context, String url) {
        // Unlike the other handlers, this one does no null or empty check, so context and url are
        // passed through as given.
        WeiboActivityUtils.openWebView(context, url);
    }
}
