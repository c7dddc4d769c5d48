/*
 * Shows a load-failure message on the color7 background, inflated from its own layout into itself.
 * Every constructor reaches initView, which finds the hint text and then calls afterCreate. The
 * setters only change that hint text.
 */
package com.nd.hy.android.platform.course.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class LoadFailView extends RelativeLayout {

    private TextView mTvHint;

    public LoadFailView(Context context) {
        this(context, (AttributeSet) null);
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
        LayoutInflater.from(ctx).inflate(R.layout.ele_cs_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.color7));
        // Called from the constructor chain, so subclass fields are not yet initialised when an
        // override runs.
        afterCreate(ctx);
    }

    /**
     * 供子类继承
     *
     * @param context context
     */
    protected void afterCreate(Context context) {

    }

    public void setTvHint(String content) {
        mTvHint.setText(content);
    }

    public void setTvHint(int resId) {
        mTvHint.setText(resId);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

}
