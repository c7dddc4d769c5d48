package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;

import java.util.Locale;

/**
 * The icon the app carries for exactly this extension, drawable "clouddisk_icon_" + extension
 * (such as clouddisk_icon_txt for "TXT"); 0 when it carries none.
 */
public class ExtStragedy implements IconStragedy {

    @Override
    public int getIcon(Context context, String ext) {
        if (context == null || TextUtils.isEmpty(ext) || !ext.matches("\\w+")) {
            return 0;
        }
        return context.getResources().getIdentifier("clouddisk_icon_" + ext.toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }
}
