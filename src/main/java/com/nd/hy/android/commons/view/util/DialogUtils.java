package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;

/**
 * Shows a dialog fragment once per tag: a visible one stays, a hidden one is rebuilt.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if (fragment.isVisible()) {
            return;
        }
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
