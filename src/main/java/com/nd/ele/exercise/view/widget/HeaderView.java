/*
 * A title bar with left, center and right text views. The constructors chain to the three-argument
 * one, which inflates the layout given by getLayoutId, caches the three views by id and then calls
 * afterCreate, so a subclass can swap the layout or add setup by overriding those two. The bind
 * methods set each side's text, icon, visibility and click handler in one call.
 */
package com.nd.ele.exercise.view.widget;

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
 * @description header view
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

        initialize(context);
    }

    private void initialize(Context context) {
        initView(context);
        afterCreate(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }

    /**
     * Called during construction, so an override can't depend on subclass fields; a layout it
     * returns needs the three header ids, or the getters return null.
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

    public void setCenterText(int res) {
        mTvCenter.setText(res);
    }

    /**
     * The view is visible when there is an icon or non-empty text; otherwise it is INVISIBLE, so
     * it keeps its space. Example: bindLeftView(0, "", l) hides the view but still sets l.
     */
    public void bindLeftView(int res, String text, View.OnClickListener listener) {
        boolean isVis = (res != 0) || !TextUtils.isEmpty(text);
        mTvLeft.setText(text);

        // From API 17 the icon goes at the start edge, so it follows right-to-left layouts;
        // earlier versions place it on the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0);
        } else {
            mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        }

        mTvLeft.setVisibility(!isVis ? View.INVISIBLE : View.VISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, View.OnClickListener listener) {
        boolean isVis = (res != 0) || !TextUtils.isEmpty(text);
        mTvRight.setText(text);
        // Unlike the left side, the icon is always placed on the absolute right.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(!isVis ? View.INVISIBLE : View.VISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * Replaces any listener set by bindLeftView, since a view keeps only one click listener; a
     * null activity makes taps do nothing.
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
