/*
 * Entry for the primary SD card. Its path comes from FileUtil.getSdCardPath when it is created,
 * and an empty result makes a click show a toast instead of opening the explorer.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class SdMemory extends BaseFMMemory{
    public SdMemory() {
        // The path is fixed at construction, so a card mounted or removed later is not seen by
        // this instance.
        super(FileUtil.getSdCardPath());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public int getIcon() {
        return R.drawable.file_explorer_sd_memory;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.file_explorer_sd_memory);
    }
}
