/*
 * Registers CSGifImage with the gallery: get() pairs the CSGifImage class with a
 * GalleryImageViewBinder, the same binder type CSImageTypeProvider uses. TypePoolLoader puts this
 * pair into its type pool when the service loader finds this provider.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class CSGifImageTypeProvider implements TypeProvider {
	public CSGifImageTypeProvider() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
		// A new binder is made on each call. The raw SimpleEntry skips generic checks, so only
		// this line keeps CSGifImage matched with an image binder.
		return new AbstractMap.SimpleEntry(CSGifImage.class, new GalleryImageViewBinder());
	}
}
