/*
 * Adds a vote section to MultiMediaMicroblogView. initView attaches a VoteViewBinder to
 * getDynamicRoot after the parent's views are built, and onBindExtra shows microblog's vote after
 * the parent's extra binding.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class WholeMicroblogView extends MultiMediaMicroblogView {

    private VoteViewBinder voteHelper;

    public WholeMicroblogView(Context context, ViewConfig viewConfig) {
        super(context, viewConfig);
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
