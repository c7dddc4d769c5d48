/*
 * A full-size placeholder for an empty screen. It inflates a fixed layout into itself, with a logo
 * image and two hint texts inside one container, and paints its own background. Callers can then
 * change the image, the texts and the container's placement. Every constructor ends in initView,
 * so the child fields are set before any setter can be called.
 */
package com.nd.hy.android.ele.exam.view.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class ExamEmptyView extends RelativeLayout {


    private ImageView mIvLogo;
    private TextView mTvHint;
    private TextView mTvHint2;
    private LinearLayout mLlContainer;
    private RelativeLayout.LayoutParams mLayoutParams;

    public ExamEmptyView(Context context) {
        this(context,null);
    }

    public ExamEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExamEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(@NonNull Context ctx) {
        initView(ctx);
    }


    /**
     * Inflating with attachToRoot true makes this RelativeLayout the parent, so findViewById
     * searches the inflated children. The container's params are copied once here.
     * setLayoutGravity and setLayoutMargin change that copy, not the params the container was
     * inflated with.
     */
    private void initView(Context ctx){

        LayoutInflater.from(ctx).inflate(R.layout.hyee_include_empty_view, this, true);

        mTvHint=(TextView) findViewById(R.id.tv_empty_view_hint);
        mTvHint2 = (TextView)findViewById(R.id.tv_empty_view_hint2);
        mIvLogo=(ImageView)findViewById(R.id.iv_empty_view_logo);
        mLlContainer =(LinearLayout)findViewById(R.id.ll_empty_view_container);
        mLayoutParams=  new RelativeLayout.LayoutParams(mLlContainer.getLayoutParams());

        setBackgroundColor(getResources().getColor(R.color.hyee_color_14));

        afterCreate(ctx);
    }

    /**
     * Hook for subclasses, called last in initView, so the child views are already found. It runs
     * from the constructor, before a subclass's own field initializers have run.
     */
    protected void afterCreate(Context context){

    }

    /**
     * Adds a RelativeLayout rule to the shared params copy and reapplies it. Rules added by
     * earlier calls stay in place, because nothing here removes them.
     */
    public void setLayoutGravity(int flag){
        mLayoutParams.addRule(flag);
        mLlContainer.setLayoutParams(mLayoutParams);
    }

    public void setLayoutMargin(int left, int top, int right, int bottom){
        mLayoutParams.setMargins(left, top, right, bottom);
    }


    public void setDefaultImage(@DrawableRes int resid){
        mIvLogo.setImageResource(resid);
    }

    public void setTvHintText(String text){
        mTvHint.setText(text);
    }

    public void setTvHintText(int res){
        mTvHint.setText(res);
    }

    public TextView getTvHint() {
        return mTvHint;
    }

    public TextView getTvHint2(){
        return  mTvHint2;
    }

    public  void setTvHint2Text(String text){
        mTvHint2.setText(text);
    }


    public void setTvHint2Text(int text){
        mTvHint2.setText(text);
    };

}
