/*
 * Binds burn-style image pages in the gallery with their own layout and holder, while keeping the
 * recall watching inherited from ImagePageBinder. Both bind entry points cast their arguments to
 * ThumbImage and funnel into bindImage, which first runs the parent binding and then hands the
 * image to the holder.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.ThumbImage;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.pager.BurnImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImagePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class BurnImagePageBinder extends ImagePageBinder {

    public BurnImagePageBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryImagePageHolder holder, GalleryImage image) {
        bindImage(holder, (ThumbImage) image);
    }

    /**
     * The adapter-level overload assumes the holder came from onCreateViewHolder here, so the cast
     * to GalleryImagePageHolder holds; data of any other type fails the ThumbImage cast.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData data) {
        bindImage((GalleryImagePageHolder) holder, (ThumbImage) data);
    }

    @Override
    public GalleryImagePageHolder onCreateViewHolder(@NonNull ViewGroup container) {
        return createBurnImageHolder(container);
    }

    public BurnImagePageHolder createBurnImageHolder(@NonNull ViewGroup container){
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.im_chat_ui_gallery_page_image_burn, container, false);
        return new BurnImagePageHolder(root, container);
    }

    /**
     * Calls ImagePageBinder's binding directly, which sets up the base image and the recall
     * subscription for the page view, then passes the same image to the holder's bindData.
     */
    public void bindImage(@NonNull GalleryImagePageHolder<ThumbImage> holder, ThumbImage image){
        super.onBindViewHolder(holder, image);
        holder.bindData(image);
    }

}
