/*
 * Lets an image view be dragged by a finger inside its parent while it still acts as a normal
 * clickable view for short touches. A touch-down records the start point, the last point and the
 * parent's size. Moves past a small threshold from the start shift the view by the finger delta,
 * clamped so the view stays inside the parent. isDrag decides both whether to move and whether an
 * event is consumed here or passed to the superclass, which handles clicks.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.imapp.fix.Hack;

public class DragImageView extends AppCompatImageView {
    private static final String TAG = "DragImageView";
    /**
     * 父布局高度
     */
    private int mParentHeight;
    /**
     * 父布局宽度
     */
    private int mParentWidth;
    /**
     * 上次记录的x坐标
     */
    private int mLastX;
    /**
     * 上次记录的y坐标
     */
    private int mLastY;
    /**
     * 按下时的初始坐标
     */
    private int mFirstX;
    private int mFirstY;

    public DragImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves during the drag, and
        // view-relative coordinates would shift under the finger.
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = x;
                mFirstY = y;
                //按下时坐标
                mLastX = x;
                mLastY = y;
                // The parent size is read at each touch-down so a relaid-out parent is picked up.
                // With no parent, the earlier values stay (0 until first set), and moves are then
                // ignored.
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    mParentHeight = parent.getHeight() ;
                    mParentWidth = parent.getWidth() ;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag(x, y)) {
                    break;
                }
                // Without a measured parent the clamping bounds would be meaningless, so the view
                // does not move.
                if (mParentHeight <= 0 || mParentWidth <= 0) {
                    break;
                }
                //偏移量
                int dx = x - mLastX;
                int dy = y - mLastY;
                //控件新位置
                float l = getX() + dx;
                float r = getY() + dy;

                //左上右下不得越界
                if (l < 0) {
                    l = 0;
                } else if (l > mParentWidth - getWidth()) {
                    l = mParentWidth - getWidth();
                }

                if (r < 0) {
                    r = 0;
                } else if (r > mParentHeight - getHeight()) {
                    r = mParentHeight - getHeight();
                }
                //调整位置
                setX(l);
                setY(r);
                //记录此事坐标
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A dragged release is consumed here and never reaches the superclass, so the
                // pressed state the superclass may have set at touch-down is dropped here.
                if (isDrag(x, y)) {
                    setPressed(false);
                }
                break;
        }
        // Once the threshold is passed the event is consumed here; otherwise the superclass
        // handles it, so short taps still click. A touch-down is always zero distance from itself,
        // so it always reaches the superclass.
        return isDrag(x, y) || super.onTouchEvent(event);
    }

    /**
     * Compares the distance from the touch-down point on each axis with 5 dp as returned by
     * dpToPx. If that gives 10, a 10 px move on either axis counts as a drag and 9 px does not.
     * Each call also logs the distances.
     */
    private boolean isDrag(int x, int y) {
        int vxDifference = 5;
        int vertical = x - mFirstX;
        int level = y - mFirstY;
        int diff = ResourceUtils.dpToPx(getContext(), vxDifference);
        ExpLog.d(TAG, "dx=" + vertical + "; dy=" + level + "; diff=" + diff);
        return Math.abs(level) >= diff || Math.abs(vertical) >= diff;
    }

}
