package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.helper.FileCategoryHelper;
import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.app.factory.tbdx.R;

/**
 * The icon of a known media extension, matched whole (so that "mp4" is a video, not a substring
 * hit of another type's list): pictures, videos and music; 0 for any other extension.
 */
public class ExtStragedy implements IconStragedy {
    @Override
    public int getIcon(Context context, String ext) {
        if (TextUtils.isEmpty(ext)) {
            return 0;
        }
        switch (FileCategoryHelper.getCategoryFromMime(ext)) {
            case Picture:
                return R.drawable.clouddisk_icon_pic;
            case Video:
                return R.drawable.clouddisk_icon_mp4;
            case Music:
                return R.drawable.clouddisk_icon_mp3;
            default:
                return 0;
        }
    }
}
