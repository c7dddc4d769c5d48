package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * An item of the menu a long press on a gallery picture opens: its title, whether it applies to
 * the page, and what it does.
 */
public abstract class LongClickItem {
    public abstract int getTitleRes();

    /** Whether the item applies to the page's data (by default: a picture). */
    public boolean isEnable(GalleryData data) {
        return data instanceof GalleryImage;
    }

    /**
     * Does the item's work on a picture: its address (may be null), its file here (may be null or
     * missing), and the gallery page it shows on (null outside a gallery).
     */
    public abstract void onClick(Context context, String url, File file, GalleryData data);

    /** The picture's address. */
    protected static Uri getUri(GalleryData data) {
        return data instanceof GalleryImage ? ((GalleryImage) data).uri : null;
    }

    /** The picture's file here: its own file, or the copy the image loader keeps; null if none. */
    protected static File getLocalFile(GalleryData data) {
        Uri uri = getUri(data);
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return file.isFile() ? file : null;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            return null;
        }
        File cached = DiskCacheUtils.findInCache(uri.toString(), loader.getDiskCache());
        return cached != null && cached.isFile() ? cached : null;
    }
}
