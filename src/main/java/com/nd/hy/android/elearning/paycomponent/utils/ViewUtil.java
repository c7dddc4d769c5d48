package com.nd.hy.android.elearning.paycomponent.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows a dialog once: a dialog already shown under the tag is not shown again.
 */
public class ViewUtil {

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> builder, String tag) {
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        builder.build().show(fragmentManager, tag);
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
