/*
 * Forwarded-post view whose original post is a shared link. After the base forward setup it places
 * a link card in the lazily inflated forward area, then binds the root microblog to the card once
 * the base class has resolved it.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

public class ForwardLinkMicroblogView extends ForwardMicroblogView {

    private static final String TAG3 = ForwardLinkMicroblogView.class.getSimpleName();
    private MicroblogLinkView linkView;

    public ForwardLinkMicroblogView(Context context, ViewConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        linkView = new MicroblogLinkView(context, (ViewGroup) getForwardDynamicRoot());
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        linkView.bindData(rootMicroblog);
    }
}
