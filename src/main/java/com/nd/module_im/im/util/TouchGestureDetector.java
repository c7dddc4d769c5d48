/*
 * Sorts a raw MotionEvent stream into gestures and reports them through overridable hooks that do
 * nothing by default; a subclass overrides the ones it needs and passes every event to onTouched.
 * With one finger the stream can produce press feedback, a click, a long click, or a slip in one
 * direction decided on ACTION_UP. A second finger switches to pinch zoom by distance ratio, and a
 * third to zoom by the ratio of the triangle area the fingers span. A long click comes either from
 * a Handler runnable tagged with mPressId or from a MOVE that arrives after the long-click time.
 */
package com.nd.module_im.im.util;

import android.os.Handler;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片视图Touch操作
 */

public abstract class TouchGestureDetector {

    /**
     * 平移临界点的值,大于此值即判断为平移
     */
    private static final int CLICK_CRITICAL_VALUE = 35;

    /**
     * 长按时间
     */
    private static final int LONG_CLICK_TIME = 700;
    /**
     * Set while two fingers are down and onZoom keeps returning true; while it is set, ACTION_UP
     * skips click and slip handling.
     */
    private boolean mbIsDoubleTouch = false;
    /**
     * Set when a third finger lands; MOVE then reports area-ratio zoom until fewer than three
     * pointers remain.
     */
    private boolean mbIsTripleTouch = false;
    /**
     * True from DOWN until the finger moves more than CLICK_CRITICAL_VALUE (35) pixels from the
     * start point or a second finger lands; click and long click both need it.
     */
    private boolean mbCanBeClick = false;
    /**
     * Prevents a second long click within one press; cleared on UP and CANCEL.
     */
    private boolean mbLongClickNotified = false;
    /**
     * True only while a single finger is down; the delayed long-click runnable checks it so that a
     * released or multi-finger press does not fire.
     */
    private boolean mbIsSingleDown = false;
    /**
     * Records that onPress was already sent, so UP knows onReStore must undo it.
     */
    protected boolean mbChangeBackGroundNotified = false;
    /**
     * Passed unchanged to onZoom as its second argument; set only through setSourceComputeValue.
     */
    private float mSourceComputeValue;

    /**
     * 判断触发滑动的临界点
     */
    private float mCriticalXValue;
    /**
     * 判断触发滑动的临界点
     */
    private float mCriticalYValue;

    private float mStartX;
    private float mStartY;
    private float mNowX;
    private float mNowY;
    /**
     * Distance between the first two pointers when the second finger landed; the pinch scale
     * divides by it.
     */
    private float mOriDistance;
    private float mScale;
    /**
     * Triangle area when the third finger landed; divisor for mTripleScale and getFinalTripleZoom.
     */
    private float mOriArea;
    private float mNowArea;
    private float mTripleScale;
    /**
     * Starts at 700 ms; setLongClickTime can only raise it.
     */
    private int mLongClickTime = LONG_CLICK_TIME;
    /**
     * After 100 ms of holding, a MOVE sends onPress once; a quick tap waits the same delay before
     * onReStore.
     */
    private int mChangeBackGroundTime = 100;

    /**
     * Increased on every ACTION_DOWN and ACTION_CANCEL. A pending long-press runnable fires only if
     * no newer press has started and the stream was not cancelled since it was posted.
     */
    private int mPressId = 0;

    /**
     * 每次接收到Touch事件时先调用此方法
     */
    protected void onTouch() {

    }

