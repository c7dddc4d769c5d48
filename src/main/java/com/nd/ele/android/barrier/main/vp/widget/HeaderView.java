/*
 * A title bar with left, center and right text views, inflated from a layout into this
 * RelativeLayout. Every constructor chains to the three-argument one, which inflates the layout
 * and then calls the afterCreate hook. A subclass may override getLayoutId and afterCreate, but
 * its layout must still declare the three ids. The bind methods set the text, icon, visibility and
 * click listener of a side view in one call.
 */
package com.nd.ele.android.barrier.main.vp.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义 HeaderView,实现公共的 HeaderView 视图
 */
public class HeaderView extends RelativeLayout {
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public HeaderView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initialize runs inside the constructor, so a subclass's getLayoutId and afterCreate
        // overrides run before that subclass's own fields are initialized.
        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated children its own, which lets findViewById
        // below find them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }


    /**
     * An overriding layout must still contain tv_header_left, tv_header_center and
     * tv_header_right, or the fields stay null and the setters fail.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_bar_main_header_view;
    }


    protected void afterCreate(Context context) {
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * The view is shown if it has an icon or non-empty text: (0, "") hides it and (0, "Back")
     * shows it. INVISIBLE keeps its space in the layout.
     */
    public void bindLeftView(int res, String text, OnClickListener listener) {
        boolean isVis = false;
        if (res != 0 || !TextUtils.isEmpty(text)) {
            isVis = true;
        }
        mTvLeft.setText(text);
        // From API 17 the icon goes at the start edge, so it moves to the right in right-to-left
        // layouts; older versions always place it on the left.
        if (Build.VERSION.SDK_INT >= 17) {
            mTvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
        } else {
            mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }
        mTvLeft.setVisibility(isVis ? VISIBLE : INVISIBLE);
        // The listener is set even when the view is hidden.
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, OnClickListener listener) {
        boolean isVis = false;
        if (res != 0 || !TextUtils.isEmpty(text)) {
            isVis = true;
        }
        mTvRight.setText(text);
        // The right icon uses the absolute right edge on every API level, unlike the left side.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * This replaces any listener set by bindLeftView and leaves the text, icon and visibility
     * alone; a null activity turns taps into no-ops.
     */
    public void bindBackAction(final Activity activity) {
        mTvLeft.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }
}
