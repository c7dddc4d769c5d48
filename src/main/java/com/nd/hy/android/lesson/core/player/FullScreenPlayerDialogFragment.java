/*
 * Shows the course player as a dialog that fills the whole usable screen from the moment it is
 * created. onCreate marks the fragment as full screen. A global layout listener then keeps the
 * player container sized to the window's visible display frame, so the container follows changes
 * such as a soft keyboard opening. setFullScreen picks the activity orientation from the resource
 * type and, when entering, sizes the container and background. Leaving is done by closing the
 * dialog, which stops the player and calls onExitFullScreen after the base finish.
 */
package com.nd.hy.android.lesson.core.player;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.lesson.core.model.ResourceType;
import com.nd.hy.android.lesson.core.player.base.AbsPlayerDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 全屏展示的播放器页面
 */
public class FullScreenPlayerDialogFragment extends AbsPlayerDialogFragment {

    /**
     * Last [width, height] applied to the container. It holds two zeros after onCreate, so the
     * first layout pass with a non-empty frame resizes the container unless setFullScreen(true)
     * has already stored a size.
     */
    private int[] mUsableScreenPrevious;

    public FullScreenPlayerDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static FullScreenPlayerDialogFragment newInstance(Bundle args) {
        FullScreenPlayerDialogFragment fragment = new FullScreenPlayerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the view exists, so the layout listener registered in
        // onViewCreated acts from its very first pass.
        mIsFullScreen = true;
        // 适配
        onEnterFullScreen();
        mUsableScreenPrevious = new int[2];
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
                // This runs on every global layout pass. The getView() check skips passes once the
                // view is gone. resetLayoutByUsableScreen only calls setLayoutParams when the size
                // really changed, which stops each resize from triggering another needless one.
                if (mIsFullScreen && getView() != null) {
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
        // Example: with a stored size of 1080x1920, a keyboard that leaves a 1080x1100 visible
        // frame makes the heights differ. The container becomes 1080x1100 and that pair is stored;
        // a pass with an unchanged frame falls through.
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
     *
     * @return [0]Width：有效宽度，[1]Height：有效高度
     */
    private int[] computeUsableScreen() {
        int[] usableScreenDimen = new int[2];
        Rect r = new Rect();
        // getWindowVisibleDisplayFrame fills r with the part of the window not covered by system
        // decoration such as the status bar or an open soft keyboard. Without a view, the
        // AndroidUtil screen dimensions are used instead.
        if (getView() != null) {
            getView().getWindowVisibleDisplayFrame(r);
            usableScreenDimen[0] = r.width();
            usableScreenDimen[1] = r.height();
        } else {
            usableScreenDimen = AndroidUtil.getScreenDimention(getContext());
        }

        return usableScreenDimen;
    }

    @Override
    public void onBackPressed() {
        // Back does not simply dismiss the dialog: setFullScreen(false) ends in finish, which
        // stops playback and runs the exit hook.
        setFullScreen(false);
    }

    @Override
    public void finish() {
        // Playback is stopped before the base finish, and onExitFullScreen runs last, after the
        // dialog has been closed.
        mCoursePlayer.stop();
        super.finish();
        onExitFullScreen();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Video resources may rotate between both landscape directions, documents follow the
            // sensor freely, and any other type is logged and forced to portrait.
            if (mPlatformResource.getType() == ResourceType.LESSON_VIDEO
                    || mPlatformResource.getType() == ResourceType.LESSON_NDR_VIDEO) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (mPlatformResource.getType() == ResourceType.LESSON_DOCUMENT
                    || mPlatformResource.getType() == ResourceType.LESSON_NDR_DOCUMENT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                Log.w("SimplePlayerDialog", "ResourceType error, " + mPlatformResource.getType());
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        ViewGroup.LayoutParams layoutParams;
        if (isFullScreen) {
            layoutParams = mContainerWeakRef.get().getLayoutParams();
            int[] usableScreen = computeUsableScreen();
            // Storing the measured size here makes the next layout pass see no change, so it
            // leaves the container alone.
            mUsableScreenPrevious = usableScreen;
            layoutParams.width = usableScreen[0];
            layoutParams.height = usableScreen[1];
            mContainerWeakRef.get().setLayoutParams(layoutParams);
            // Only the background's height follows the container; its width is left as it is.
            if(mPlayerBackground != null){
                ViewGroup.LayoutParams lp = mPlayerBackground.getLayoutParams();
                lp.height = layoutParams.height;
                mPlayerBackground.setLayoutParams(lp);
            }
        } else {
            finish();
        }
    }

}
