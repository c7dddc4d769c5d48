/*
 * Supplies the spreadsheet extensions and their icon to BastTypeStragedy.getIcon, which returns
 * this drawable when the given extension equals one of these entries ignoring case.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ExcelStragedy extends BastTypeStragedy {
    public ExcelStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getDrawableRes() {
        return  R.drawable.clouddisk_icon_xls;
    }

    @Override
    protected String[] getExts() {
        // Template formats XLT and XLTX are listed alongside the workbooks, so they share the same
        // icon.
        String[] exts = {
                "XLS",
                "XLT",
                "XLSX",
                "XLTX"
        };
        return exts;
    }
}
