/*
 * Static helper that loads an image URL into an ImageView through the Monet wrapper, using the
 * given context.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.velsavan.android.monet.wrapper.Monet;

public class ImageUtils {

	private ImageUtils() {
	}

	public static void loadImage(Context context, String imgUrl, ImageView imgView) {
		Monet.with(context).load(imgUrl).into(imgView);
	}

}
