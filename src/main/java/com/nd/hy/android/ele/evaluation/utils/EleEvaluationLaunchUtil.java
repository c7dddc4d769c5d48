/*
 * Entry points that let host code open the evaluation list screen or the write-evaluation dialog.
 * Launching the list stores the permission flag in the global EleEvaluationConfig. It then passes
 * the target, custom ID and custom type in a Bundle to ContainerActivity, which shows the screen
 * chosen by MenuFragmentTag.EvaluationFragment. Writing goes through
 * ViewUtil.safeShowDialogFragment with a builder, so the dialog is created inside that call and
 * shown under WriteEvaluationDialogFragment.TAG. The shorter overloads fill in defaults:
 * evaluation is allowed, and no listener is set.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.listener.OnWriteEvaluationListener;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.ele.evaluation.view.evaluation.WriteEvaluationDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Title: 启动评论界面<br>
 *
 */
public class EleEvaluationLaunchUtil {

    public EleEvaluationLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动评论列表
     *
     * @param context
     * @param targetId 评论对象ID
     * @param customId 第三方业务ID，如课程ID
     * @param customType 第三方业务类型
     */
    public static void launchList(Context context, String targetId, String customId, String customType){
        launchList(context, targetId, customId, customType, true);
    }

    /**
     * 启动评论列表
     *
     * @param context
     * @param targetId 评论对象ID
     * @param customId 第三方业务ID，如课程ID
     * @param customType 第三方业务类型
     * @param canUserEvaluate 用户是否可以评论
     */
    public static void launchList(Context context, String targetId, String customId, String customType,
                                  boolean canUserEvaluate){
        // The flag is shared config rather than a per-launch argument, so each launch overwrites
        // the value left by the previous one.
        EleEvaluationConfig.getInstance().setCanUserEvaluate(canUserEvaluate);

        Bundle bundle = new Bundle();
        // The keys target_id, custom_id and custom_type form the contract with the fragment that
        // reads these arguments, so they have to change together with it; a null ID is simply
        // stored as null.
        bundle.putString("target_id", targetId);
        bundle.putString("custom_id", customId);
        bundle.putString("custom_type", customType);
        ContainerActivity.start(context, MenuFragmentTag.EvaluationFragment, bundle);
    }

    /**
     * 写评论
     *
     * @param fragmentManager
     * @param targetId 评论对象ID
     * @param customId 第三方业务ID，如课程ID
     * @param customType 第三方业务类型
     */
    public static void writeEvaluation(FragmentManager fragmentManager, final String targetId, final String customId, final String customType){
        writeEvaluation(fragmentManager, targetId, customId, customType, null);
    }

    /**
     * 写评论
     *
     * @param fragmentManager
     * @param targetId 评论对象ID
     * @param customId 第三方业务ID，如课程ID
     * @param customType 第三方业务类型
     * @param listener 写评论的回调，可为空
     */
    public static void writeEvaluation(FragmentManager fragmentManager, final String targetId, final String customId,
                                       final String customType, final OnWriteEvaluationListener listener){
        ViewUtil.safeShowDialogFragment(fragmentManager,new ViewUtil.IDialogBuilder<WriteEvaluationDialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public WriteEvaluationDialogFragment build() {
                // build runs as a callback, so the fragment is only created when
                // safeShowDialogFragment asks for it.
                WriteEvaluationDialogFragment dialogFragment = WriteEvaluationDialogFragment.newInstance(targetId, customId, customType);
                // For a null listener setListener is never called, so the dialog keeps whatever
                // listener it sets up itself.
                if(listener != null){
                    dialogFragment.setListener(listener);
                }
                return dialogFragment;
            }
        }, WriteEvaluationDialogFragment.TAG);
    }

}
