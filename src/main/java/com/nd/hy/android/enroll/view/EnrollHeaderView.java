/*
 * A title bar with a back button, a title and an optional right image button, inflated from one
 * layout into this frame. Every constructor calls init, which inflates the layout and caches the
 * three children. Setting an image or a click listener on the right button also makes it visible.
 * setRightVisibility can still hide or show it directly afterwards.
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

public class EnrollHeaderView extends FrameLayout{
    private ImageButton mIbBack;
    private TextView    mTvTitle;
    private ImageButton mIbRight;

    public EnrollHeaderView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EnrollHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EnrollHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor. All the setters below assume that these three children exist
     * in the inflated layout.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.e_enroll_view_header, this, true);
        mIbBack = (ImageButton)this.findViewById(R.id.e_enroll_commcon_back);
        mTvTitle = (TextView)this.findViewById(R.id.e_enroll_commcon_title);
        mIbRight = (ImageButton)this.findViewById(R.id.e_enroll_commcon_right);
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

    /**
     * Makes the button visible first, then sets the icon. contentDescription gives this image-only
     * button a label for accessibility services.
     */
    public void setRightRes(int rightRes, String contentDescription) {
        checkRightVisible();
        mIbRight.setImageResource(rightRes);
        mIbRight.setContentDescription(contentDescription);
    }

    public void setRightOnClickListener(View.OnClickListener onClickListener){
        checkRightVisible();
        mIbRight.setOnClickListener(onClickListener);
    }

    public void setRightVisibility(int visibility){
        mIbRight.setVisibility(visibility);
    }

    /**
     * Shared by setRightRes and setRightOnClickListener, so configuring the right button also
     * brings it back from INVISIBLE or GONE.
     */
    private void checkRightVisible() {
        if (mIbRight.getVisibility() != View.VISIBLE) {
            mIbRight.setVisibility(View.VISIBLE);
        }
    }

}
