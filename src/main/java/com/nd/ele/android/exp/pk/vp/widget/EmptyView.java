/*
 * Inflates an empty-state layout into this view and exposes setters for two hint texts, a logo
 * image, and the position and margins of the inner container. All three constructors funnel into
 * the three-argument one, which inflates the layout, caches the child views, copies the
 * container's layout params and then calls the afterCreate hook. Gravity and margin changes go to
 * that private copy. They reach the container only when setLayoutGravity reassigns it.
 */
package com.nd.ele.android.exp.pk.vp.widget;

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

    /**
     * Working copy of the container's params: rules and margins collect here and are applied only
     * by setLayoutGravity.
     */
    private LayoutParams mLayoutParams;

    public EmptyView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the inflated children become children of this view, which is why
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.ele_exp_pk_include_empty_view, this, true);

        mTvHint = (TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.tv_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.iv_empty_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_empty_view_container);

        mLayoutParams = new LayoutParams(mLlContainer.getLayoutParams());

        // Runs inside the constructor, so a subclass override executes before that subclass's own
        // field initialisers have run.
        afterCreate(context);
    }

    protected void afterCreate(Context context) {

    }

    /**
     * 设置容器的布局位置
     * @param layoutGravity 详见{@link LayoutParams RelativeLayout.LayoutParams}
     */
    public void setLayoutGravity(int layoutGravity) {
        // Rules accumulate, because none is removed first; calling with CENTER_IN_PARENT and then
        // ALIGN_PARENT_BOTTOM leaves both set.
        mLayoutParams.addRule(layoutGravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置容器的外边距，在下次调用 setLayoutGravity 时生效
     *
     * @param left   left margin
     * @param top    top margin
     * @param right  right margin
     * @param bottom bottom margin
     */
    public void setLayoutMargin(int left, int top, int right, int bottom) {
        // Only stores the margins; they show after the next setLayoutGravity.
        mLayoutParams.setMargins(left, top, right, bottom);
    }

    public void setDefaultImage(int resId) {
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String text) {
        mTvHint.setText(text);
    }

    public void setTvHintText(int resId) {
        mTvHint.setText(resId);
    }

    /**
     * Returns the live child view, so changes made through it show directly.
     */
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
