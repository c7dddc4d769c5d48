package com.nd.module_im.common.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * The dividers of an IM list: a line under each row but those at the positions given.
 */
public class DividerItemDecoration extends ListDividerDecoration {
    public DividerItemDecoration(Context context) {
        super(context.getResources(), 0, new int[0]);
    }

    public DividerItemDecoration(Resources resources, int... noDividerPositions) {
        super(resources, 0, noDividerPositions);
    }
}
