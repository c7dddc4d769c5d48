package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;

import java.util.Locale;

/**
 * The icon named after the extension itself (clouddisk_icon_&lt;ext&gt;), where the app has one.
 */
public class ExtStragedy implements IconStragedy {

    @Override
    public int getIcon(Context context, String ext) {
        return context.getResources().getIdentifier("clouddisk_icon_" + ext.toLowerCase(Locale.US), "drawable",
                context.getPackageName());
    }
}
