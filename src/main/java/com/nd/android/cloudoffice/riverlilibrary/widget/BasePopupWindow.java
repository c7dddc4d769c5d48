/*
 * A PopupWindow that, with darkening on, animates the host window's alpha from 1.0 to 0.4 over 300
 * ms on each show and back to 1.0 on dismiss. Every show override calls the superclass and then
 * showWithDarkBg. That method installs an internal dismiss listener that restores brightness and
 * then forwards to the listener the caller registered. With darkening off, the caller's listener
 * goes straight to PopupWindow. The window and its LayoutParams are captured at construction and
 * changed in place on every animation frame.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/***
 * 带有背景昏暗的PopupWindow,封装起来以方便使用
 *
 */
public class BasePopupWindow extends PopupWindow {
    private Window window;
    /**
     * The host window's attributes, reused and rewritten on each animation frame.
     */
    private WindowManager.LayoutParams lp;
    private boolean isDarken;//判断是否有背景变暗这个功能
    /**
     * The caller's listener; in darken mode the superclass holds the internal listener instead.
     */
    private OnDismissListener onDismissListener;

    /**
     * This constructor always enables darkening.
     */
    public BasePopupWindow(Context context, Window window) {
        super(context);
        initBaseParams(window, true);
        initBaseView();
    }

    public BasePopupWindow(Context context, Window window, boolean isDarken) {
        super(context);
        initBaseParams(window, isDarken);
        initBaseView();
    }

    /**
     * 初始化参数
     */
    private void initBaseParams(Window window, boolean isDarken) {
        this.window = window;
        lp = window.getAttributes();
        this.isDarken = isDarken;
    }

    /**
     * 初始化选中框的样式
     */
    private void initBaseView() {
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        showWithDarkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        showWithDarkBg();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        showWithDarkBg();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showWithDarkBg();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        // In darken mode the listener is not passed up, because that would replace the internal
        // listener that restores brightness; the internal one calls it instead.
        if (!isDarken) {
            super.setOnDismissListener(onDismissListener);
        }
    }

    private void showWithDarkBg() {
        if (isDarken) {
            changeLight2Show();
            //侦听消失事件
            super.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeLight2close();
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * 关闭时的动画效果
     */
    private void changeLight2close() {
        // Runs from 0.4 back to 1.0 over 300 ms.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1.0f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated alpha into lp and reapplies it to the window.
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
                issueCompatible(window,lp.alpha);
            }
        });
    }

    /**
     * 打开popupWindow的显示效果
     */
    private void changeLight2Show() {
        ValueAnimator animation = ValueAnimator.ofFloat(1.0f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
                issueCompatible(window,lp.alpha);
            }
        });
    }

    /**
     * 背景完全不透明时清除变暗标记，否则加上
     */
    private void issueCompatible(Window window,float bgAlpha) {
        // Example: a mid-animation value of 0.7 adds FLAG_DIM_BEHIND, and the final value 1.0
        // clears it.
        if (bgAlpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
