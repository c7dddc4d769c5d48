/*
 * Adds a vote section to PraiseMicroblogView. initView creates a VoteViewBinder over the forwarded
 * content root after the parent views exist, and onBindExtra then shows rootMicroblog's vote
 * there.
 */
package com.nd.android.weiboui.widget.weibo;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class PraiseVoteMicroblogView extends PraiseMicroblogView {
    private static final String TAG7 = PraiseVoteMicroblogView.class.getSimpleName();
    private VoteViewBinder voteHelper;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        voteHelper = new VoteViewBinder(context, getForwardDynamicRoot());
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        voteHelper.showVote(rootMicroblog);
    }
}
