/*
 * Adds a vote section to the multimedia layout of PraiseMultiMediaMicroblogView. initView builds a
 * VoteViewBinder over the forwarded content root, and onBindExtra shows rootMicroblog's vote there
 * after the parent's extra binding.
 */
package com.nd.android.weiboui.widget.weibo;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class PraiseWholeMicroblogView extends PraiseMultiMediaMicroblogView {
    private static final String TAG8 = PraiseWholeMicroblogView.class.getSimpleName();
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
