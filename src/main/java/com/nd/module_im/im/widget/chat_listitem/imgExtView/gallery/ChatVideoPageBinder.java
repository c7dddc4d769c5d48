/*
 * Binds chat video pages and gives each holder the one PlayListener passed to the constructor.
 * Both bind paths cast to DownloadableVideo and go through bindVideo, which runs VideoPageBinder's
 * binding and its recall subscription before it attaches the listener. Recycling undoes this by
 * clearing the listener after the parent's recycle work. The casts to VideoPageHolder rely on
 * holders coming from createVideoHolder.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.gallery;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.model.DownloadableVideo;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.pager.PlayListener;
import com.nd.module_im.im.widget.chat_listitem.imgExtView.pager.VideoPageHolder;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoPageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class ChatVideoPageBinder extends VideoPageBinder {

    /**
     * Assigned only in the constructor; if it is null, bound holders get a null listener.
     */
    private PlayListener listener;

    public ChatVideoPageBinder(PlayListener listener) {
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryVideoPageHolder holder, GalleryVideo video) {
        bindVideo(holder, (DownloadableVideo) video);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData data) {
        bindVideo((GalleryVideoPageHolder) holder, (DownloadableVideo) data);
    }

    @Override
    public GalleryVideoPageHolder onCreateViewHolder(@NonNull ViewGroup container) {
        return createVideoHolder(container);
    }

    /**
     * Routes the adapter's untyped recycle call to the typed overload below, so both paths clear
     * the listener.
     */
    @Override
    public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
        onRecycleViewHolder((GalleryVideoPageHolder) holder);
    }

    public VideoPageHolder createVideoHolder(@NonNull ViewGroup container){
        // attachToRoot is false, so the view takes its layout parameters from the container but is
        // not added to it here.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_gallery_page_video, container, false);
        return new VideoPageHolder(root, container);
    }

    public void bindVideo(@NonNull GalleryVideoPageHolder<DownloadableVideo> holder, DownloadableVideo video){
        super.onBindViewHolder(holder, video);
        ((VideoPageHolder) holder).setPlayListener(listener);
    }

    /**
     * Clears the listener on the recycled holder only. The shared field is kept, so pages
     * bound after that still get the listener.
     */
    @Override
    public void onRecycleViewHolder(@NonNull GalleryVideoPageHolder holder) {
        super.onRecycleViewHolder(holder);
        ((VideoPageHolder) holder).setPlayListener(null);
    }

}
