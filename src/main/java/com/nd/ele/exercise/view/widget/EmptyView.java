/*
 * A panel with an image and two hint lines, used as the empty state. All constructors chain to the
 * three-argument one, which inflates its layout into this view, caches the child views and a copy
 * of the container's layout params, sets the background and calls the afterCreate hook. The
 * positioning setters work on that copy and only take effect once it is applied to the container.
 */
package com.nd.ele.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @description 空view
 */
public class EmptyView extends RelativeLayout {
    private TextView mTvHint;

    private TextView mTvHint2;

    private ImageView mIvLogo;

    private LinearLayout mLlContainer;

    private RelativeLayout.LayoutParams mLayoutParams;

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

    /**
     * Called from the constructor, so a subclass override runs before the subclass's own field
     * initializers.
     */
    protected void afterCreate(Context ctx) {
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_exercise_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // A copy of the inflated params; the setters below change it, and setLayoutGravity applies
        // it.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_exercise_color_primary));
        afterCreate(ctx);
    }

    /**
     * The argument is a RelativeLayout rule verb such as CENTER_IN_PARENT, not a Gravity value.
     * Rules add up across calls because the same params object is reused.
     */
    public void setLayoutGravity(int gravity) {
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * Only changes the stored copy; the margins show up after the next setLayoutGravity call
     * applies it.
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    public void setDefaultImage(int res_id) {
        mIvLogo.setImageResource(res_id);
    }

    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    public void setTvHintText(int res_id) {
        mTvHint.setText(res_id);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String text) {
        mTvHint2.setText(text);
    }

    public void setTvHint2Text(int res_id) {
        mTvHint2.setText(res_id);
    }
}
