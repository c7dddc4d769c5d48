package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velsavan.android.rt.loader.IRichTextLoader;
import com.velsavan.android.rt.module.LatexSupport;

/**
 * Gives each &lt;img&gt; of a rich text a picture that loads itself once the text is shown: a
 * LatexDrawable for "latex://" addresses (when LaTeX is supported), else a UrlDrawable. The loads
 * are handed to the callback, which runs them on the main thread.
 */
public class UrlImageGetter implements Html.ImageGetter {

    /** Receives the image loads of the text being built. */
    public interface Callback {
        void loadImage(IRichTextLoader loader);
    }

    private final Callback mCallback;

    public UrlImageGetter(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = source != null && LatexSupport.checkLatexUrl(source)
                ? new LatexDrawable(source) : new UrlDrawable(source);
        if (mCallback != null && source != null) {
            mCallback.loadImage(new IRichTextLoader() {
                @Override
                public void onImageLoader(Context context, Refreshable refreshable, Resizeable resizeable) {
                    drawable.load(context, refreshable, resizeable);
                }

                @Override
                public String toString() {
                    return "load " + drawable.getUrl();
                }
            });
        }
        return drawable;
    }
}
