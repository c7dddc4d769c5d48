/*
 * Forwarded-post view that shows both attachments and a vote for the root post. The multimedia
 * parent adds its attachment binder to the forward area first, then this class adds a vote binder
 * to the same area, and binding follows that order.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.VoteViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public final class ForwardWholeMicroblogView extends ForwardMultiMediaMicroblogView {

    private static final String TAG5 = ForwardWholeMicroblogView.class.getSimpleName();

    private VoteViewBinder voteView;

    public ForwardWholeMicroblogView(Context context, ViewConfig config) {
        super(context, config);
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
