package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * hy commons' round image (my study's rank avatars, the notes' avatars): the image clipped to a
 * circle, as the flower widget's round image draws it.
 */
public class RoundedImageView extends com.nd.android.flower.widget.roundedimage.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
