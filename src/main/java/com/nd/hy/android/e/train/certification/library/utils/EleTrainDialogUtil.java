/*
 * Shows a DialogFragment under a tag without stacking duplicates: each show looks the tag up,
 * returns if that dialog is visible, rebuilds it if it is added but hidden, then adds it with a
 * state-loss-tolerant commit and logs any exception. The delayed variant runs the sleeping variant
 * on a SafeAsyncTask, whose class-wide lock and 500 ms pause space out successive shows.
 */
package com.nd.hy.android.e.train.certification.library.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;

public class EleTrainDialogUtil {

    /**
     * The builder is called at most once per show, only when no usable instance exists under the
     * tag.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String fag) {
        FragmentTransaction ft;
        T dialog = (T) fm.findFragmentByTag(fag);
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
            ft = fm.beginTransaction();
            ft.add(dialog, fag);
            // commitAllowingStateLoss does not throw when the host's state is already saved.
            ft.commitAllowingStateLoss();
        } catch (Exception exception) {
            Ln.e(exception);
        }
    }

    public static <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm, final IDialogBuilder<T> builder, final String fag) {
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                safeShowDialogFragmentSleep(fm, builder, fag);
                return null;
            }
        }.execute();
    }

    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentSleep(FragmentManager fm, IDialogBuilder<T> builder, String fag) {
        FragmentTransaction ft;
        T dialog = (T) fm.findFragmentByTag(fag);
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
            ft = fm.beginTransaction();
            ft.add(dialog, fag);
            ft.commitAllowingStateLoss();
        } catch (Exception exception) {
            Ln.e(exception);
        }
        try {
            // The sleep runs while the class lock is held, so a queued call's tag lookup starts at
            // least 500 ms after this commit.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
