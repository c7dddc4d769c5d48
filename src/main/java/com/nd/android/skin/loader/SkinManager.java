package com.nd.android.skin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.nd.android.skin.loader.context.SkinContextFactory;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The app's skins: the system skin (the app's own resources) and the skin package in use, if any,
 * and the locale the skins' resources take.
 */
public final class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private volatile Context mAppContext;

    private volatile SkinContext mSystemSkinContext;

    private volatile SkinContext mCurrentSkinContext;

    private volatile Locale mAppLocale;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the system skin over the app's context.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mAppContext != app) {
            mAppContext = app;
            mSystemSkinContext = SkinContextFactory.getInstance().createByResources(app, app.getResources(),
                    app.getPackageName());
            mCurrentSkinContext = mSystemSkinContext;
        }
    }

    public SkinContext getSystemSkinContext() {
        return mSystemSkinContext;
    }

    /**
     * @return the skin in use: the loaded package's, else the system skin
     */
    public SkinContext getCurrentSkinContext() {
        return mCurrentSkinContext;
    }

    /**
     * Loads the skin package (an APK holding resources of the app's names) and makes it the skin in
     * use; what it lacks comes from the system skin.
     */
    public synchronized void load(String skinPath) throws Exception {
        PackageInfo info = mAppContext.getPackageManager().getPackageArchiveInfo(skinPath, 0);
        if (info == null) {
            throw new IllegalArgumentException("not a skin package: " + skinPath);
        }
        AssetManager assets = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        if ((Integer) addAssetPath.invoke(assets, skinPath) == 0) {
            throw new IllegalArgumentException("can't open " + skinPath);
        }
        Resources app = mAppContext.getResources();
        Configuration configuration = new Configuration(app.getConfiguration());
        if (mAppLocale != null) {
            configuration.setLocale(mAppLocale);
        }
        Resources resources = new Resources(assets, app.getDisplayMetrics(), configuration);
        mCurrentSkinContext = SkinContextFactory.getInstance().createByResources(mAppContext, resources,
                info.packageName, mSystemSkinContext);
    }

    /**
     * Goes back to the system skin.
     */
    public synchronized void restore() {
        mCurrentSkinContext = mSystemSkinContext;
    }

    public Locale getAppLocale() {
        return mAppLocale != null ? mAppLocale : Locale.getDefault();
    }

    public void setAppLocale(Locale locale) {
        mAppLocale = locale;
    }
}
