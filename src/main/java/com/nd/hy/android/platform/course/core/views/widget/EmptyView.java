/*
 * Shows an empty-data placeholder inflated into itself: a logo image and two hint texts inside a
 * container, on the primary-colour background. Every constructor leads to initView, which looks up
 * the children and then calls the afterCreate hook. The setters and getters act directly on those
 * children. setLayoutGravity and setLayoutMargin reposition the container through one stored
 * LayoutParams copy.
 */
package com.nd.hy.android.platform.course.core.views.widget;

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

    private RelativeLayout.LayoutParams mLayoutParams;
    private TextView mTvHint;
    private ImageView mIvLogo;
    private LinearLayout mLlContainer;
    private TextView mTvHint2;

    public EmptyView(Context context) {
        this(context, (AttributeSet) null);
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
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_empty_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);
        // A separate RelativeLayout.LayoutParams built from the container's params, so rules and
        // margins can be added before being applied.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.ele_cs_color_primary));
        // Runs inside the constructor chain, so a subclass override runs before that subclass's
        // own field initialisers.
        afterCreate(ctx);
    }

    /**
     * 供子类继承
     *
     * @param context context
     */
    protected void afterCreate(Context context) {
    }

    /**
     * The int goes to addRule, so it is a RelativeLayout rule verb such as CENTER_IN_PARENT. Rules
     * added by earlier calls stay in place.
     */
    public void setLayoutGravity(int gravity) {
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * Only edits the stored params. The container picks up the margins when setLayoutGravity next
     * applies them.
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String content) {
        mTvHint.setText(content);
    }

    public void setTvHintText(int resId) {
        mTvHint.setText(resId);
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

    public void setTvHint2Text(int resId) {
        mTvHint2.setText(resId);
    }
}
