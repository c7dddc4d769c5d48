/*
 * Shows DialogFragments without stacking duplicates. The fragment manager is searched by tag, and
 * a visible dialog is left alone. A dialog that is added but not visible is dismissed and replaced
 * by one from the IDialogBuilder. The fragment is then added with a state-loss-tolerant commit.
 * The delayed variant runs the same steps on a SafeAsyncTask, one call at a time and spaced by a
 * pause.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;

public class EleExamCenterDialogUtil {
    public EleExamCenterDialogUtil() {
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(final FragmentManager fm, EleExamCenterDialogUtil.IDialogBuilder<T> builder, String tag) {
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if
                (fragment.isVisible()) {
            return;
        }

        // Reached for a fragment that is added but not visible; dismissing it and building a new
        // instance avoids adding the same fragment object twice.
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }


        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state; any exception is logged rather than thrown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }


    }

    public static <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm, final EleExamCenterDialogUtil.IDialogBuilder<T> builder, final String tag) {
        (new SafeAsyncTask<Void>() {
            public Void call() throws Exception {
                EleExamCenterDialogUtil.safeShowDialogFragmentSleep(fm, builder, tag);
                return null;
            }
        }).execute();
    }

    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentSleep(final FragmentManager fm, EleExamCenterDialogUtil.IDialogBuilder<T> builder, String tag) {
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


        try {
            // The method is synchronized on the class, so this pause keeps the lock and makes
            // queued delayed calls run one after another at least half a second apart.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * Called only when a new instance is needed, so builders should return a fresh fragment each
     * time.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
}
