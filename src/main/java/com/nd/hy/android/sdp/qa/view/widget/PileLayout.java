package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

/**
 * A row of round avatars laid over one another (those who answered a question).
 */
public class PileLayout extends LinearLayout {

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addCircleImageByUrl(Context context, String url) {
        int size = ViewUtil.dpToPx(context, 24);
        ImageView avatar = new ImageView(context);
        LayoutParams params = new LayoutParams(size, size);
        if (getChildCount() > 0) {
            params.leftMargin = -size / 3;
        }
        addView(avatar, params);
        Glide.with(context).load(FixedEbpUrl.from(url)).placeholder(R.drawable.ele_qa_default_user_avatar)
                .transform(new GlideCircleTransform(context)).into(avatar);
    }
}
