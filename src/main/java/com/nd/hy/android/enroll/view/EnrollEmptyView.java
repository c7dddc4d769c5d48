/*
 * Builds the placeholder panel shown when there is nothing to display, with a logo and two hint
 * lines inside an inner container. Each constructor runs initView once. It inflates the layout,
 * caches the child views, copies the container's layout params and sets the background colour,
 * then calls the afterCreate hook. Callers then change the text and the image through the setters,
 * and move the container through the copied layout params.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 无课程 无考试 无作业 无内容 控件
 */
public class EnrollEmptyView extends RelativeLayout {
    private TextView mTvHint;
    private TextView      mTvHint2;
    private ImageView     mIvLogo;
    private LinearLayout  mLlContainer;
    /**
     * A copy of the container's params. setLayoutGravity and setLayoutMargin both edit it, but
     * only setLayoutGravity attaches it to the container.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    public EnrollEmptyView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnrollEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnrollEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }


    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.e_enroll_empty_view, this, true);

        mTvHint = (TextView) findViewById(R.id.e_enroll_empty_view_hint);
        mTvHint2 = (TextView) findViewById(R.id.e_enroll_empty_view_hint2);
        mIvLogo = (ImageView) findViewById(R.id.e_enroll_view_logo);
        mLlContainer = (LinearLayout) findViewById(R.id.e_enroll_empty_view_container);
        // Copies the inflated container's params, so rules and margins change this object and not
        // the one currently attached.
        mLayoutParams = new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // Runs last, so an afterCreate override finds every cached child view already assigned.
        afterCreate(ctx);
    }

    protected void afterCreate(Context context) {
        return;
    }

    /**
     * The value goes to addRule, so it must be a RelativeLayout rule verb such as
     * CENTER_IN_PARENT, not a Gravity constant. Rules add up across calls, and attaching the
     * params also applies any margins stored earlier.
     */
    public void setLayoutGravity(int gravity){
        mLayoutParams.addRule(gravity);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    /**
     * Only stores the margins; the container gets them when setLayoutGravity next attaches the
     * params, so call this one first.
     */
    public void setLayoutMargin(int left,int top,int right,int bottom){
        mLayoutParams.setMargins(left,top,right,bottom);
    }

    /**
     * 设置空view的默认图片
     * @param resId
     */
    public void setDefaultImage(int resId){
        mIvLogo.setImageResource(resId);
    }

    public void setTvHintText(String text){
        mTvHint.setText(text);
    }

    public void setTvHintText(int textRes){
        mTvHint.setText(textRes);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2() {
        return mTvHint2;
    }

    public void setTvHint2Text(String text){
        mTvHint2.setText(text);
    }

    public void setTvHint2Text(int textRes){
        mTvHint2.setText(textRes);
    }

}
