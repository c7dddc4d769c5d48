/*
 * Supplies the plain-text style extensions and their icon to BastTypeStragedy.getIcon, which
 * returns this drawable on a case-insensitive exact match.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class TextStragedy  extends BastTypeStragedy{
    public TextStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String[] getExts() {
        // XML, INI and LRC files are grouped with plain text, so they all show the text icon.
        String[] exts = {
                "TXT",
                "LOG",
                "XML",
                "INI",
                "LRC"
        };
        return exts;
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_txt;
    }
}
