package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The e-learning commons' round image, the flower widget's under this name.
 */
public class RoundedImageView extends com.nd.android.flower.widget.roundedimage.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
