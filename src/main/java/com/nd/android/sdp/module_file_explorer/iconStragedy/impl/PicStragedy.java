/*
 * Supplies the image extensions and their icon to BastTypeStragedy.getIcon; the list is chosen at
 * each call from the running platform level.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.os.Build;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PicStragedy extends BastTypeStragedy {
    public PicStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String[] getExts() {
        String[] exts;

        // WEBP is listed only on API level 18 (JELLY_BEAN_MR2) and above; on older devices a
        // "webp" extension matches nothing here, so getIcon returns 0 for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            exts = new String[]{
                    "JPG",
                    "JPEG",
                    "GIF",
                    "PNG",
                    "BMP",
                    "WBMP",
                    "WEBP"
            };
        } else {
            // Same as the list above minus WEBP; any further image type has to be added to both
            // branches.
            exts = new String[]{
                    "JPG",
                    "JPEG",
                    "GIF",
                    "PNG",
                    "BMP",
                    "WBMP"
            };
        }
        return exts;
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_pic;
    }
}
