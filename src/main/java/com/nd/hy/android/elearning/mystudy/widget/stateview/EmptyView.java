/*
 * Placeholder shown when there is no data: an image and two hint lines inside a container, on a
 * color_primary background. Every constructor chains to the three-argument one. That constructor
 * inflates the layout, caches the children and copies the container's layout params so callers can
 * later reposition the container. Text, image, gravity and margins are then set through the public
 * methods.
 */
package com.nd.hy.android.elearning.mystudy.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 无数据显示
 *
 */
public class EmptyView extends RelativeLayout {

    /**
     * Views
     */
    private TextView mTvHint;
    private TextView mTvHint2;

    private ImageView mIvLogo;

    private LinearLayout mLlContainer;

    /**
     * A separate params object built from the container's params; the container only uses it once
     * setLayoutGravity assigns it.
     */
    private RelativeLayout.LayoutParams mLayoutParams;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_mystudy_include_empty_view, this, true);


        this.mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        this.mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        this.mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        this.mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Called from the constructor, so an override runs before its subclass's field
        // initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {

    }

    /**
     * Rules pile up on the same object; for example, CENTER_HORIZONTAL and then
     * ALIGN_PARENT_BOTTOM keeps both.
     */
    public void setLayoutGravity(int rule) {
        this.mLayoutParams.addRule(rule);
        this.mLlContainer.setLayoutParams(this.mLayoutParams);
    }

    /**
     * Until setLayoutGravity has assigned the held params to the container, margins set here do
     * not reach it.
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        this.mLayoutParams.setMargins(left, top, right, bottom);
    }

    public void setDefaultImage(int resId) {
        this.mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String str) {
        this.mTvHint.setText(str);
    }

    public void setTvHintText(int res) {
        this.mTvHint.setText(res);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String str) {
        this.mTvHint2.setText(str);
    }

    public void setTvHint2Text(int res) {
        this.mTvHint2.setText(res);
    }
}
