package com.velsavan.android.rt.loader;

import android.content.Context;

import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;

/**
 * Loads one image of a rich text once the text is shown; runs on the main thread.
 */
public interface IRichTextLoader {

    void onImageLoader(Context context, Refreshable refreshable, Resizeable resizeable);
}
