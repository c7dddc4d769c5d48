/*
 * A ViewPager meant to sit inside a parent that also scrolls. On touch down it stops the parent
 * from intercepting, so horizontal drags reach this pager. Once vertical travel from the down
 * point passes 30 px, it hands interception back so the parent can take the gesture.
 */
package com.erp.android.employee.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>Android ViewPager内部嵌套ViewPager滑动时间冲突控制</p>
 */
public class ViewPagerInViewPager extends ViewPager {
    public ViewPagerInViewPager(Context context) {
        super(context);
    }

    public ViewPagerInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float mLastMotionY;
    private float mDistanceY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            mLastMotionY = ev.getY();
            // The down point is stored as the reference for measuring vertical travel during the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            mDistanceY = Math.abs(ev.getY() - mLastMotionY);
            // Travel is measured from the down point, not the previous move, so 30 px counts the
            // total vertical drift in either direction.
            if(mDistanceY > 30){
                getParent().requestDisallowInterceptTouchEvent(false);
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
