/*
 * A RelativeLayout that is always square, with its side equal to the width it is given; the
 * incoming height spec has no effect on the final size.
 */
package com.nd.module_birthdaywishes.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.sdp.imapp.fix.Hack;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super (context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) yields the spec size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED; setting it first is what lets getMeasuredWidth below return that width.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The width spec is passed as the height spec too, e.g. a 300px width gives a 300x300
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
