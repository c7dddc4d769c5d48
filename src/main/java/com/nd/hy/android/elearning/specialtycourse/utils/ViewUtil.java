package com.nd.hy.android.elearning.specialtycourse.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * Shows a dialog once: a dialog already shown under the tag is left alone.
 */
public class ViewUtil {

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        @SuppressWarnings("unchecked")
        T dialog = (T) fm.findFragmentByTag(tag);
        if (dialog != null && dialog.isVisible()) {
            return;
        }
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
        dialog = builder.build();
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("ViewUtil", "the dialog was not shown: " + e);
        }
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
