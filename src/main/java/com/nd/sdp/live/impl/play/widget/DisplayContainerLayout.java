/*
 * A RelativeLayout with no behaviour of its own. Each constructor forwards to the matching
 * superclass constructor, so the view can be created in code or inflated from XML with attributes
 * and a style.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 直播页使用的容器控件
 */

public class DisplayContainerLayout extends RelativeLayout {

    public DisplayContainerLayout(Context context) {
        super(context);
    }

    public DisplayContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
