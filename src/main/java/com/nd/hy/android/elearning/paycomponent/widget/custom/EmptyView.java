/*
 * Placeholder panel for an empty result, built from an included layout with two hint texts, a logo
 * image and a centred container. All constructors reach the three-argument one, which inflates the
 * layout and binds the children. Layout tweaks go through a private copy of the container's
 * params. The setters and getters then edit those children directly.
 */
package com.nd.hy.android.elearning.paycomponent.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class EmptyView extends RelativeLayout {

    private TextView mTvHint;
    private TextView mTvHint2;

    private ImageView mIvLogo;
    private LinearLayout mLlContainer;
    private LayoutParams mLayoutParams;

    /**
     * Delegates with null attrs and then defStyle 0, so inflation happens exactly once, in the
     * three-argument constructor.
     */
    public EmptyView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.el_payct_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // Copies the container's params into RelativeLayout.LayoutParams so that rules can be
        // added later; changes reach the container only when setLayoutGravity sets them back.
        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());

        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Runs inside the constructor after the children are bound, so an override sees the views
        // but not the subclass's own field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
    }

    public void setLayoutGravity(int gravity) {
        // The argument is used as a RelativeLayout rule verb, such as CENTER_IN_PARENT, and
        // repeated calls add to the rules already set.
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // Edits only the private copy, so the margins take effect at the next setLayoutGravity
        // call.
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String hint) {
        mTvHint.setText(hint);
    }

    public void setTvHintText(int hintRes) {
        mTvHint.setText(hintRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }


    public void setTvHint2Text(String hint) {
        mTvHint2.setText(hint);
    }

    public void setTvHint2Text(int hint) {
        mTvHint2.setText(hint);
    }
}
