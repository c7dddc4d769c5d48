package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view an image loader shows an image in.
 */
public interface ViewAdapter {

    View getView();

    Drawable getCurrentDrawable();

    void setImageDrawable(Drawable drawable);
}
