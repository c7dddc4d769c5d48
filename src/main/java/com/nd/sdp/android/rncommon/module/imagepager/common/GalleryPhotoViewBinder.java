/*
 * Creates and recycles the pager's page holders for GalleryImage data, inflating the gallery image
 * layout for each page. Binding deliberately sets only an empty placeholder image. ImagePager
 * binds the real data itself when a page comes near the current one, which keeps most pages
 * unloaded.
 */
package com.nd.sdp.android.rncommon.module.imagepager.common;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;

public class GalleryPhotoViewBinder<T extends GalleryImage> implements GalleryViewBinder<T, GalleryImagePageHolder<T>> {
    @Override
    public GalleryImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_ui_gallery_page_image, parent, false);
        return new GalleryImagePageHolder<T>(view, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryImagePageHolder<T> holder, T data) {
        ((GalleryImagePageHolder) holder).bindData(new GalleryPhoto(Uri.EMPTY,Uri.EMPTY));
    }

    @Override
    public void onRecycleViewHolder(@NonNull GalleryImagePageHolder<T> holder) {
        holder.recycle();
    }


    /** Create a wrap binder instance. */
    public static <T extends GalleryImage, V extends ExtViewHolder> ExtWrapViewBinder<T, V, GalleryImagePageHolder<T>, GalleryPhotoViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        // Each call wraps a new binder instance together with the given extension binder.
        return new ExtWrapViewBinder<>(new GalleryPhotoViewBinder<T>(), extViewBinder);
    }
}
