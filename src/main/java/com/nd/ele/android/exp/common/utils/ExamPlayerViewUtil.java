/*
 * Fragment helpers. addFragment places a fragment in a container view. safeShowDialogFragment
 * shows a dialog fragment under a tag, keeps at most one showing instance per tag, and builds new
 * instances only through the IDialogBuilder.
 */
package com.nd.ele.android.exp.common.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ExamPlayerViewUtil {
    /***
     * 添加fragment
     * @param fragmentManager
     * @param fragment
     * @param containerViewId
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment,
                                   @IdRes int containerViewId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever the container already holds. A plain commit throws if the host
        // has already saved its state.
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }


    /***
     * 构建器
     * @param <T>
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> builder,
                                                                         String tag) {
        T frag = (T) fragmentManager.findFragmentByTag(tag);

        if (frag == null) {//为空,调用构造器创建
            frag = builder.build();

        } else if (frag.isVisible()) {//存在,并且可见返回
            return;
        }

        // A fragment that is added but not visible is dismissed and rebuilt, so the builder can
        // run even when an instance exists.
        if (frag.isAdded()) {//已加入过,dismiss,并重新创建
            frag.dismiss();
            frag = builder.build();
        }
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(frag, tag);
            // commitAllowingStateLoss allows showing after state is saved, at the cost of the
            // dialog not being restored. Any other exception is caught and printed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
