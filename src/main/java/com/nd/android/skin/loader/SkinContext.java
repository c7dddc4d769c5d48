package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * A skin over a context: resources looked up by the app's own ids or names are taken from the
 * skin's package when it has them, else from the skin it is laid over (its base).
 */
public interface SkinContext {

    /**
     * @return the skin under this one, null for the app's own
     */
    SkinContext getBase();

    Context getBaseContext();

    /**
     * @return a context whose resources and theme are the skin's
     */
    Context getContext();

    String getPackageName();

    Resources getResources();

    Resources.Theme getTheme();

    /**
     * @return true when the skin is the app itself
     */
    boolean isOriginal();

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
