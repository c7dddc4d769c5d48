package com.nd.android.sdp.common.photopicker.adapter;

import android.view.ViewGroup;

/**
 * Binds the extra cell that heads the picker's grid (the camera by default).
 */
public interface IExtItemBinder<T, VH extends PhotoViewHolder> {

    VH onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(VH holder, T item);
}
