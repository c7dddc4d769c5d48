package com.nd.module_im.common.widget;

import android.content.res.Resources;

/**
 * The dividers of a list with section rows: a line under each row but those at the positions given.
 */
public class DividerDecoration extends ListDividerDecoration {
    public DividerDecoration(Resources resources, int... noDividerPositions) {
        super(resources, 0, noDividerPositions);
    }
}
