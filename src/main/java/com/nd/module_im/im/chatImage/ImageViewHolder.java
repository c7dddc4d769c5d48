/*
 * Holds the four views of one grid cell, looked up once when the holder is created.
 * ChatImageProvider makes itemContainer square and toggles the video and gif icons on each bind.
 */
package com.nd.module_im.im.chatImage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;

/**
 *  处理图片信息,以及每个文项布局
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView videoIcon;
    public ImageView imageView;
    public ImageView gifIcon;
    public RelativeLayout itemContainer;

    public ImageViewHolder(View view) {
        super(view);
        videoIcon = (ImageView) view.findViewById(R.id.iv_video_icon);
        imageView = (ImageView) view.findViewById(R.id.iv_img);
        gifIcon = (ImageView) view.findViewById(R.id.iv_gif_icon);
        itemContainer = (RelativeLayout) view.findViewById(R.id.rl_chat_image_item);
    }
}
