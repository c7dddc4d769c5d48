/*
 * Supplies the placeholder page shown while more gallery items load: it inflates a fixed loading
 * layout and does no work on bind or recycle. The GalleryViewBinder callbacks cast their arguments
 * to PlaceholderViewHolder and PlaceholderGalleryData and forward to the typed methods, so the
 * adapter must route only placeholder data to this binder.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.PlaceholderGalleryData;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.pager.PlaceholderViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class LoadingMoreBinder implements GalleryViewBinder {

    public LoadingMoreBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData data) {
        // A holder from another binder or non-placeholder data fails these casts with
        // ClassCastException.
        bindData((PlaceholderViewHolder) holder, (PlaceholderGalleryData) data);
    }

    @Override
    public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        return createHolder(container);
    }

    @Override
    public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
        recycleHolder((PlaceholderViewHolder) holder);
    }

    public PlaceholderViewHolder createHolder(@NonNull ViewGroup container){
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.im_chat_layout_bigpic_loadingmore, container, false);
        // The holder only wraps the inflated view and keeps no per-page state, so binding and
        // recycling have nothing to set up or undo.
        return new PlaceholderViewHolder(root);
    }

    public void bindData(@NonNull PlaceholderViewHolder holder, PlaceholderGalleryData data){
        // Ignore
    }

    public void recycleHolder(@NonNull PlaceholderViewHolder holder){
        // Ignore
    }

}
