/*
 * A toolbar with a back image button, a title and a right-hand text button. Each constructor calls
 * init, which inflates them into this frame. Setting the right button's text or its click listener
 * makes it visible. setRightVisibility can still hide it afterwards.
 */
package com.nd.hy.android.enroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class EnrollToolbarView extends FrameLayout {
    private ImageButton  mIbBack;
    private TextView mTvTitle;
    /**
     * A TextView, so setRightRes takes a string resource id and shows it as text.
     */
    private TextView mIbRight;

    public EnrollToolbarView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnrollToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnrollToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.e_enroll_toolbar, this, true);
        mIbBack = (ImageButton)this.findViewById(R.id.e_enroll_commcon_back);
        mTvTitle = (TextView)this.findViewById(R.id.e_enroll_commcon_title);
        // The cast must match the layout: if the view with this id is not a TextView, the cast
        // throws during construction.
        mIbRight = (TextView)this.findViewById(R.id.e_enroll_commcon_right);
    }

    public void setBackOnClickListener(View.OnClickListener  onClickListener){
        mIbBack.setOnClickListener(onClickListener);
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setTitle(int titleRes){
        mTvTitle.setText(titleRes);
    }

    public void setRightRes(int rightRes){
        checkRightVisible();
        mIbRight.setText(rightRes);
    }

    public void setRightOnClickListener(View.OnClickListener onClickListener){
        checkRightVisible();
        mIbRight.setOnClickListener(onClickListener);
    }

    public void setRightVisibility(int visibility){
        mIbRight.setVisibility(visibility);
    }

    /**
     * Called before the right button's text or listener is set, so configuring it also brings it
     * back from INVISIBLE or GONE.
     */
    private void checkRightVisible() {
        if (mIbRight.getVisibility() != View.VISIBLE) {
            mIbRight.setVisibility(View.VISIBLE);
        }
    }

}
