/*
 * Shows an exercise page inside the course player by creating the Fragment class stored in the
 * course info's extra data under BK_EXERCISE_CLASS. open puts the ResourceProvider into the new
 * fragment's arguments, records the fragment's simple class name in the static TAG, and swaps the
 * fragment into the player view's container. stop uses TAG to find that fragment again and remove
 * it. start first removes any earlier exercise fragment, then hides the cover view and forces
 * portrait, non-fullscreen display.
 */
package com.nd.hy.android.platform.course.core.player.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.core.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.core.player.widget.CoursePlayer;

/**
 * 习题播放器
 */
public class ExercisePlayer extends AbsPlayer {

    /**
     * Key in the course info's extra data map. Its value must be a Class object for a Fragment
     * subclass.
     */
    public static final String BK_EXERCISE_CLASS = "bk_exercise_class";

    /**
     * open sets this, and stop uses it to find the fragment. Because it is static, every instance
     * shares it, and the latest open overwrites it.
     */
    public static String TAG;

    public ExercisePlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
    }

    public void start() {
        // Removes the fragment a previous open added before the page is reset, so two exercise
        // fragments never stack.
        stop();
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDelegate.setFullScreen(false);
    }

    public void stop() {
        try {
            Fragment fragment = mDelegate.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state; any exception is only logged.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Ln.e(e);
        }

    }

    @Override
    public void open(ResourceProvider contentProvider) {

        PlatformCourseInfo platformCourseInfo = contentProvider.getPlatformCourseInfo();
        // A missing entry means nothing is shown, and the method returns after logging an error.
        Class<? extends Fragment> fClass = (Class<? extends Fragment>) platformCourseInfo.getExData().get(BK_EXERCISE_CLASS);
        if (fClass == null) {
            Ln.e("未配置练习准备页！");
            return;
        }
        Fragment fragment = null;
        try {
            // newInstance needs an accessible no-argument constructor. Reflection failures are
            // only printed, which leaves fragment null.
            fragment = fClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            Ln.e("Exercise Fragment Create Fail! " + fClass.getName());
        } else {
            try {
                Bundle bundle = new Bundle();
                // The provider is Serializable, which is what lets it travel inside the Bundle
                // under the key "exercise_provider".
                bundle.putSerializable("exercise_provider", contentProvider);
                fragment.setArguments(bundle);
                TAG = fragment.getClass().getSimpleName();
                FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
                // replace drops whatever fragment currently sits in the container whose id is the
                // player view's id.
                ft.replace(mCoursePlayer.getId(), fragment, TAG);
                ft.commitAllowingStateLoss();

            } catch (Exception e) {
                Ln.e(e);
            }
        }
    }


    /**
     * Arguments passed here are ignored.
     */
    @Override
    public void setArguments(Bundle bundle) {

    }
}
