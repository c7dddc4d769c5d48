/*
 * Forwarded-post view that shows the root post's attachments. In initView the attachment binder is
 * created on the forward area, with isDetail passed through from the base view, and after the base
 * binding it receives the resolved root microblog.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;

import com.nd.android.weiboui.AttachmentViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public class ForwardMultiMediaMicroblogView extends ForwardMicroblogView {

    private static final String TAG4 = ForwardMultiMediaMicroblogView.class.getSimpleName();

    protected AttachmentViewBinder multiMediaView;

    public ForwardMultiMediaMicroblogView(Context context, ViewConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        multiMediaView = new AttachmentViewBinder(context, getForwardDynamicRoot(), isDetail);
    }

    @Override
    protected void onBindExtra() {
        super.onBindExtra();
        multiMediaView.bindMicroblog(rootMicroblog);
    }
}
