/*
 * Hosts the course player in a resizable container that starts at a minimum size and can switch to
 * full screen. setFullScreen swaps the container between the usable screen size and mMinWidth by
 * mMinHeight, turns the activity through changeOrientation, matches the background height, and
 * then runs the enter or exit hook. While in full screen, a global layout listener resizes the
 * container whenever the visible display frame changes, for example when a soft keyboard opens.
 * Back leaves full screen first and only closes the dialog from the small layout.
 */
package com.nd.hy.android.lesson.core.player;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 拥有实体容器来管理尺寸变更的播放器页面
 */
public class SimplePlayerDialogFragment extends AbsPlayerDialogFragment {

    /**
     * Last [width, height] given to the container in full screen. It starts as zeros and is
     * refreshed on each entry into full screen.
     */
    private int[] mUsableScreenPrevious = new int[2];

    public SimplePlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static SimplePlayerDialogFragment newInstance(Bundle args) {
        SimplePlayerDialogFragment fragment = new SimplePlayerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 监听布局变化（如软键盘的弹出与退出），全屏时按有效屏幕尺寸重置容器
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                // Outside full screen the listener does nothing, so the container keeps its
                // minimum size even if the visible frame changes.
                if (mIsFullScreen &&  getView() != null) {
                    resetLayoutByUsableScreen();
                }
            }
        });
    }

    /**
     * 按有效屏幕尺寸重置容器布局，避免输入框、软对话框等无法完全显示。
     */
    private void resetLayoutByUsableScreen() {
        // 计算软键盘弹出时的有效尺寸，若与上次计算的不一致时，重置容器的布局尺寸。
        int[] usableScreen = computeUsableScreen();
        // Example: entering at 1920x1080 stores that pair. A keyboard that cuts the visible height
        // to 600 makes the heights differ, so the container becomes 1920x600 and 1920x600 is
        // stored.
        if (usableScreen[0] != mUsableScreenPrevious[0] || usableScreen[1] != mUsableScreenPrevious[1]) {
            ViewGroup.LayoutParams layoutParams = mContainerWeakRef.get().getLayoutParams();
            layoutParams.width = usableScreen[0];
            layoutParams.height = usableScreen[1];
            mContainerWeakRef.get().setLayoutParams(layoutParams);
            mUsableScreenPrevious = usableScreen;
        }
    }

    /**
     * 计算屏幕有效的尺寸，当全屏并且软键盘弹出时，计算器结果可能异于默认尺寸。
     * @return [0]Width：有效宽度，[1]Height：有效高度
     */
    private int[] computeUsableScreen() {
        int[] usableScreenDimen = new int[2];
        Rect r = new Rect();
        // The visible display frame leaves out system decoration and an open soft keyboard.
        // Without a view, the AndroidUtil screen dimensions are used instead.
        if (getView() != null) {
            getView().getWindowVisibleDisplayFrame(r);
            usableScreenDimen[0] = r.width();
            usableScreenDimen[1] = r.height();
        }else {
            usableScreenDimen = AndroidUtil.getScreenDimention(getContext());
        }

        return usableScreenDimen;
    }

    @Override
    public void onBackPressed() {
        if (!isFullScreen()) {
            stop();
            finish();
        } else {
            // For a course id of 42 the context id is "course:42". The exit event is recorded
            // before the layout changes.
            String contextId = "course:" + mPlatformCourseInfo.getCourseId();
            CourseAnalyticsUtil.ele2CourseVideoFullScreenExit(
                    mPlatformResource.getResourceId(),
                    contextId);
            setFullScreen(false);
        }
    }

    @Override
    public void start(Bundle params) {
        super.start(params);
        // The auto flag is cleared after use, so only the first start enters full screen by
        // itself; later start calls keep the current mode.
        if (mIsAutoFullScreen) {
            setFullScreen(true);
            mIsAutoFullScreen = false;
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        ViewGroup.LayoutParams layoutParams = mContainerWeakRef.get().getLayoutParams();
        // Entering rotates the activity before measuring, while leaving shrinks the container
        // first and rotates afterwards.
        if (mIsFullScreen) {
            changeOrientation(isFullScreen);
            int[] usableScreen = computeUsableScreen();
            // Storing the measured size keeps the next layout pass from resetting the container to
            // the same values.
            mUsableScreenPrevious = usableScreen;
            layoutParams.width = usableScreen[0];
            layoutParams.height = usableScreen[1];
            mContainerWeakRef.get().setLayoutParams(layoutParams);
        } else {
            layoutParams.width = mMinWidth;
            layoutParams.height = mMinHeight;
            mContainerWeakRef.get().setLayoutParams(layoutParams);
            changeOrientation(isFullScreen);
        }
        // In both directions the background takes the height that layoutParams now holds, either
        // the usable screen height or mMinHeight.
        if(mPlayerBackground != null){
            ViewGroup.LayoutParams lp = mPlayerBackground.getLayoutParams();
            lp.height = layoutParams.height;
            mPlayerBackground.setLayoutParams(lp);
        }
        if (isFullScreen) {
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }
    }

    private void changeOrientation(boolean isFullScreen) {
        // Videos use sensor landscape in full screen and portrait otherwise. Documents use the
        // free sensor orientation in full screen and portrait otherwise. Any other type is logged
        // and set to portrait in both modes.
        if (mPlatformResource.getType() == ResourceType.LESSON_VIDEO
                || mPlatformResource.getType() == ResourceType.LESSON_NDR_VIDEO) {
            getActivity().setRequestedOrientation(isFullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mPlatformResource.getType() == ResourceType.LESSON_DOCUMENT
                || mPlatformResource.getType() == ResourceType.LESSON_NDR_DOCUMENT) {
            if (isFullScreen) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
