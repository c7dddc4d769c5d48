/*
 * A FrameLayout that reveals or hides itself from the top down with a 500 ms clip animation. open
 * and close flip the state, tell the listener, and run a Scroller from 0 to 100 or back. The draw
 * path clips the view to that percentage of its height and requests redraws until the scroller
 * ends, then posts VISIBLE or GONE to match the state. Touches are swallowed while animating. When
 * a bottom view is set and shown, only the children are clipped and the background draws in full.
 */
package com.nd.social.lbs.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 动画抽屉
 */
public class DrawerAnimLayout extends FrameLayout {

    private Scroller scroller;
    /**
     * Starts open, so the first open() call does nothing and the first close() animates.
     */
    private boolean opened = true;
    private OnDrawerStateChangeListener listener;
    private View bottomView;

    public DrawerAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void open() {
        if (!opened) {
            opened = true;
            animateDrawer(true);
            if (listener != null) {
                listener.onStateChanged(opened);
            }
        }
    }

    public void close() {
        if (opened) {
            opened = false;
            animateDrawer(false);
            if (listener != null) {
                listener.onStateChanged(opened);
            }
        }
    }

    private void animateDrawer(boolean isOpenLayout) {
        // A closed drawer is GONE and would not draw, so it must be visible for the closing or
        // opening frames to run.
        setVisibility(VISIBLE);
        scroller.abortAnimation();
        if (isOpenLayout) {
            scroller.startScroll(0, 0, 100, 0, 500);
        } else {
            scroller.startScroll(100, 0, -100, 0, 500);
        }
        invalidate();
    }

    public boolean isOpen() {
        return opened;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the scroller runs, children get no events; a clickable layout reports them
        // consumed, otherwise they fall through.
        if(!scroller.isFinished()){
            return isClickable();
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setBottomView(View view){
        this.bottomView = view;
    }

    private boolean isBottomViewShown() {
        return bottomView != null && bottomView.isShown();
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw calls the overridden dispatchDraw; with no bottom view shown that falls
        // through to super.dispatchDraw, so the content is clipped once, here, background
        // included.
        if (isBottomViewShown()) {
            super.draw(canvas);//使用父布局的绘制逻辑
        } else {
            drawClipped(canvas, true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isBottomViewShown()) {
            drawClipped(canvas, false);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    private void drawClipped(Canvas canvas, boolean isDrawBG) {
        // A finished close still takes this branch: currX is 0, the clip height is 0 and nothing
        // shows. Example: currX 40 on a 500 px view clips to the top 200 px.
        if (!scroller.isFinished() || !isOpen()) {
            scroller.computeScrollOffset();
            canvas.save();
            int clipHeight = (int) (scroller.getCurrX() / 100F * getHeight());
            canvas.clipRect(0, 0, getWidth(), clipHeight);
            drawContent(canvas, isDrawBG);
            canvas.restore();
            // The visibility change is posted instead of applied during the view's own draw pass.
            if (scroller.isFinished()) {
                updateVisibility();
            } else {
                postInvalidate();
            }
        } else {
            drawContent(canvas, isDrawBG);
            // updateVisibility compares with the current visibility, so repeated draws post
            // nothing once the state matches.
            updateVisibility();
        }
    }

    private void drawContent(Canvas canvas, boolean isDrawBG){
        if (isDrawBG) {
            super.draw(canvas);//使用父布局的绘制逻辑
        } else {
            super.dispatchDraw(canvas);
        }
    }

    private void updateVisibility(){
        if(isOpen()){
            if(getVisibility() != View.VISIBLE ) {
                postVisibility(VISIBLE);
            }
        }else {
            if(getVisibility() != View.GONE) {
                postVisibility(GONE);
            }
        }
    }

    private void postVisibility(final int visibility){
        post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    setVisibility(visibility);
                }
            });
    }

    public interface OnDrawerStateChangeListener {
        void onStateChanged(boolean opened);
    }
}
