/*
 * Entry for an extra storage volume whose label and root path are both chosen by the caller, with
 * a fixed icon.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ExSdMemory extends BaseFMMemory{
    /**
     * Returned as given, so the caller must build the display text, such as the numbered label
     * from FMMemoryFactory.
     */
    private String mLabel;
    public ExSdMemory(String label,String path) {
        super(path);
        mLabel = label;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public int getIcon() {
        return R.drawable.file_explorer_exsd_memory;
    }

    @Override
    public String getLabel(Context context) {
        return mLabel;
    }
}
