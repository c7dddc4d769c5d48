/*
 * A full-size panel that shows one hint line when loading fails. The constructors lead into
 * initView, which inflates the layout, caches the hint view and sets the background colour. It
 * then calls the afterCreate hook. Text is changed later through setTvHint or through the TextView
 * that getTvHint returns.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载失败显示控件
 */
public class EnrollLoadFailView extends RelativeLayout {
    private TextView mTvHint;

    public EnrollLoadFailView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnrollLoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollLoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }


    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.e_enroll_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.e_enroll_load_fail);

        setBackgroundColor(getResources().getColor(R.color.color7));
        afterCreate(ctx);
    }

    /**
     * Does nothing by default. A subclass overrides it to adjust the view once the layout and the
     * hint view are ready.
     */
    protected void afterCreate(Context context) {
        return;
    }

    public void setTvHint(String text){
        mTvHint.setText(text);
    }

    public void setTvHint(int textRes){
        mTvHint.setText(textRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }
}
