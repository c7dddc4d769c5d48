package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypePoolLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects the page binders (the type pool's defaults, then those registered) and the gesture
 * listeners of a gallery, and makes its pager adapter from them.
 */
public class Loader {

    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder> mBinders = new ArrayMap<>();
    private final List<OnGestureListener> mGestureListeners = new ArrayList<>();
    private RecyclePagerAdapter mAdapter;
    private int mPosition;

    @SuppressWarnings("unchecked")
    private Loader(Context context) {
        Map defaults = TypePoolLoader.INSTANCE.getTypePool(context);
        mBinders.putAll(defaults);
    }

    public static Loader with(Context context) {
        return new Loader(context);
    }

    public Loader register(Class<? extends GalleryData> clazz, GalleryViewBinder binder) {
        mBinders.put(clazz, binder);
        return this;
    }

    /**
     * The pages of the pager this loader fills (see {@link #into}).
     */
    public Loader data(List<? extends GalleryData> datas) {
        getRecyclePagerAdapter().setDatas(datas);
        return this;
    }

    /** The page the pager shows first. */
    public Loader position(int position) {
        mPosition = position;
        return this;
    }

    public Loader gesture(OnGestureListener listener) {
        mGestureListeners.add(listener);
        return this;
    }

    /** A plug-in that hears the pages' gestures (the long press's menu). */
    public Loader plugin(OnGestureListener plugin) {
        return plugin == null ? this : gesture(plugin);
    }

    public RecyclePagerAdapter getRecyclePagerAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecyclePagerAdapter(mBinders, new OnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(View view, GalleryData data, int position) {
                    boolean handled = false;
                    for (OnGestureListener listener : mGestureListeners) {
                        handled |= listener.onSingleTapConfirmed(view, data, position);
                    }
                    return handled;
                }

                @Override
                public void onLongPress(View view, GalleryData data, int position) {
                    for (OnGestureListener listener : mGestureListeners) {
                        listener.onLongPress(view, data, position);
                    }
                }

                @Override
                public boolean onDoubleTap(View view, GalleryData data, int position) {
                    boolean handled = false;
                    for (OnGestureListener listener : mGestureListeners) {
                        handled |= listener.onDoubleTap(view, data, position);
                    }
                    return handled;
                }
            });
        }
        return mAdapter;
    }

    public Loader into(ViewPager pager) {
        pager.setAdapter(getRecyclePagerAdapter());
        pager.setCurrentItem(mPosition);
        return this;
    }
}
