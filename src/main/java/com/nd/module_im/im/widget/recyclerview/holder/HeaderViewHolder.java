package com.nd.module_im.im.widget.recyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a header or footer row.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
