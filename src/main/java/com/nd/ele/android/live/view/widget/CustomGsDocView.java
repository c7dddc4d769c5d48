/*
 * Document view that takes over single-finger drags from its children and reports the show mode of
 * its first child that implements IGSDocView. The down point recorded in onInterceptTouchEvent is
 * the reference for later move events. getShowMode finds and caches the child on demand.
 */
package com.nd.ele.android.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.pdu.IGSDocView;
import com.gensee.view.GSDocViewGx;
import com.nd.sdp.imapp.fix.Hack;

public class CustomGsDocView extends GSDocViewGx {

    private float mDownX;
    private float mDownY;
    private final static int TOUCH_DISTANCE = 5;

    private IGSDocView mPduView;

    public CustomGsDocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomGsDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGsDocView(Context context) {
        super(context);
    }

    /**
     * A move counts as a drag once one pointer is at least TOUCH_DISTANCE (5 px) from the down
     * point on either axis. Returning true then sends the rest of the gesture to this view instead
     * of the children. For example, a down at (100,100) and a move to (103,106) give a Y distance
     * of 6, so the move is intercepted. Moves with two or more pointers go to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if(ev.getPointerCount() <= 1 &&
                        (Math.abs(ev.getX() - mDownX) >= TOUCH_DISTANCE ||
                        Math.abs(ev.getY() - mDownY) >= TOUCH_DISTANCE)){
                    //单指滑动时拦截事件
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The children are searched on every call until a match is found. After that the match stays
     * cached even if the child is later removed, and 0 is returned while none exists.
     */
    public int getShowMode() {
        if (mPduView == null) {
            int count = getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child instanceof IGSDocView) {
                        mPduView = (IGSDocView) child;
                        break;
                    }
                }
            }
        }
        return mPduView != null ? mPduView.getShowMode() : 0;
    }
}
