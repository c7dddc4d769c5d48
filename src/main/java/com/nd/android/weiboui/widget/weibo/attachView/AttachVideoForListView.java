/*
 * Video attachment view for lists. On top of the base video view it adds a loading indicator and a
 * secret cover stretched to full height, and ends the loading state once content is bound. Its
 * thumbnail hook does nothing, and its cover controller is built from the cover view and context
 * only.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;

public class AttachVideoForListView extends AttachVideoBaseView
{
    private SecretCoverView coverView;
    private NdLoading loadingView;

    public AttachVideoForListView(Context context)
    {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AttachVideoForListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AttachVideoForListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout()
    {
        // The base class's private addPlayIcon and addSizeText run first. The private methods of
        // the same names here do not override them, so both sets of views are added: the play icon
        // and size label, then the loading view and the secret cover.
        super.initLayout();
        addPlayIcon();
        addSizeText();
    }

    private void addPlayIcon()
    {
        loadingView = AttachViewFactory2.createLoading(context);
        this.addView(loadingView);
    }

    private void addSizeText()
    {
        coverView = AttachViewFactory2.createSecretCover(context);
        // The cover's factory-made params are cast to RelativeLayout params and pinned to both top
        // and bottom, so the cover spans this view's full height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        coverView.setLayoutParams(lp);
        this.addView(coverView);
    }

    @Override
    protected void bindThumbnail()
    {

    }

    @Override
    protected void onContentBound()
    {
        if(loadingView.getVisibility() == View.VISIBLE) {
            loadingView.finishLoading(false, null);
        }
    }

    @Override
    protected SecretCoverController getMultiMediaViewHandler() {
        return new SecretCoverController(coverView, null, context);
    }
}
