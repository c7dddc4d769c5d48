/*
 * A header bar with a left button, a centered title and a right button, inflated into this layout
 * from the resource that getLayoutId returns, so a subclass can swap the layout by overriding that
 * method. The constructors all end in initialize, which inflates and looks up the three views and
 * then calls the empty afterCreate hook. The bind methods set a button's text, icon, visibility
 * and click listener in one call, and bindBackAction replaces the left listener with one that
 * calls onBackPressed.
 */
package com.nd.ele.android.exp.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class ExpComSimpleHeader extends RelativeLayout {

    private Button mBtnLeft;
    private TextView mTvCenter;
    private Button mBtnRight;

    public ExpComSimpleHeader(Context context) {
        this(context, null);
    }

    public ExpComSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpComSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * initView must run before afterCreate so that a subclass hook already sees the three view
     * fields filled. Both run from the superclass constructor, before subclass field initializers,
     * so overrides must not rely on subclass fields.
     */
    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mBtnLeft = (Button)findViewById(R.id.btn_header_left);
        mTvCenter = (TextView)findViewById(R.id.tv_header_center);
        mBtnRight = (Button)findViewById(R.id.btn_header_right);
    }
    
    /**
     * Any layout returned here must contain btn_header_left, tv_header_center and
     * btn_header_right, or findViewById returns null and the setters and bind methods then throw.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_exp_com_simple_header;
    }

    protected void afterCreate(Context context) {

    }

    public Button getLeftView() {
        return mBtnLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public Button getRightView() {
        return mBtnRight;
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }
    
    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    public void bindLeftView(int res, String text, OnClickListener listener) {
        // The button is hidden only when it has neither icon nor text: bindLeftView(0, "", l)
        // makes it INVISIBLE, which still keeps its space in the layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mBtnLeft.setText(text);

        // From API 17 the icon goes at the start edge, so it moves to the right in right-to-left
        // layouts; older versions always place it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mBtnLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
        } else {
            mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
        mBtnLeft.setVisibility(!isVis ? View.INVISIBLE : View.VISIBLE);
        mBtnLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, OnClickListener listener) {
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mBtnRight.setText(text);
        // The right icon always uses the absolute right edge, with no relative variant.
        mBtnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mBtnRight.setVisibility(!isVis ? View.INVISIBLE : View.VISIBLE);
        mBtnRight.setOnClickListener(listener);
    }
    
    /**
     * 绑定Activity的返回事件
     * @param activity Activity
     */
    public void bindBackAction(final Activity activity) {
        // This overwrites any listener set by bindLeftView, and a later bindLeftView overwrites
        // this one, so whichever call comes last wins. With a null activity the click does
        // nothing.
        mBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
