package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.nd.android.skin.loader.SkinContext;

/**
 * A skin context that takes every resource from the context it wraps (the app's own), or from the
 * skin below it when there is one: the lookups a skin package does not answer fall back here.
 */
abstract class SkinContextWrapper implements SkinContext {

    private Context mBaseContext;

    private SkinContext mBase;

    /**
     * Lays the skin over the context and, when given, the skin below it.
     */
    void attachBase(Context baseContext, SkinContext base) {
        mBaseContext = baseContext;
        mBase = base;
    }

    @Override
    public SkinContext getBase() {
        return mBase;
    }

    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }

    @Override
    public Context getContext() {
        return mBase != null ? mBase.getContext() : mBaseContext;
    }

    @Override
    public String getPackageName() {
        return mBaseContext.getPackageName();
    }

    @Override
    public Resources getResources() {
        return mBaseContext.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return mBaseContext.getTheme();
    }

    private Resources baseResources() {
        return mBase != null ? mBase.getResources() : mBaseContext.getResources();
    }

    private int baseId(String type, String name) {
        return mBase != null ? mBase.convertResourceId(type, name)
                : mBaseContext.getResources().getIdentifier(name, type, mBaseContext.getPackageName());
    }

    public int getAttrIdentifier(int resourceId) {
        return mBase != null ? mBase.getAttrIdentifier(resourceId) : resourceId;
    }

    public int getAttrIdentifier(String name) {
        return baseId("attr", name);
    }

    public int getStyleIdentifier(int resourceId) {
        return mBase != null ? mBase.getStyleIdentifier(resourceId) : resourceId;
    }

    public int getStyleIdentifier(String name) {
        return baseId("style", name);
    }

    public int getColor(int resourceId) {
        return mBase != null ? mBase.getColor(resourceId) : baseResources().getColor(resourceId);
    }

    public int getColor(String name) {
        return baseResources().getColor(baseId("color", name));
    }

    public ColorStateList getColorStateList(int resourceId) {
        return mBase != null ? mBase.getColorStateList(resourceId) : baseResources().getColorStateList(resourceId);
    }

    public ColorStateList getColorStateList(String name) {
        return baseResources().getColorStateList(baseId("color", name));
    }

    public float getDimension(int resourceId) {
        return mBase != null ? mBase.getDimension(resourceId) : baseResources().getDimension(resourceId);
    }

    public float getDimension(String name) {
        return baseResources().getDimension(baseId("dimen", name));
    }

    public int getDimensionPixelSize(int resourceId) {
        return mBase != null ? mBase.getDimensionPixelSize(resourceId) : baseResources().getDimensionPixelSize(resourceId);
    }

    public int getDimensionPixelSize(String name) {
        return baseResources().getDimensionPixelSize(baseId("dimen", name));
    }

    public Drawable getDrawable(int resourceId) {
        return mBase != null ? mBase.getDrawable(resourceId) : baseResources().getDrawable(resourceId);
    }

    public Drawable getDrawable(String name) {
        return baseResources().getDrawable(baseId("drawable", name));
    }

    public int[] getIntArray(int resourceId) {
        return mBase != null ? mBase.getIntArray(resourceId) : baseResources().getIntArray(resourceId);
    }

    public int[] getIntArray(String name) {
        return baseResources().getIntArray(baseId("array", name));
    }

    public String[] getStringArray(int resourceId) {
        return mBase != null ? mBase.getStringArray(resourceId) : baseResources().getStringArray(resourceId);
    }

    public String[] getStringArray(String name) {
        return baseResources().getStringArray(baseId("array", name));
    }

    public CharSequence[] getTextArray(int resourceId) {
        return mBase != null ? mBase.getTextArray(resourceId) : baseResources().getTextArray(resourceId);
    }

    public CharSequence[] getTextArray(String name) {
        return baseResources().getTextArray(baseId("array", name));
    }

    public TypedArray obtainTypedArray(int resourceId) {
        return mBase != null ? mBase.obtainTypedArray(resourceId) : baseResources().obtainTypedArray(resourceId);
    }

    public TypedArray obtainTypedArray(String name) {
        return baseResources().obtainTypedArray(baseId("array", name));
    }
}
