/*
 * Builds a CoordinatorLayout with two children at construction time. It inflates a fixed top and a
 * fixed bottom container layout, then places the layouts named by two attributes into each
 * container's FrameLayout. The top container is added before the bottom one.
 */
package com.nd.hy.ele.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class NestedScrollLayout extends CoordinatorLayout
{
    private int mTopViewId;
    private int mBottomViewId;
    private int mTopContainerId = R.layout.elecw_nested_scroll_top_view;
    private int mBottmContainerId = R.layout.elecw_nested_scroll_bottom_view;

    public NestedScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initTypedArray(context, attrs);
        initViews(context);
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Index 0 names the top content layout and index 1 the bottom; both default to 0 when absent.
     */
    private void initTypedArray(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                                                               R.styleable.NestedScrollLayout);
        mTopViewId = typedArray.getResourceId(0, 0);
        mBottomViewId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    private void initViews(Context context)
    {
        // Inflated against this view without attaching, so the layout params come from the parent
        // type; the view is attached explicitly later.
        View topContainer = LayoutInflater.from(context).inflate(mTopContainerId, this, false);
        FrameLayout flTop = (FrameLayout) topContainer.findViewById(R.id.fl_top_view);
        View topView = LayoutInflater.from(context).inflate(mTopViewId, flTop, false);
        flTop.addView(topView);
        
        View bottomContainer = LayoutInflater.from(context).inflate(mBottmContainerId, this, false);
        FrameLayout flBottom = (FrameLayout) bottomContainer.findViewById(R.id.fl_bottom_view);
        View bottomView = LayoutInflater.from(context).inflate(mBottomViewId, flBottom, false);
        flBottom.addView(bottomView);
        
        // Adding in this order makes the top container child 0 and the bottom one child 1.
        addView(topContainer);
        addView(bottomContainer);
    }
}
