package com.nd.module_im.common.widget;

import android.content.res.Resources;

/**
 * The dividers of a list of contacts: a line under each row but the one at noDividerPosition,
 * starting leftPaddingDp from the left (past the avatars).
 */
public class DividerItemDecoration2 extends ListDividerDecoration {
    public DividerItemDecoration2(Resources resources, int noDividerPosition, int leftPaddingDp) {
        super(resources, leftPaddingDp, new int[]{noDividerPosition});
    }
}
