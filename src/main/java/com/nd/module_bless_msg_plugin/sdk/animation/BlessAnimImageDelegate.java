package com.nd.module_bless_msg_plugin.sdk.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;

/**
 * The images of an animation, read from the images folder of its unpacked package.
 */
public class BlessAnimImageDelegate implements ImageAssetDelegate {

    private final AnimationData mAnimData;

    public BlessAnimImageDelegate(AnimationData animData) {
        mAnimData = animData;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        return BitmapFactory.decodeFile(mAnimData.getResourcePath() + File.separator + asset.getFileName());
    }
}
