/*
 * Supplies the audio extensions and their icon to BastTypeStragedy.getIcon, which returns this
 * drawable on a case-insensitive exact match and 0 otherwise.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class MusicStragedy extends BastTypeStragedy {
    public MusicStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_mp3;
    }

    @Override
    protected String[] getExts() {
        // Equality is exact, so "mid" matches "MID" but "midi" does not and gets no icon here.
        String[] exts = {
                "MP3",
                "WMA",
                "WAV",
                "MID"
        };
        return exts;
    }
}
