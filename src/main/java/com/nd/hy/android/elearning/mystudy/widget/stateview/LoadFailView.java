/*
 * Placeholder shown after a failed load: a single hint text on a white background. The
 * three-argument constructor, which the other two chain to, inflates the layout and looks up the
 * hint. Taps are handled by a listener set on the whole view, as
 * EleMyStudyCommonStateView.setmLoadFailViewOnClick does.
 */
package com.nd.hy.android.elearning.mystudy.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 加载失败占位布局
 *
 */
public class LoadFailView extends RelativeLayout {

    /**
     * Views
     */
    private TextView mTvHint;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_mystudy_include_load_fail_view, this, true);
        this.mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Subclass hook called from the constructor, before any subclass field initializers run.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {

    }

    public void setTvHint(String str) {
        this.mTvHint.setText(str);
    }

    public void setTvHint(int res) {
        this.mTvHint.setText(res);
    }

    public TextView getTvHint() {
        return mTvHint;
    }
}
