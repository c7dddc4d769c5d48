/*
 * Tells the service loader which TypeProvider classes this library ships. provide() returns seven
 * provider classes, covering images, original images, local and network video, and the CS image,
 * CS original image and CS GIF variants.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.ImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalVideoTypeProvider;
import com.nd.sdp.android.common.ui.gallery.page.video.NetVideoTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSGifImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSImageTypeProvider;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSOriginImageTypeProvider;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_TypeProvider implements IServiceProvider<TypeProvider> {
	public Provider_TypeProvider() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Collection<Class<? extends TypeProvider>> provide() {
		// Arrays.asList gives a fixed-size list, so callers can read it, but adding or removing
		// entries throws UnsupportedOperationException.
		return Arrays.asList(
				ImageTypeProvider.class,
				OriginalImageTypeProvider.class,
				LocalVideoTypeProvider.class,
				CSImageTypeProvider.class,
				CSOriginImageTypeProvider.class,
				CSGifImageTypeProvider.class,
				NetVideoTypeProvider.class
		);
	}
}
