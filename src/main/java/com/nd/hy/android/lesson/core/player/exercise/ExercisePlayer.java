/*
 * Plays an exercise resource by showing a fragment instead of media: open reads the fragment class
 * from the course info's extra data, instantiates it, hands it the ResourceProvider and puts it in
 * place through the container's fragment manager. start first removes any earlier exercise
 * fragment and switches the container to portrait, non-full-screen mode; stop removes the fragment
 * by the last tag recorded.
 */
package com.nd.hy.android.lesson.core.player.exercise;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.base.AbsPlayer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.widget.CoursePlayer;
import com.nd.sdp.imapp.fix.Hack;

public class ExercisePlayer extends AbsPlayer{

    public final static String BK_EXERCISE_CLASS = "bk_exercise_class";

    public ExercisePlayer(ICoursePlayerContainer delegate, CoursePlayer coursePlayer) {
        super(delegate, coursePlayer);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Static, so every ExercisePlayer shares the last tag set by open; stop finds the fragment
     * only by this value.
     */
    public static String TAG;


    @Override
    public void setArguments(Bundle bundle) {

    }

    @Override
    public void start() {
        // Removes an exercise fragment left from an earlier open before the cover is hidden and
        // the display reset.
        stop();
        if (mCoverView != null) {
            mCoverView.setVisibility(View.GONE);
        }
        mDelegate.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDelegate.setFullScreen(false);
    }

    @Override
    public void stop() {
        try {
            Fragment fragment = mDelegate.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment != null) {
                FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    @Override
    public void open(ResourceProvider contentProvider) {

        PlatformCourseInfo info = contentProvider.getPlatformCourseInfo();
        // The class must be stored under BK_EXERCISE_CLASS in the course's extra data; a value
        // that is not a Class throws ClassCastException here.
        Class<? extends Fragment> fClass = (Class<? extends Fragment>) info.getExData().get(BK_EXERCISE_CLASS);
        if(fClass == null) {
            Ln.e("未配置练习准备页！");
            return;
        }

        Fragment fragment = null;
        try {
            // Needs an accessible no-argument constructor; a failure is only printed and ends at
            // the null check below.
            fragment = fClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (fragment == null) {
            Ln.e("Exercise Fragment Create Fail! " + fClass.getName());
            return;
        }

        try {
            Bundle b = new Bundle();
            b.putSerializable("exercise_provider", contentProvider);
            fragment.setArguments(b);
            TAG = fragment.getClass().getSimpleName();
            FragmentTransaction ft = mDelegate.getSupportFragmentManager().beginTransaction();
            // The player widget's id serves as the container, so the new fragment replaces any
            // fragment already in that view; the provider reaches it under the "exercise_provider"
            // key.
            ft.replace(mCoursePlayer.getId(), fragment, TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }
}
