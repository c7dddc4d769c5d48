/*
 * Reads resources through the current skin so chat screens can pick up skinned drawables, colors,
 * color lists, typed arrays and dimensions. Every getter resolves the skin's resource set from the
 * context. When there is no skin or no resource set, it returns a fallback instead of reading the
 * app's normal resources: null for objects and zero for numbers. A debug log line is written only
 * when a resource set was found, so callers must handle the fallback themselves.
 */
package com.nd.module_im.common.activity_skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.ISkinResources;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Chat局部换肤化工具类
 */
@Keep
public final class ChatPartialSkinUtils {
    public ChatPartialSkinUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null when Skin.getSkin yields no skin for this context or the skin has no resource set;
     * every getter below relies on this single lookup.
     */
    @Nullable
    public static ISkinResources getSkinResource(Context context) {
        Skin skin = Skin.getSkin(context);
        return skin == null ? null : skin.getSkinResources();
    }

    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int drawableId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        Drawable drawable = skinResources == null ? null : skinResources.getDrawable(drawableId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "drawable:" + drawable);
        }
        return drawable;
    }

    /**
     * Returns 0 when no skin is active, which as an ARGB value is fully transparent, so the
     * fallback cannot be told apart from a skinned transparent color.
     */
    public static int getColor(Context context, @ColorRes int colorId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        int color = skinResources == null ? 0 : skinResources.getColor(colorId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "color:" + color);
        }
        return color;
    }

    @Nullable
    public static ColorStateList getColorStateList(Context context, @ColorRes int colorId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        ColorStateList color = skinResources == null ? null : skinResources.getColorStateList(colorId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "colorStateList:" + color);
        }
        return color;
    }

    @Nullable
    public static TypedArray obtainTypedArray(Context context, @ArrayRes int arrayId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        TypedArray typedArray = skinResources == null ? null : skinResources.obtainTypedArray(arrayId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "typedArray:" + typedArray);
        }
        return typedArray;
    }

    /**
     * Raw dimension as a float, as the skin resources report it; 0f without a skin.
     */
    public static float getDimension(Context context, @DimenRes int dimenId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        float dimension = skinResources == null ? 0f : skinResources.getDimension(dimenId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "dimension:" + dimension);
        }
        return dimension;
    }

    /**
     * Pixel-size variant returning an int; 0 without a skin, the same value as a resource that
     * resolves to zero.
     */
    public static int getDimensionPixelSize(Context context, @DimenRes int dimenId) {
        ISkinResources skinResources = ChatPartialSkinUtils.getSkinResource(context);
        int dimension = skinResources == null ? 0 : skinResources.getDimensionPixelSize(dimenId);
        if (skinResources != null) {
            Log.d("ChatPartialSkinUtils", "dimension:" + dimension);
        }
        return dimension;
    }
}
