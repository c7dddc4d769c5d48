package com.nd.android.skin.loader;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Resources of the skin in use, looked up by the app's own resource ids or by name: a skin package
 * answers those it has, the app's own resources the others.
 */
public interface ISkinResources {

    /**
     * @return the skin package's id of the app's resource, 0 when it has none
     */
    int convertResourceId(int resourceId);

    int convertResourceId(String type, String name);

    int getAttrIdentifier(int resourceId);

    int getAttrIdentifier(String name);

    int getStyleIdentifier(int resourceId);

    int getStyleIdentifier(String name);

    int getColor(int resourceId);

    int getColor(String name);

    ColorStateList getColorStateList(int resourceId);

    ColorStateList getColorStateList(String name);

    float getDimension(int resourceId);

    float getDimension(String name);

    int getDimensionPixelSize(int resourceId);

    int getDimensionPixelSize(String name);

    Drawable getDrawable(int resourceId);

    Drawable getDrawable(String name);

    int[] getIntArray(int resourceId);

    int[] getIntArray(String name);

    String[] getStringArray(int resourceId);

    String[] getStringArray(String name);

    CharSequence[] getTextArray(int resourceId);

    CharSequence[] getTextArray(String name);

    TypedArray obtainTypedArray(int resourceId);

    TypedArray obtainTypedArray(String name);
}
