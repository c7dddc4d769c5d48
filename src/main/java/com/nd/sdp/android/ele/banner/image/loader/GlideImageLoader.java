package com.nd.sdp.android.ele.banner.image.loader;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a banner item's picture into its image view with Glide.
 */
public class GlideImageLoader {

    public void onLoader(View view, String url) {
        Glide.with(view.getContext()).load(url).into((ImageView) view);
    }
}
