/*
 * Turns an AnimationStyleInfo into the Lottie JSON path paired with a map from image names to
 * bitmaps decoded by the owner's loadBitmap. As the map step of loadAnimationBundle's chain it
 * runs on the io scheduler, so decoding stays off the main thread.
 */
package com.nd.android.sdp.im.plugin.chat_animation.view;

import android.graphics.Bitmap;
import android.util.Pair;

import com.nd.android.sdp.im.plugin.chat_animation.cache.loader.AnimationStyleInfo;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

class BundleMapper implements Func1 {
    final AnimationView owner;

    BundleMapper(AnimationView owner) {
        this.owner = owner;
    }

    @Override
    public Object call(Object o) {
        // Any non-AnimationStyleInfo item throws ClassCastException, which the chain passes to
        // onError.
        return toBundle((AnimationStyleInfo) o);
    }

    public Pair<String, Map<String, Bitmap>> toBundle(AnimationStyleInfo info) {
        Map<String, Bitmap> imageMap = new HashMap<>();
        for (Map.Entry<String, String> entry : info.getImagePaths().entrySet()) {
            String name = entry.getKey();
            String path = entry.getValue();
            // A path that is empty or fails to decode still gets its key, with a null bitmap.
            imageMap.put(name, owner.loadBitmap(path));
        }
        return Pair.create(info.getJsonPath(), imageMap);
    }
}
