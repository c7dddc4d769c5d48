/*
 * Wraps a dentry id as a GalleryImage, building both URIs through ImageUrlFactory: the real URL at
 * size 240 first, then the real original URL with no size set.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;

public class CSGifImage extends GalleryImage {
	public CSGifImage(String dentryId) {
		super(Uri.parse(ImageUrlFactory.realUrl().dentryId(dentryId).size(240).url()),
				Uri.parse(ImageUrlFactory.realOriginUrl().dentryId(dentryId).url()));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
