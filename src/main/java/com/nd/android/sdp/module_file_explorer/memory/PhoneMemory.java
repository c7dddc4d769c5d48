/*
 * Entry for the device file system root "/", which is never empty, so a click always opens the
 * explorer.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PhoneMemory extends BaseFMMemory{
    public PhoneMemory() {
        super("/");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public int getIcon() {
        return R.drawable.file_explorer_phone_memory;
    }

    @Override
    public String getLabel(Context context) {
        // Label is read from resources at each call, so it follows the current locale.
        return context.getString(R.string.file_explorer_phone_memory);
    }
}
