/*
 * Adds a vote section to MicroblogView. initView creates a VoteViewBinder over getDynamicRoot
 * after the parent views exist, and onBindExtra shows the vote of microblog, not rootMicroblog,
 * after the parent's binding.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class VoteMicroblogView extends MicroblogView {

    private static final String TAG9 = VoteMicroblogView.class.getSimpleName();
    private VoteViewBinder voteHelper;


    public VoteMicroblogView(Context context, ViewConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        voteHelper = new VoteViewBinder(context, getDynamicRoot());
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        voteHelper.showVote(microblog);
    }
}
