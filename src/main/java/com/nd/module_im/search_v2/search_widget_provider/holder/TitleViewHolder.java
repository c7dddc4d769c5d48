/*
 * Holds a title TextView and the row's root view, found by id once when the holder is created.
 */
package com.nd.module_im.search_v2.search_widget_provider.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public View rootView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tvItemTitle);
        rootView = itemView;
    }
}
