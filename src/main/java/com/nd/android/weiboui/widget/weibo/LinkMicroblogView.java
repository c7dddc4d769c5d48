/*
 * Post view carrying a shared link of its own. After the base setup it attaches a link card to the
 * base view's dynamic area, and after the base binding it fills the card from the post itself
 * rather than from a root post.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

public class LinkMicroblogView extends MicroblogView {

    private static final String TAG6 = LinkMicroblogView.class.getSimpleName();
    private MicroblogLinkView linkView;

    public LinkMicroblogView(Context context, ViewConfig config){
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        linkView = new MicroblogLinkView(context, (ViewGroup) getDynamicRoot());
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        linkView.bindData(microblog);

    }
}
