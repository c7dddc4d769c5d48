/*
 * Registers CSOriginImage with the gallery: get() pairs the CSOriginImage class with an
 * OriginalImageViewBinder rather than the plain image binder, matching its three-URI OriginalImage
 * base. TypePoolLoader adds the pair to its type pool.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class CSOriginImageTypeProvider implements TypeProvider {
	public CSOriginImageTypeProvider() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
		// A new binder comes with each call, and the raw SimpleEntry leaves the class-to-binder
		// match unchecked by the compiler.
		return new AbstractMap.SimpleEntry(CSOriginImage.class, new OriginalImageViewBinder());
	}
}
