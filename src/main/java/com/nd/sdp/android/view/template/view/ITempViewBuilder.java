package com.nd.sdp.android.view.template.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the rows of one template.
 */
public interface ITempViewBuilder {

    View build(LayoutInflater layoutInflater, ViewGroup parent);

    RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent);
}
