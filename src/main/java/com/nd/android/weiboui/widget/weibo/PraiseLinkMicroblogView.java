/*
 * Praise interaction view that also shows the praised post's shared link. The link view is placed
 * in the forward area and bound to the root microblog after the parent's binding.
 */
package com.nd.android.weiboui.widget.weibo;

import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

public class PraiseLinkMicroblogView extends PraiseMicroblogView {

    private static final String linkTag = PraiseLinkMicroblogView.class.getSimpleName();
    private MicroblogLinkView linkView;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected void initView() {
        super.initView();
        // Created after the parent's initView so it goes into the forward dynamic root that the
        // parent's setup uses.
        linkView = new MicroblogLinkView(context, (ViewGroup) getForwardDynamicRoot());
    }
    
    
    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        linkView.bindData(rootMicroblog);
    }

}
