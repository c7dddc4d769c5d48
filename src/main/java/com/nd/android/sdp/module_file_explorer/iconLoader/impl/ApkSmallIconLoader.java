/*
 * Loads APK icons exactly as ApkIconLoader does, but its fallback comes from
 * FileSmallIconManager's lookup, so both load paths show the small default icon set.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.utils.FileSmallIconManager;
import com.nd.sdp.imapp.fix.Hack;

public class ApkSmallIconLoader extends ApkIconLoader {

    public ApkSmallIconLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getDefaultIconByName(Context pContext, String pMime) {
        return FileSmallIconManager.INSTANCE.getIconByExt(pContext, pMime);
    }

}
