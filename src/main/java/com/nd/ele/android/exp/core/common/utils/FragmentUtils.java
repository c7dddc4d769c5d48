package com.nd.ele.android.exp.core.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Looks up the exam player's fragments by tag.
 */
public class FragmentUtils {

    public static boolean isVisible(FragmentManager fm, String tag) {
        Fragment fragment = fm == null ? null : fm.findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }
}
