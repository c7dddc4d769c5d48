/*
 * Supplies the Word document extensions and their icon to the matching in
 * BastTypeStragedy.getIcon, which compares a file extension case-insensitively against this list
 * and returns this drawable on a hit, otherwise 0.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 使用策略者模式，每种不同的格式实现不同的策略
 */
public class DocStragedy extends BastTypeStragedy {
    public DocStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_doc;
    }

    @Override
    protected String[] getExts() {
        // Built as a new array on each call, so any change a caller makes to it does not carry
        // into later lookups.
        String[] exts = {
                "DOC",
                "DOT",
                "DOCX",
                "DOTX"
        };
        return exts;
    }
}
