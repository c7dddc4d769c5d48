/*
 * Wraps a dentry id as an OriginalImage with three URIs from ImageUrlFactory: the real URL at
 * sizes 240 and 1080, then the real original URL. These combine the URIs that CSImage and
 * CSGifImage use.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;

public class CSOriginImage extends OriginalImage {
	public CSOriginImage(String dentryId) {
		super(Uri.parse(ImageUrlFactory.realUrl().dentryId(dentryId).size(240).url()),
				Uri.parse(ImageUrlFactory.realUrl().dentryId(dentryId).size(1080).url()),
				Uri.parse(ImageUrlFactory.realOriginUrl().dentryId(dentryId).url()));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
