/*
 * Wraps a dentry id as a GalleryImage whose two URIs both come from ImageUrlFactory's real URL,
 * sized 240 and then 1080, whereas CSGifImage uses the original URL second.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;

public class CSImage extends GalleryImage {
	public CSImage(String dentryId) {
		super(Uri.parse(ImageUrlFactory.realUrl().dentryId(dentryId).size(240).url()),
				Uri.parse(ImageUrlFactory.realUrl().dentryId(dentryId).size(1080).url()));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
