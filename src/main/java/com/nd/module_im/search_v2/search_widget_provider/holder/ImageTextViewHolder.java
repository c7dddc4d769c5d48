/*
 * Holds the image, title and subtitle views of a search result row plus the row itself, found by
 * id once when the holder is created.
 */
package com.nd.module_im.search_v2.search_widget_provider.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import rx.Subscription;

public class ImageTextViewHolder extends RecyclerView.ViewHolder{
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public View rootView;
    /**
     * Rx subscription for the row, only stored here; whoever sets it must unsubscribe it.
     */
    public Subscription subscription;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.ivImage);
        title = (TextView) itemView.findViewById(R.id.tvItemTitle);
        subtitle = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        rootView = itemView;
    }
}
