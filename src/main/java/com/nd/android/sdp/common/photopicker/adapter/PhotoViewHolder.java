package com.nd.android.sdp.common.photopicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A cell of the picker's grid.
 */
public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public PhotoViewHolder(View itemView) {
        super(itemView);
    }
}
