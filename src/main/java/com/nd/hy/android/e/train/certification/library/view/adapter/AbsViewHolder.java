package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row's holder: its views are looked up once (onBindView), then each item is shown in them
 * (populateView).
 */
public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder {

    public AbsViewHolder(View itemView) {
        super(itemView);
        onBindView(itemView);
    }

    public abstract void onBindView(View itemView);

    public abstract void populateView(T item);
}
