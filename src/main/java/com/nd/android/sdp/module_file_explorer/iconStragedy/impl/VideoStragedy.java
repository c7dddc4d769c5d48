/*
 * Supplies the video extensions and their icon to BastTypeStragedy.getIcon, which returns this
 * drawable when an extension equals an entry ignoring case.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class VideoStragedy extends BastTypeStragedy {
    public VideoStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_mp4;
    }

    @Override
    protected String[] getExts() {
        // The lowercase entries still match any casing because the comparison ignores case, so
        // "3GPP2" and "ASF" both hit.
        String[] exts = {
                "MP4",
                "WMV",
                "MPEG",
                "M4V",
                "3GP",
                "3GPP",
                "3g2",
                "3gpp2",
                "asf"
        };
        return exts;
    }
}
