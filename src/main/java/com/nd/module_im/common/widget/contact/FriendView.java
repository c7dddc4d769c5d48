package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A friend's row with a slot at its end for an extra control (a check box when friends are
 * chosen).
 */
public class FriendView extends LinearLayout {
    private View mExtendView;

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setExtendView(View extendView) {
        if (mExtendView != null) {
            removeView(mExtendView);
        }
        mExtendView = extendView;
        addView(extendView);
    }

    public View getExtendView() {
        return mExtendView;
    }
}
