package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

/**
 * A storage that the local file page lists (the phone, the SD card, an extra card, the system's
 * file picker): its icon and label, and what a click on it opens.
 */
public interface IFMMemory {
    void onClick(Context context);

    int getIcon();

    String getLabel(Context context);
}
