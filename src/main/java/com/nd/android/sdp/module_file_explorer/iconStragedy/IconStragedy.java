package com.nd.android.sdp.module_file_explorer.iconStragedy;

import android.content.Context;

/**
 * How the file explorer picks a file's icon.
 */
public interface IconStragedy {
    int getIcon(Context context, String ext);
}
