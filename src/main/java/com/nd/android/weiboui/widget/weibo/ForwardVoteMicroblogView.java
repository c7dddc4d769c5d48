/*
 * Forwarded-post view whose root post carries a vote. In initView a vote binder is built on the
 * lazily inflated forward area, and it shows the root microblog's vote after the base class has
 * resolved that root in onBindExtra.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class ForwardVoteMicroblogView extends ForwardMicroblogView {

    private VoteViewBinder voteView;

    public ForwardVoteMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        voteView = new VoteViewBinder(context, getForwardDynamicRoot());
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        voteView.showVote(rootMicroblog);
    }

}
