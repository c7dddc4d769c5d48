/*
 * Connects image pages to RecyclePagerAdapter: it inflates the image page layout into a
 * GalleryImagePageHolder, and turns the adapter's untyped bind and recycle calls into typed
 * overloads that call the holder's bindData and recycle. ext() wraps a new binder with an
 * extension view binder in ExtWrapViewBinder.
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
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryImageViewBinder<T extends GalleryImage> implements GalleryViewBinder {

    public GalleryImageViewBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public GalleryImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        // Inflated against the container so its layout params resolve, but not attached to it
        // here.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_gallery_page_image, container, false);
        return new GalleryImagePageHolder<>(itemView, container);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData galleryData) {
        // Unchecked casts: a holder made by another binder, or data that is not a GalleryImage,
        // throws ClassCastException.
        GalleryImagePageHolder<T> imagePageHolder = (GalleryImagePageHolder<T>) holder;
        onBindViewHolder(imagePageHolder, (T) galleryData);
    }

    @Override
    public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
        GalleryImagePageHolder<T> imagePageHolder = (GalleryImagePageHolder<T>) holder;
        onRecycleViewHolder(imagePageHolder);
    }

    /**
     * Typed overloads that subclasses can override to change binding or recycling without casting.
     */
    public void onBindViewHolder(@NonNull GalleryImagePageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    public void onRecycleViewHolder(@NonNull GalleryImagePageHolder<T> holder) {
        holder.recycle();
    }

    public static <T extends GalleryImage,  V extends ExtViewHolder> ExtWrapViewBinder<T, V, GalleryImagePageHolder<T>, GalleryImageViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        return new ExtWrapViewBinder<>(new GalleryImageViewBinder<T>(), extViewBinder);
    }
}
