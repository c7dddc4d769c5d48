package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The wallet's input with a clear icon: the user center's, whose icon the wallet may hide.
 */
public class ClearEditText extends com.nd.sdp.uc.ui.view.ClearEditText {
    private boolean mClearIconHidden;
    private Drawable mRightDrawable;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the clear icon (a field the user may not change shows none). */
    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        Drawable right = mClearIconHidden ? mRightDrawable : d[2];
        mClearIconHidden = !visible;
        setCompoundDrawables(d[0], d[1], right, d[3]);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mRightDrawable = right;
        super.setCompoundDrawables(left, top, mClearIconHidden ? null : right, bottom);
    }
}
