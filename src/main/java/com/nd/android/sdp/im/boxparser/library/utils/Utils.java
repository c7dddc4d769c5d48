package com.nd.android.sdp.im.boxparser.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.jsoup.nodes.Element;

import java.util.HashMap;
import java.util.Map;

/**
 * The box views' helpers: the image loader they show images with, an element's inline styles,
 * dp to pixels.
 */
public final class Utils {

    private Utils() {
    }

    /** Initialises the image loader with the default configuration unless it has one. */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /** The declarations of element's style attribute ("name: value; ..."), by name in lower case. */
    public static Map<String, String> getStyles(Element element) {
        Map<String, String> styles = new HashMap<>();
        if (element == null) {
            return styles;
        }
        String style = element.attr("style");
        if (TextUtils.isEmpty(style)) {
            return styles;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                styles.put(declaration.substring(0, colon).trim().toLowerCase(),
                        declaration.substring(colon + 1).trim());
            }
        }
        return styles;
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
