package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A page whose container can take extra views over it.
 */
public abstract class ExtendablePageHolder<T extends GalleryData> extends RecyclePagerAdapter.ViewHolder {

    private ExtViewHolder mExtViewHolder;

    public ExtendablePageHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data);

    public abstract void recycle();

    public abstract FrameLayout getContainer();

    @Override
    public abstract void setOnGestureListener(@Nullable OnGestureListener onGestureListener);

    public ExtViewHolder getExtViewHolder() {
        return mExtViewHolder;
    }

    void setExtViewHolder(ExtViewHolder extViewHolder) {
        mExtViewHolder = extViewHolder;
    }
}
