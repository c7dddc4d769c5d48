/*
 * Registers ImagePager with React Native as the "NdImagePager" view, creating one pager per
 * instance and passing its "index" and "imageUrls" props on to it.
 */
package com.nd.sdp.android.rncommon.module.imagepager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ImagePagerManager extends SimpleViewManager<ImagePager> {

    public static final String EXTRA_PIC = "url";
    public static final String REACT_CLASS = "NdImagePager";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ImagePager createViewInstance(ThemedReactContext reactContext) {
        return new ImagePager(reactContext);
    }

    @ReactProp(name = "index")
    public void setIndex(ImagePager v, int index) {
        v.setCurrentItem(index);
    }

    @ReactProp(name = "imageUrls")
    public void setImageUrls(ImagePager v, @Nullable ReadableArray arr) {
        List<String> thumbImages = null;
        List<String> images = null;
        if(arr != null && arr.size() > 0) {
            final int SIZE = arr.size();
            thumbImages = new ArrayList<>(SIZE);
            images = new ArrayList<>(SIZE);
            for (int i = 0; i < SIZE; ++i) {
                ReadableMap obj = arr.getMap(i);
                if(obj != null) {
                    images.add(obj.getString(EXTRA_PIC));
                }
            }
        }
        v.setData(thumbImages,images);
    }
}