    public TouchGestureDetector() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 这个方法是完整接收按下到松开过程的事件
     *
     * @param e
     * @return 是否处理了此次事件
     */
    public boolean onTouched(MotionEvent e) {
        // Value returned to the caller; several branches overwrite it with a hook's result, so the
        // last assignment counts.
        boolean bIsReturn = false;
        onTouch();
        // getAction, not getActionMasked, is used, so pointer events keep the pointer index in
        // bits 8 and up; the POINTER cases below depend on that.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = e.getX();
                mStartY = e.getY();
                bIsReturn = onDown(mStartX, mStartY); //是否响应单击状态改变
                mbCanBeClick = true;
                mbIsSingleDown = true;
                mbChangeBackGroundNotified = false;
                ++mPressId;
                // A new Handler per press holds its own copy of the id; it is created on the
                // calling thread, which needs a Looper.
                final LongPressHandler longPressHandler = new LongPressHandler();
                longPressHandler.setPressId(mPressId);
                // Posted with mLongClickTime. It fires only if the finger has
                // stayed within CLICK_CRITICAL_VALUE and no second finger came down.
                longPressHandler.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // A later DOWN or CANCEL raised mPressId, so this runnable belongs to an
                        // older press and must not fire.
                        if (longPressHandler.isStalePress(mPressId)) {
                            return;
                        }
                        // Even with a current id, the long click fires only if the finger never
                        // left the click radius and no second finger landed; UP clears
                        // mbIsSingleDown, so a released finger does not fire.
                        if (mbCanBeClick && mbIsSingleDown) {
                            debug("mbCanBeClick && mbIsSingleDown && mbLongClickNotified=" + mbLongClickNotified);
                            if (!mbLongClickNotified) {
                                debug("mbLongClickNotified=" + mbLongClickNotified);
                                onLongClick(mStartX, mStartY);
                                mbLongClickNotified = true;
                            }
                        }
                    }
                }, mLongClickTime);
                break;
            case MotionEvent.ACTION_MOVE:
                mNowX = e.getX();
                mNowY = e.getY();
                float fDistance = getDistance(mNowX, mNowY, mStartX, mStartY);
                // Example: a move from (0,0) to (30,20) is about 36 px, more than 35, so the press
                // can no longer become a click or a long click.
                if (fDistance > CLICK_CRITICAL_VALUE) {
                    mbCanBeClick = false;
                }
                // onMove is reported on every MOVE whatever mode is active, and its return value
                // is ignored.
                onMove(mStartX, mNowX, mStartY, mNowY);
                if (mbIsTripleTouch) {
                    if (e.getPointerCount() > 2) {
                        mNowArea = getArea(e);
                        // Example: a triangle of area 100 that grows to 150 gives a scale of 1.5.
                        mTripleScale = mNowArea / mOriArea;
                        bIsReturn = onTripleZoom(mTripleScale);
                    } else {
                        mbIsTripleTouch = false;
                    }
                } else if (mbIsDoubleTouch) {
                    if (e.getPointerCount() > 1) {
                        mScale = getDistance(e.getX(0), e.getY(0), e.getX(1), e.getY(1))
                                / mOriDistance;
                        // The subclass's return value decides whether pinch mode continues; false
                        // stops zoom reports until another finger lands.
                        mbIsDoubleTouch = onZoom(mScale, mSourceComputeValue);
                    } else {
                        mbIsDoubleTouch = false;
                    }
                } else if (mbCanBeClick && !mbLongClickNotified) {
                    // Elapsed time since DOWN lets a MOVE itself report the long click, or the
                    // press feedback once 100 ms have passed.
                    long fArgValue = e.getEventTime() - e.getDownTime();
                    if (fArgValue > mLongClickTime) {
                        bIsReturn = onLongClick(mNowX, mNowY);
                        mbLongClickNotified = true;
                    } else if (fArgValue > mChangeBackGroundTime
                            && !mbChangeBackGroundNotified) {
                        onPress(mNowX, mNowY);
                        mbChangeBackGroundNotified = true;
                    }
                }
                break;
            // ACTION_POINTER_DOWN carrying pointer index 1, meaning the second finger landing.
            case MotionEvent.ACTION_POINTER_DOWN | 0x100: {
                /**********双指操作*********/
                int iPointerCount = e.getPointerCount();
                mbIsSingleDown = false;
                if (iPointerCount >= 2) {
                    mOriDistance = getDistance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
                    // onDoubleTouchTown's result only sets the return value; pinch mode starts
                    // either way.
                    bIsReturn = onDoubleTouchTown();
                    mbIsDoubleTouch = true;
                    mbCanBeClick = false;
                } else {
                    mbIsDoubleTouch = false;
                }
                break;
            }
            // The same action with pointer index 2, meaning the third finger landing.
            case MotionEvent.ACTION_POINTER_DOWN | 0x200: {
                /**********三指操作*********/
                int iPointerCount = e.getPointerCount();
                mbIsSingleDown = false;
                if (iPointerCount >= 3) {
                    bIsReturn = onTripleTouchTown();
                    mbIsDoubleTouch = false;
                    mbCanBeClick = false;
                    mbIsTripleTouch = true;
                    // getArea reads three pointers, which the count check above guarantees.
                    mOriArea = getArea(e);
                } else {
                    mbIsTripleTouch = false;
                    mbIsDoubleTouch = false;
                }
                break;
            }
            // Lifting pointer 0 or 1 ends pinch mode; lifting pointer 2 ends area zoom.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_UP | 0x100:
                mbIsDoubleTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_UP | 0X200:
                mbIsTripleTouch = false;
                break;
            case MotionEvent.ACTION_UP:
                /***********单指操作***********/
                mNowX = e.getX();
                mNowY = e.getY();
                mbIsSingleDown = false;
                // Reset so the next press can long-click again.
                mbLongClickNotified = false;
                // After a pinch, UP only clears the flag; no click or slip is reported.
                if (!mbIsDoubleTouch) {
                    // A true result from onUp claims the release, and click and slip detection are
                    // skipped.
                    bIsReturn = onUp(mNowX, mNowY);
                    if (bIsReturn) {
                        //通知状态还原
                        if (mbChangeBackGroundNotified) {

                            onReStore(mNowX, mNowY);
                        }
                        break;
                    } else if (mbCanBeClick && (e.getEventTime() - e.getDownTime() < mLongClickTime)) {
                        bIsReturn = onClick();
                        if (mbChangeBackGroundNotified) {
                            onReStore(mNowX, mNowY);
                        } else {

                            // The tap ended before any press feedback was sent, so feedback is
                            // sent now and undone after mChangeBackGroundTime so it can be seen.
                            onPress(mNowX, mNowY);
                            //由于并没有通知改变背景图,所以要延迟后再进行了状态告知,给视觉效果,延迟时间是变量ChangeBackGroundTime
                            new Handler().postDelayed(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    onReStore(mNowX, mNowY);
                                }
                            }, mChangeBackGroundTime);
                        }

                        // A handled click ends here; otherwise the offsets below may still report
                        // a slip.
                        if (bIsReturn) {
                            break;
                        }
                    }

                    float fXOffSet = mNowX - mStartX;
                    float fYOffSet = mNowY - mStartY;
                    float fAbsXOffSet = Math.abs(fXOffSet);
                    float fAbsYOffSet = Math.abs(fYOffSet);
                    // The larger axis wins and ties go to the vertical check. Example: offsets
                    // (+50, -20) with an X threshold of 30 give onSlipRight(50).
                    if (fAbsXOffSet > fAbsYOffSet) {

                        if (fAbsXOffSet > mCriticalXValue) {
                            if (fXOffSet > 0) {
                                bIsReturn = onSlipRight(fXOffSet);
                            } else {
                                bIsReturn = onSlipLeft(fXOffSet);
                            }
                        }
                    } else {
                        if (fAbsYOffSet > mCriticalYValue) {
                            if (fYOffSet > 0) {
                                bIsReturn = onSlipDown(fYOffSet);
                            } else {
                                bIsReturn = onSlipUp(fYOffSet);
                            }
                        }
                    }

                    //通知状态还原
                    if (mbChangeBackGroundNotified) {
                        onReStore(mNowX, mNowY);
                    }
                } else {
                    mbIsDoubleTouch = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Raising the id stops any pending long click for this press.
                ++mPressId;
                mbIsSingleDown = false;
                mbCanBeClick = false;
                mbLongClickNotified = false;
                break;
            default:
                break;
        }
        return bIsReturn;
    }

    private void debug(String string) {
    }

    /**
     * 这个方法是指设置触发详细操作的平移变量
     *
     * @param fCritcalXValue
     * @param fCriticalYValue
     */

    public void setCriticalValues(float fCritcalXValue, float fCriticalYValue) {
        // Thresholds are compared with the absolute offset on UP; until this is called both are 0,
        // so any nonzero movement reports a slip.
        this.mCriticalXValue = fCritcalXValue;
        this.mCriticalYValue = fCriticalYValue;
    }

    /**
     * 单指按下时,此方法用来响应按下时的后续处理,一般情况下会有动画处理
     *
     * @param fXCoordinate 按下点的x坐标
     * @param fYCoordinte  按下点的y坐标
     * @return 是否做出处理的回应
     */
    protected boolean onDown(float fXCoordinate, float fYCoordinte) {
        return false;
    }

    /**
     * 单指按下并移动时的动作处理
     *
     * @param fStartX 初始坐标
     * @param fNowX   当前坐标
     * @param fStartY 初始坐标
     * @param fNowY   当前坐标
     * @return
     */
    protected boolean onMove(float fStartX, float fNowX, float fStartY, float fNowY) {
        //实现移动
        return false;
    }

    /**
     * 单指抬起后的动作处理
     *
     * @param fXCoordinate 松开点的x坐标
     * @param fYCoordinte  松开点的y坐标
     * @return 是否做出响应动作
     */
    protected boolean onUp(float fXCoordinate, float fYCoordinte) {
        return false;
    }

    /**
     * 双指缩放
     *
     * @param fScale
     * @param fOriValue
     * @return
     */
    protected boolean onZoom(float fScale, float fOriValue) {
        return false;
    }

    /**
     * 根据面积变化率来控制缩放
     * @param fScale
     * @return
     */
    protected boolean onTripleZoom(float fScale) {
        return false;
    }

    /**
     * 双指按下时的处理
     * @return
     */
    protected boolean onDoubleTouchTown() {
        return false;
    }

    /**
     * 三指按下时的处理
     *
     * @return
     */

    protected boolean onTripleTouchTown() {
        return false;
    }

    /**
     * 手指按下后向左平移时的处理
     *
     * @param fOffset 平移的距离
     * @return 是否做出处理的回应
     */
    protected boolean onSlipLeft(float fOffset) {
        return false;
    }

    /**
     * 手指按下后向右平移时的处理
     *
     * @param fOffset 平移的距离
     * @return 是否做出处理的回应
     */
    protected boolean onSlipRight(float fOffset) {
        return false;
    }

    /**
     * 手指按下后向上平移时的处理
     *
     * @param fOffset 平移的距离
     * @return 是否做出处理的回应
     */
    protected boolean onSlipUp(float fOffset) {
        return false;
    }

    /**
     * 手指按下后向下平移时的处理
     *
     * @param fOffset 平移的距离
     * @return 是否做出处理的回应
     */
    protected boolean onSlipDown(float fOffset) {
        return false;
    }

    /**
     * 响应点击事件
     *
     * @return
     */
    protected boolean onClick() {
        return false;
    }

    /**
     * 响应长按事件
     *
     * @param fX
     * @param fY
     * @return
     */
    protected boolean onLongClick(float fX, float fY) {
        return false;
    }


    /**
     * 一般会重载此方法来改变View背景色或者图片resId
     *
     * @param fXCoordinate
     * @param fYCoordinte
     */
    protected void onPress(float fXCoordinate, float fYCoordinte) {

    }

    /**
     * 抬起时调用此方法,此方法一般用来做动画恢复
     *
     * @param fXCoordinate
     * @param fYCoordinte
     */
    protected void onReStore(float fXCoordinate, float fYCoordinte) {

    }


    public void setSourceComputeValue(float mSourceComputeValue) {
        this.mSourceComputeValue = mSourceComputeValue;
    }

    /**
     * 此方法用来获取上次操作后的缩放比例
     *
     * @return
     */
    public float getFinalTripleZoom() {
        // Last MOVE area over the starting area; before any three-finger gesture both are 0 and
        // the result is NaN.
        return mNowArea / mOriArea;
    }

    /**
     * 计算两点之间的距离
     *
     * @param fX1
     * @param fY1
     * @param fX2
     * @param fY2
     * @return
     */
    private float getDistance(float fX1, float fY1, float fX2, float fY2) {
        return (float) Math.sqrt((fX2 - fX1) * (fX2 - fX1)
                + (fY2 - fY1) * (fY2 - fY1));
    }

    /**
     * 计算三个点的面积
     */

    private float getArea(MotionEvent e) {
        // Side lengths of the triangle formed by pointers 0, 1 and 2; the caller must make sure
        // three pointers exist.
        float areaA = getDistance(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
        float areaB = getDistance(e.getX(0), e.getY(0), e.getX(2), e.getY(2));
        float areaC = getDistance(e.getX(1), e.getY(1), e.getX(2), e.getY(2));

        return getArea(areaA, areaB, areaC);
    }


    /**
     * Heron's formula. Example: sides 3, 4 and 5 give d = 6 and an area of sqrt(6*3*2*1) = 6.
     */
    private float getArea(float areaA, float areaB, float areaC) {
        float d = (areaA + areaB + areaC) / 2;
        return (float) Math.sqrt(d * (d - areaA) * (d - areaB) * (d - areaC));
    }

    /**
     * 设置长按时间
     *
     * @param longClickTime 长按时间(大于700ms)
     */
    public void setLongClickTime(int longClickTime) {
        // Values of 700 or less are ignored, so the delay can only be lengthened.
        if (longClickTime > LONG_CLICK_TIME)
            this.mLongClickTime = longClickTime;
    }

    /**
     * Handler that carries the press id of the DOWN that posted its runnable.
     */
    private static class LongPressHandler extends Handler {

        private int pressId;

        private LongPressHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setPressId(int pressId) {
            this.pressId = pressId;
        }

        public boolean isStalePress(int pressId) {
            // True once mPressId has moved on from the id stored when the runnable was posted.
            return this.pressId != pressId;
        }
    }
}
