/*
 * Load-failure panel that inflates its layout, binds one hint TextView and sets a white background
 * during construction. The hint can be set from a string or a resource id. ElSpecCommonStateView
 * reaches the TextView through getTvHint and attaches its click listener to the whole panel.
 */
package com.nd.hy.android.elearning.paycomponent.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载失败的view
 */
public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    /**
     * Every constructor ends in the three-argument one, which performs the single inflation.
     */
    public LoadFailView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.el_payct_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        afterCreate(ctx);
    }

    /**
     * Hook for subclasses, called at the end of initView once mTvHint is bound.
     */
    protected void afterCreate(Context context) {
    }

    /**
     * 提示信息
     *
     * @param hint
     */
    public void setTvHint(String hint) {
        mTvHint.setText(hint);
    }

    /**
     * 提示信息
     *
     * @param hintRes id
     */
    public void setTvHint(int hintRes) {
        mTvHint.setText(hintRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }
}
