/*
 * Supplies the presentation extensions and their icon to BastTypeStragedy.getIcon, which returns
 * this drawable when an extension equals one of them ignoring case.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class PPTStragedy extends BastTypeStragedy {
    public PPTStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_ppt;
    }

    @Override
    protected String[] getExts() {
        // The show formats PPS and PPSX and the templates POT and POTX are included, so all six
        // map to one icon.
        String[] exts = {
                "PPT",
                "POT",
                "PPS",
                "PPTX",
                "POTX",
                "PPSX"
        };
        return exts;
    }
}
