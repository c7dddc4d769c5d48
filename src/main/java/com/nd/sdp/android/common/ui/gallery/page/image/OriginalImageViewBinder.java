/*
 * Creates, binds and recycles OriginalImagePageHolder pages for the gallery pager: creation
 * inflates the page layout and passes the parent on as the holder's container, while binding and
 * recycling delegate to the holder's bindData and recycle. ext wraps a new binder together with an
 * extension binder.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;

/**
 * ViewBinder
 */
public class OriginalImageViewBinder<T extends OriginalImage> implements
        GalleryViewBinder<T, OriginalImagePageHolder<T>> {

    @Override
    public OriginalImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Passing false returns the page unattached but sized by container's layout params; the
        // holder needs this layout's root to be a FrameLayout and container to be a ViewPager.
        View imagePage = inflater.inflate(R.layout.common_ui_gallery_page_image_with_original, container, false);
        return new OriginalImagePageHolder<>(imagePage, container);
    }

    @Override
    public void onBindViewHolder(@NonNull OriginalImagePageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull OriginalImagePageHolder holder) {
        holder.recycle();
    }

    /**
     * Builds an ExtWrapViewBinder pairing a fresh OriginalImageViewBinder with the given extension
     * binder for the same item type.
     */
    public static <T extends OriginalImage, V extends ExtViewHolder>
    ExtWrapViewBinder<T, V, OriginalImagePageHolder<T>, OriginalImageViewBinder<T>>
    ext(IExtViewBinder<T, V> extViewBinder) {
        return new ExtWrapViewBinder<>(new OriginalImageViewBinder<T>(), extViewBinder);
    }

}
