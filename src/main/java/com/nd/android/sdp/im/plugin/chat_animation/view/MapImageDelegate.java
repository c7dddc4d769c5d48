/*
 * Serves Lottie image assets from a prebuilt map of decoded bitmaps, keyed by each asset's file
 * name.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.util.Map;

class MapImageDelegate implements ImageAssetDelegate {
    final AnimationView owner;
    final Map bitmaps;

    MapImageDelegate(AnimationView owner, Map bitmaps) {
        this.owner = owner;
        this.bitmaps = bitmaps;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset lottieImageAsset) {
        // A name missing from the map, or mapped to a failed decode, yields null.
        return (Bitmap) bitmaps.get(lottieImageAsset.getFileName());
    }
}
