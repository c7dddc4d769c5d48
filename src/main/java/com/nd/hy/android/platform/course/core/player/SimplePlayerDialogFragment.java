/*
 * Concrete player that switches its container between a fixed minimum size and the window's
 * currently visible area, and picks the screen orientation by resource type. setFullScreen records
 * the mode and sizes the container, giving the optional background view the same height. It then
 * calls the base class's enter or exit hook. While full screen, a global layout listener measures
 * the visible frame on every layout pass and resizes only when the size has changed. Back press
 * leaves full screen first and closes the player only from windowed mode.
 */
package com.nd.hy.android.platform.course.core.player;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.core.utils.CourseCoreAnalyticsUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {
    /**
     * Last visible-area size applied in full screen, as width then height; starts at 0,0 until
     * setFullScreen(true) stores a real measurement.
     */
    private int[] mUsableScreenPrevious = new int[2];

    public SimplePlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The bundle becomes the fragment's arguments; AbsPlayerDialogFragment.start replaces their
     * contents when given a saved state.
     */
    public static SimplePlayerDialogFragment newInstance(Bundle bundle) {
        SimplePlayerDialogFragment playerDialog = new SimplePlayerDialogFragment();
        playerDialog.setArguments(bundle);
        return playerDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //view的尺寸发生变化时调整layout
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                // Windowed mode keeps mMinWidth and mMinHeight, so only full screen tracks the
                // visible frame; the null check covers layout callbacks after the view is gone.
                if (!mIsFullScreen || getView() == null) {
                    return;
                }
                resetLayoutByUsableScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!isFullScreen()) {
            stop();
            finish();
        } else {
            // The analytics context id prefixes the course id, e.g. course id 42 gives
            // "course:42".
            String contextId = "course:" + mPlatformCourseInfo.getCourseId();
            CourseCoreAnalyticsUtil.ele2CourseVideoFullScreenExit(mPlatformResource.getResourceId(), contextId);
            setFullScreen(false);
        }
    }

    @Override
    public void start(Bundle savedInstanceState) {
        super.start(savedInstanceState);
        // super.start has already applied mIsFullScreen, so this switches to full screen on top of
        // it. Clearing the flag makes it take effect once per value set.
        if (mIsAutoFullScreen) {
            setFullScreen(true);
            mIsAutoFullScreen = false;
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mIsFullScreen = fullScreen;
        // LayoutParams are changed in place and then reassigned through setLayoutParams, which
        // requests a new layout with the new size.
        ViewGroup.LayoutParams containerParams = mContainerWeakRef.get().getLayoutParams();
        // Entering switches orientation before measuring the visible area. Leaving restores the
        // minimum size first and then returns to portrait.
        if (mIsFullScreen) {
            changeOrientation(fullScreen);
            int[] screenSize = computeUsableScreen();
            // Storing this size lets the layout listener skip resizing while the visible frame
            // stays the same.
            mUsableScreenPrevious = screenSize;
            containerParams.width = screenSize[0];
            containerParams.height = screenSize[1];
            mContainerWeakRef.get().setLayoutParams(containerParams);
        } else {
            containerParams.width = mMinWidth;
            containerParams.height = mMinHeight;
            mContainerWeakRef.get().setLayoutParams(containerParams);
            changeOrientation(fullScreen);
        }
        if (mPlayerBackground != null) {
            ViewGroup.LayoutParams bgLp = mPlayerBackground.getLayoutParams();
            // Only the background's height follows the container; its width is left unchanged.
            bgLp.height = containerParams.height;
            mPlayerBackground.setLayoutParams(bgLp);
        }
        if (fullScreen) {
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }
    }

    /**
     * Videos use sensor landscape in full screen and documents follow the sensor freely. Any other
     * type is forced to portrait in both modes, with a warning logged.
     */
    private void changeOrientation(boolean fullScreen) {
        // 资源类型为视频或者微课
        if (mPlatformResource.getType() == ResourceType.VIDEO ||
                mPlatformResource.getType() == ResourceType.NDR_VIDEO) {
            // 切换到全屏使用随传感器的横屏，退出全屏使用竖屏
            getActivity().setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mPlatformResource.getType() == ResourceType.DOCUMENT ||
                mPlatformResource.getType() == ResourceType.NDR_DOCUMENT) {
            // 切换到全屏使用跟随模式，退出全屏使用竖屏
            getActivity().setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // 不确定的资源类型，统一使用竖屏
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void resetLayoutByUsableScreen() {
        int[] usableScreen = computeUsableScreen();
        // Example: rotating from 1920x1080 to 1080x1920 changes both entries, so the container is
        // resized and the new pair stored. An identical pair does nothing, which avoids setting
        // the same size on every layout pass.
        if (usableScreen[0] != mUsableScreenPrevious[0] || usableScreen[1] != mUsableScreenPrevious[1]) {
            ViewGroup.LayoutParams containerParams = mContainerWeakRef.get().getLayoutParams();
            containerParams.width = usableScreen[0];
            containerParams.height = usableScreen[1];
            mContainerWeakRef.get().setLayoutParams(containerParams);
            mUsableScreenPrevious = usableScreen;
        }
    }

    /**
     * The visible display frame leaves out window areas covered by system decorations, so its size
     * can change while full screen. Without a view, the screen dimensions from AndroidUtil are
     * used instead.
     */
    private int[] computeUsableScreen() {
        int[] screenSize = new int[2];
        Rect rect = new Rect();
        // 计算可用屏幕大小，这个会变化
        if (getView() != null) {
            getView().getWindowVisibleDisplayFrame(rect);
            screenSize[0] = rect.width();
            screenSize[1] = rect.height();
        } else {
            screenSize = AndroidUtil.getScreenDimention(getContext());
        }
        return screenSize;
    }
}
