package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * Makes and binds the extra views of a page of data T.
 */
public interface IExtViewBinder<T extends GalleryData, V extends ExtViewHolder> {

    V onCreateExternalViewHolder(@NonNull ViewGroup container);

    void onBindExternalViewHolder(V extViewHolder, T data);
}
