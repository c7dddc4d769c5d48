/*
 * Exposes ImageGifViewWrapper to React Native under the component name "BgImageGifView" and
 * forwards the src, tintColor and scaleType props to it. The src map is passed through whole, and
 * the wrapper decides how to load it. The manager also registers four direct event types, keyed by
 * the names ImageEvent gives for types 1 to 4, so that events dispatched under those names reach
 * the onTap, onLoad, onScaleChange and onMatrixChange props. Of these, the wrapper below only
 * sends type 2, after a network load.
 */
package com.nd.hy.android.react.image.Gif;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.nd.hy.android.react.image.zoom.ImageEvent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class ImageGifViewManager extends SimpleViewManager<ImageGifViewWrapper> {

    public ImageGifViewManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        // JavaScript binds to the native component by this exact string, so changing it breaks the
        // JS side.
        return "BgImageGifView";
    }

    @Override
    public ImageGifViewWrapper createViewInstance(ThemedReactContext context) {
        return new ImageGifViewWrapper(context);
    }

    @ReactProp(name = "src")
    public void setSource(ImageGifViewWrapper view, ReadableMap params) {
        // The map is not checked here; all key parsing and load selection happens in the wrapper's
        // setSource.
        view.setSource(params);
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each pair maps a native event name to the JS prop that receives it. An event whose name
        // is missing from this map is not delivered to any prop.
        return MapBuilder.of(
                ImageEvent.eventNameForType(1), MapBuilder.of("registrationName", "onTap"),
                ImageEvent.eventNameForType(2), MapBuilder.of("registrationName", "onLoad"),
                ImageEvent.eventNameForType(3), MapBuilder.of("registrationName", "onScaleChange"),
                ImageEvent.eventNameForType(4), MapBuilder.of("registrationName", "onMatrixChange")
        );
    }

    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(ImageGifViewWrapper view, @Nullable Integer color) {
        // A null value arrives when the prop is removed or unset on the JS side, and clearing the
        // filter restores the image's own colours.
        if (color == null) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(color);
        }
    }

    @ReactProp(name = "scaleType")
    public void setScaleType(ImageGifViewWrapper view, String resizeMethod) {
        // Unknown strings fall through the switch and keep CENTER, which overrides the FIT_XY set
        // in the wrapper's constructor. A null string is treated the same way.
        ImageView.ScaleType value = ImageView.ScaleType.CENTER;
        // Switching on a null String throws NullPointerException, so null is mapped to an empty
        // string, which matches no case.
        switch (resizeMethod == null ? "" : resizeMethod) {
            case "center":
                value = ImageView.ScaleType.CENTER;
                break;
            case "centerCrop":
                value = ImageView.ScaleType.CENTER_CROP;
                break;
            case "centerInside":
                value = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case "fitCenter":
                value = ImageView.ScaleType.FIT_CENTER;
                break;
            case "fitStart":
                value = ImageView.ScaleType.FIT_START;
                break;
            case "fitEnd":
                value = ImageView.ScaleType.FIT_END;
                break;
            case "fitXY":
                value = ImageView.ScaleType.FIT_XY;
                break;
            case "matrix":
                value = ImageView.ScaleType.MATRIX;
                break;
        }
        // The result is applied unconditionally, so every prop update replaces the wrapper's
        // FIT_XY default.
        view.setScaleType(value);
    }
}
