/*
 * Shows a DialogFragment without stacking duplicates per tag. It looks up the tag, builds a fresh
 * dialog through the caller's IDialogBuilder when needed, and adds it in a transaction.
 */
package com.nd.ele.exercise.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;

/**
 * view 工具类
 */
public class ExerciseViewUtil {
    public ExerciseViewUtil() {
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        T ui = (T) fm.findFragmentByTag(tag);
        if (ui == null) {
            ui = builder.build();
        } else if (ui.isVisible()) {
            return;
        }
        // A fragment found by tag that is not visible is dismissed and replaced with a newly built
        // instance instead of being re-added.
        if (ui.isAdded()) {
            ui.dismiss();
            ui = builder.build();
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(ui, tag);
            // commitAllowingStateLoss lets this run after the state is saved; any exception from
            // the transaction is logged, not thrown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
