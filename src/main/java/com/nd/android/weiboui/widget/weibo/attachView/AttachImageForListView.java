/*
 * Image attachment for list rows. It adds a hidden SecretCoverView stretched between imageView's
 * top and bottom and hands it to the secret cover controller through getMultiMediaViewHandler.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.widget.weibo.SecretCoverView;

public class AttachImageForListView extends AttachImageBaseView {
    protected SecretCoverView secretCoverView;

    public AttachImageForListView(Context context) {
        super(context);
    }

    public AttachImageForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachImageForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        // Called after the base layout, so the cover is added after the GIF badge and drawn above
        // it.
        super.initLayout();
        secretCoverView = new SecretCoverView(getContext());
        RelativeLayout.LayoutParams coverLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverLayout.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        coverLayout.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
        secretCoverView.setLayoutParams(coverLayout);
        secretCoverView.setVisibility(View.GONE);
        addView(secretCoverView);
    }

    @Override
    protected SecretCoverController getMultiMediaViewHandler() {
        return new SecretCoverController(secretCoverView, imageView, visibility, microblogInfo, attachInfo, context);
    }

}
