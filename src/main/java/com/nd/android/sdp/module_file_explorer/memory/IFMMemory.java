package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

/**
 * A place of the file explorer remembered between visits.
 */
public interface IFMMemory {
    void onClick(Context context);
}
