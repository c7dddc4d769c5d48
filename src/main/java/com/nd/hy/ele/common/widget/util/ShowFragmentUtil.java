package com.nd.hy.ele.common.widget.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * Shows a dialog fragment once under its tag: a visible one is left as it is, a hidden one is
 * replaced by a new one, and the commit may follow a saved state.
 */
public class ShowFragmentUtil {

    private static final String TAG = "ShowFragmentUtil";

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        T dialog = (T) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = builder.build();
        } else if (dialog.isVisible()) {
            return;
        }
        if (dialog.isAdded()) {
            dialog.dismiss();
            dialog = builder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "the dialog " + tag + " was not shown", e);
        }
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
