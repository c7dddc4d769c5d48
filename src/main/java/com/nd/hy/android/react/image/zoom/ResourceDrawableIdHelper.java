package com.nd.hy.android.react.image.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

/**
 * Resolves an image name of a script (a drawable resource name, or an asset file) to a drawable,
 * its resource id or an address.
 */
public class ResourceDrawableIdHelper {

    public int getResourceresId(Context context, String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        String resName = name.toLowerCase().replace("-", "_");
        int dot = resName.lastIndexOf('.');
        if (dot > 0 && !resName.contains("/")) {
            resName = resName.substring(0, dot);
        }
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public Drawable getResourceDrawable(Context context, String name) {
        int id = getResourceresId(context, name);
        return id > 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    /** A resource's res: address, else the name parsed as an address. */
    public Uri getResourceDrawableUri(Context context, String name) {
        int id = getResourceresId(context, name);
        return id > 0 ? new Uri.Builder().scheme("res").path(String.valueOf(id)).build() : Uri.parse(name);
    }

    /** The asset file of that name (file:///android_asset/ or a bare path) as a drawable, else null. */
    public static Drawable loadImageFromAsserts(Context context, String name) {
        String path = name.startsWith("file:///android_asset/") ? name.substring("file:///android_asset/".length()) : name;
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (Exception e) {
            return null;
        }
    }
}
