package com.nd.sdp.android.common.ui.gallery.page.video;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class NetVideoTypeProvider implements TypeProvider {

    @SuppressWarnings("unchecked")
    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
        return new AbstractMap.SimpleEntry(NetGalleryVideo.class, new GalleryVideoViewBinder());
    }
}
