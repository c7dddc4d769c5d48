/*
 * A load-failed panel holding one hint text view. As in EmptyView, every constructor chains to the
 * three-argument one, which inflates the layout, caches the hint view, sets the background color
 * and calls the overridable afterCreate hook. The setters then change the hint text, and
 * CommonStateView uses the resource overload to show its retry message.
 */
package com.nd.ele.exercise.view.widget;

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
        LayoutInflater.from(ctx).inflate(R.layout.ele_exercise_include_load_fail_view, this, true);
        mTvHint = (TextView) findViewById(R.id.tv_load_fail);
        setBackgroundColor(getResources().getColor(R.color.color7));
        afterCreate(ctx);
    }

    /**
     * Runs inside the constructor, before any subclass field initializers.
     */
    protected void afterCreate(Context ctx) {

    }

    public void setTvHint(String text) {
        mTvHint.setText(text);
    }

    public void setTvHint(int res_id) {
        mTvHint.setText(res_id);
    }

    public TextView getTvHint() {
        return mTvHint;
    }
}
