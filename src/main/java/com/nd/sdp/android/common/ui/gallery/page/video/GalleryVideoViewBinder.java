/*
 * Connects video pages to the generic pager adapter. The adapter's untyped create, bind and
 * recycle calls are cast and forwarded to typed overloads that inflate the video page layout, call
 * bindData, or call recycle. ext wraps a new binder of this kind together with an extension binder
 * in an ExtWrapViewBinder.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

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

public class GalleryVideoViewBinder<T extends GalleryVideo> implements GalleryViewBinder {

    /**
     * The holder cast throws ClassCastException when the holder is not a GalleryVideoPageHolder,
     * and the data cast throws it when the data is not a GalleryVideo.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData galleryData) {
        onBindViewHolder((GalleryVideoPageHolder<T>) holder, (T) galleryData);
    }

    @Override
    public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return createPageHolder(parent);
    }

    @Override
    public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
        onRecycleViewHolder((GalleryVideoPageHolder<T>) holder);
    }

    /**
     * The layout is inflated with attachToRoot false, so it is not added to the container. The
     * container is still passed to the holder, which uses it for ViewPager scrolling and the
     * navigation-bar margin check.
     */
    public GalleryVideoPageHolder<T> createPageHolder(@NonNull ViewGroup container) {
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.common_ui_gallery_page_video, container, false);
        return new GalleryVideoPageHolder<T>(itemView, container);
    }

    public void onBindViewHolder(
            @NonNull GalleryVideoPageHolder<T> holder, T galleryData) {
        holder.bindData(galleryData);
    }

    public void onRecycleViewHolder(@NonNull GalleryVideoPageHolder<T> pageHolder) {
        pageHolder.recycle();
    }

    /**
     * Builds a plain GalleryVideoViewBinder and pairs it with the given extension binder, tying
     * the item type T to both.
     */
    public static <T extends GalleryVideo, V extends ExtViewHolder> ExtWrapViewBinder<T, V, GalleryVideoPageHolder<T>, GalleryVideoViewBinder<T>>
    ext(IExtViewBinder<T, V> iExtViewBinder) {
        return new ExtWrapViewBinder<>(new GalleryVideoViewBinder<T>(), iExtViewBinder);
    }
}
