/*
 * Shares the plain-text extension list of TextStragedy and overrides only the drawable, returning
 * the small list-row icon.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class TextSmallStragedy extends TextStragedy{
    public TextSmallStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return R.drawable.clouddisk_list_icon_small_txt;
    }
}
