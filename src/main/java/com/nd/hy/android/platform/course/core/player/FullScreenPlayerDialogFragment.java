/*
 * Player dialog that fills the app's visible window. On creation it marks itself full screen and
 * calls onEnterFullScreen(). setFullScreen(true) sizes the container to the visible display frame
 * and gives the background the same height. setFullScreen(false), which a back press triggers,
 * finishes the dialog, and finishing calls onExitFullScreen(). A layout listener resizes the
 * container again whenever the visible frame changes.
 */
package com.nd.hy.android.platform.course.core.player;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayerDialogFragment;

public class FullScreenPlayerDialogFragment extends AbsPlayerDialogFragment {

    /**
     * Last size applied to the container, as width then height. Layout passes compare against it
     * so the container is only resized when the frame actually changes.
     */
    private int[] mUsableScreenPrevious = new int[2];

    public static FullScreenPlayerDialogFragment newInstance(Bundle bundle) {
        FullScreenPlayerDialogFragment dialogFragment = new FullScreenPlayerDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFullScreen = true;
        onEnterFullScreen();
    }


    @Override
    public void onBackPressed() {
        setFullScreen(false);
    }

    @Override
    public void finish() {
        // Stops the player before the base class finishes, and leaves full screen only after that.
        mCoursePlayer.stop();
        super.finish();
        onExitFullScreen();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View viewById = getView();

        //纠正全屏时被系统遮挡的界面
        viewById.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mIsFullScreen && getView() != null) {
                    resetLayoutByUsableScreen();
                }
            }
        });
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (mPlatformResource.getType() == ResourceType.VIDEO || mPlatformResource.getType() == ResourceType
                    .NDR_VIDEO) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (mPlatformResource.getType() == ResourceType.DOCUMENT || mPlatformResource.getType() ==
                    ResourceType
                            .NDR_DOCUMENT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (isFullScreen) {
            // The container reference must still be alive here, because get() is used without a
            // null check.
            ViewGroup.LayoutParams layoutParams = mContainerWeakRef.get().getLayoutParams();
            mUsableScreenPrevious = computeUsableScreen();
            layoutParams.width = mUsableScreenPrevious[0];
            layoutParams.height = mUsableScreenPrevious[1];
            mContainerWeakRef.get().setLayoutParams(layoutParams);

            if (mPlayerBackground != null) {
                ViewGroup.LayoutParams backGroundParams = mPlayerBackground.getLayoutParams();
                backGroundParams.height = layoutParams.height;
                mPlayerBackground.setLayoutParams(backGroundParams);
            }

        } else {
            finish();
        }
    }

    /**
     * 根据屏幕高度变化来重设布局
     */
    private void resetLayoutByUsableScreen() {
        // 测量正常情况下的大小
        int[] usableScreen = computeUsableScreen();
        // Only resizes when width or height differ. For example, a frame shrinking from 1080x1920
        // to 1080x1776 resizes the container once, and later passes at 1080x1776 do nothing.
        if (usableScreen[0] != mUsableScreenPrevious[0] || usableScreen[1] != mUsableScreenPrevious[1]) {
            ViewGroup.LayoutParams layoutParams = mContainerWeakRef.get().getLayoutParams();
            layoutParams.width = usableScreen[0];
            layoutParams.height = usableScreen[1];
            mContainerWeakRef.get().setLayoutParams(layoutParams);
            mUsableScreenPrevious = usableScreen;
        }
    }

    /**
     * 获取app的可用屏幕高度
     */
    private int[] computeUsableScreen() {
        // Uses the window's visible display frame while the view exists, and falls back to the
        // full screen size from AndroidUtil before that.
        int[] usableScreenDimen = new int[2];
        Rect r = new Rect();
        if (getView() != null) {
            getView().getWindowVisibleDisplayFrame(r);
            usableScreenDimen[0] = r.width();
            usableScreenDimen[1] = r.height();
        } else {
            usableScreenDimen = AndroidUtil.getScreenDimention(getContext());
        }
        return usableScreenDimen;
    }
}
