package com.nd.hy.ele.android.search.glide;

import android.content.Context;

import com.nd.sdp.star.starmodule.image.RoundTransformation;

/**
 * An image with round corners of the given radius in pixels (the star module's transformation).
 */
public class GlideRoundTransformation extends RoundTransformation {

    public GlideRoundTransformation(Context context, int pxRadius) {
        super(context, pxRadius);
    }
}
