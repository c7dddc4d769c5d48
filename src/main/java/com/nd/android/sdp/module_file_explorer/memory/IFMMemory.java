package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

/**
 * A storage place the file explorer offers (the phone, an SD card, another volume, the system's
 * file picker), with its icon and label, opened when it is clicked.
 */
public interface IFMMemory {
    int getIcon();

    String getLabel(Context context);

    void onClick(Context context);
}
