package com.nd.sdp.android.common.ui.gallery.pagerloader.binder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * Creates, binds and recycles the pages of one kind of gallery data.
 */
public interface GalleryViewBinder<T extends GalleryData, VH extends RecyclePagerAdapter.ViewHolder> {

    VH onCreateViewHolder(@NonNull ViewGroup container);

    void onBindViewHolder(@NonNull VH holder, T data);

    void onRecycleViewHolder(@NonNull VH holder);
}
