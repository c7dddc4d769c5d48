package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

/**
 * The skin the app starts with and the one of the signed-in user: a skin package at
 * files/skin/UID.skin replaces the built-in skin when it is there.
 */
public class DynamicSkinConfig {

    private final Context mContext;

    public DynamicSkinConfig(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The path of the current user's skin package, or null for the built-in skin.
     */
    public String getCustomSkinPath(Context context) {
        Context c = context != null ? context : mContext;
        File skin = new File(new File(c.getFilesDir(), "skin"), AppFactory.instance().getUid() + ".skin");
        return skin.isFile() ? skin.getAbsolutePath() : null;
    }
}
