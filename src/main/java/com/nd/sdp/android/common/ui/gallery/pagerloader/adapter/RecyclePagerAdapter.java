package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IEntranceCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter whose pages are view holders made by the binder registered for each data class;
 * the holders of pages that leave the pager are kept and bound again to later pages.
 */
public class RecyclePagerAdapter extends PagerAdapter {

    private final Map<Class<? extends GalleryData>, GalleryViewBinder> mBinders;
    private final ArrayMap<GalleryViewBinder, LinkedList<ViewHolder>> mRecycled = new ArrayMap<>();
    private final SparseArray<ViewHolder> mActive = new SparseArray<>();
    private final List<GalleryData> mDatas = new ArrayList<>();
    @Nullable
    private final OnGestureListener mOnGestureListener;
    private ViewHolder mPrimary;
    private boolean mEntered;

    /**
     * The binders are looked up when pages are made, so binders added to the map later count.
     */
    public RecyclePagerAdapter(Map<Class<? extends GalleryData>, GalleryViewBinder> binders,
                               @Nullable OnGestureListener onGestureListener) {
        mBinders = binders;
        mOnGestureListener = onGestureListener;
    }

    public List<GalleryData> getDatas() {
        return mDatas;
    }

    public void setDatas(List<? extends GalleryData> datas) {
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
    }

    public void addAll(Collection<? extends GalleryData> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        return mActive.get(position);
    }

    /**
     * The binder of the data's class, else of its nearest registered super type.
     */
    private GalleryViewBinder getBinder(GalleryData data) {
        Class<?> clazz = data.getClass();
        while (clazz != null) {
            GalleryViewBinder binder = mBinders.get(clazz);
            if (binder != null) {
                return binder;
            }
            clazz = clazz.getSuperclass();
        }
        for (Map.Entry<Class<? extends GalleryData>, GalleryViewBinder> entry : mBinders.entrySet()) {
            if (entry.getKey().isInstance(data)) {
                return entry.getValue();
            }
        }
        throw new IllegalStateException("No binder registered for " + data.getClass().getName());
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GalleryData data = mDatas.get(position);
        GalleryViewBinder binder = getBinder(data);
        LinkedList<ViewHolder> pool = mRecycled.get(binder);
        ViewHolder holder = pool == null || pool.isEmpty() ? binder.onCreateViewHolder(container) : pool.poll();
        holder.mBinder = binder;
        holder.mPosition = position;
        container.addView(holder.itemView);
        binder.onBindViewHolder(holder, data);
        holder.setOnGestureListener(mOnGestureListener);
        mActive.put(position, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewHolder holder = (ViewHolder) object;
        container.removeView(holder.itemView);
        if (mActive.get(holder.mPosition) == holder) {
            mActive.remove(holder.mPosition);
        }
        if (mPrimary == holder) {
            mPrimary = null;
        }
        holder.mBinder.onRecycleViewHolder(holder);
        LinkedList<ViewHolder> pool = mRecycled.get(holder.mBinder);
        if (pool == null) {
            pool = new LinkedList<>();
            mRecycled.put(holder.mBinder, pool);
        }
        pool.add(holder);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        ViewHolder holder = (ViewHolder) object;
        if (holder != mPrimary) {
            if (mPrimary != null) {
                mPrimary.onScroll();
            }
            mPrimary = holder;
            holder.onSelect();
            if (!mEntered) {
                mEntered = true;
                if (holder instanceof IEntranceCapability) {
                    ((IEntranceCapability) holder).onEnter();
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    /**
     * Every page is bound again after a change of the data.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * One page of the pager.
     */
    public static class ViewHolder {

        public final View itemView;
        private int mPosition = -1;
        private GalleryViewBinder mBinder;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return mPosition;
        }

        /**
         * The view the open and close transition animates, if any.
         */
        @Nullable
        public View getTrackView() {
            return null;
        }

        public void setOnGestureListener(@Nullable OnGestureListener onGestureListener) {
        }

        /**
         * The page became the current one.
         */
        public void onSelect() {
        }

        /**
         * The pager moved away from this page.
         */
        public void onScroll() {
        }
    }
}
