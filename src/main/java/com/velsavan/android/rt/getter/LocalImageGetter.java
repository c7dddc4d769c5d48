package com.velsavan.android.rt.getter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

/**
 * Pictures of the &lt;img&gt;s of a rich text that names local images: a drawable resource of
 * the app by name, else a file path.
 */
public class LocalImageGetter implements Html.ImageGetter {

    private final Context mContext;

    public LocalImageGetter(Context context) {
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        Drawable drawable = null;
        int id = mContext.getResources().getIdentifier(source, "drawable", mContext.getPackageName());
        if (id != 0) {
            drawable = ContextCompat.getDrawable(mContext, id);
        } else {
            String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
            drawable = Drawable.createFromPath(path);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
