package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.DocSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.ExcelSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.MusicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PPTSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.PicSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.TextSmallStragedy;
import com.nd.android.sdp.module_file_explorer.iconStragedy.impl.VideoSmallStragedy;
import com.nd.app.factory.tbdx.R;

import java.util.Arrays;
import java.util.List;

/**
 * The small list icons of files by extension, as FileIconManager gives the large ones.
 */
public enum FileSmallIconManager {
    INSTANCE;

    private final List<IconStragedy> mStragedies = Arrays.<IconStragedy>asList(new PicSmallStragedy(),
            new ExcelSmallStragedy(), new PPTSmallStragedy(), new MusicSmallStragedy(), new DocSmallStragedy(),
            new VideoSmallStragedy(), new TextSmallStragedy());

    /** The small icon of the extension (with or without its dot), else the unknown file's icon. */
    public int getIconByExt(Context context, String ext) {
        if (!TextUtils.isEmpty(ext)) {
            String plain = ext.startsWith(".") ? ext.substring(1) : ext;
            for (IconStragedy stragedy : mStragedies) {
                int icon = stragedy.getIcon(context, plain);
                if (icon > 0) {
                    return icon;
                }
            }
        }
        return R.drawable.clouddisk_icon_unknown;
    }
}
