package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A page binder with an extra-view binder: the extra views go into the page's container and are
 * bound to the same data.
 */
public class ExtWrapViewBinder<T extends GalleryData, V extends ExtViewHolder, H extends ExtendablePageHolder<T>,
        B extends GalleryViewBinder> implements GalleryViewBinder<T, H> {

    private final B mBinder;
    private final IExtViewBinder<T, V> mExtViewBinder;

    public ExtWrapViewBinder(B binder, IExtViewBinder<T, V> extViewBinder) {
        mBinder = binder;
        mExtViewBinder = extViewBinder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup container) {
        H holder = (H) mBinder.onCreateViewHolder(container);
        V extViewHolder = mExtViewBinder.onCreateExternalViewHolder(holder.getContainer());
        holder.getContainer().addView(extViewHolder.itemView);
        holder.setExtViewHolder(extViewHolder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull H holder, T data) {
        mBinder.onBindViewHolder(holder, data);
        mExtViewBinder.onBindExternalViewHolder((V) holder.getExtViewHolder(), data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRecycleViewHolder(@NonNull H holder) {
        mBinder.onRecycleViewHolder(holder);
    }
}
