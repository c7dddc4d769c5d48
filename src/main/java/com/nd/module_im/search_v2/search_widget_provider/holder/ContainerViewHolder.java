/*
 * Holds the container FrameLayout and the image of a search result row, found by id once in the
 * constructor so binding code can use them without further lookups.
 */
package com.nd.module_im.search_v2.search_widget_provider.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;

public class ContainerViewHolder extends RecyclerView.ViewHolder{
    public FrameLayout container;
    public ImageView image;


    public ContainerViewHolder(View itemView) {
        super(itemView);
        container = (FrameLayout) itemView.findViewById(R.id.container);
        image = (ImageView) itemView.findViewById(R.id.ivImage);

    }
}
