package com.nd.sdp.android.common.ui.avatar.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * The image loader the avatars go through.
 */
public interface IAvatarImageLoader {

    /** Shows the image of the address in the view, the place holder until it is there. */
    void loadImage(Context context, String url, Drawable placeHolderDrawable, ImageView imageView,
                   Transformation avatarTransformation);

    /** Forgets the cached image of the address. */
    void invalidCache(Context context, String url);

    /** Loads the image of the address now (not on the main thread). */
    Bitmap getAvatarBitmap(Context context, String url, Transformation avatarTransformation);

    /** Stops what is loading into the view. */
    void clear(ImageView imageView);
}
