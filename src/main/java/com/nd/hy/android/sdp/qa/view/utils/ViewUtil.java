package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;

/**
 * Shows a dialog fragment once under its tag, and turns dp into pixels.
 */
public class ViewUtil {

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        T ui = (T) fm.findFragmentByTag(tag);
        if (ui == null) {
            ui = builder.build();
        } else if (ui.isVisible()) {
            return;
        }
        if (ui.isAdded()) {
            ui.dismiss();
            ui = builder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ui, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
