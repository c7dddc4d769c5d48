/*
 * A ViewPager that ignores IllegalArgumentException during touch interception and turns taps near
 * its edges into page turns. Taps within a margin of the left or top edge go back one page. Taps
 * near the right or bottom edge go forward. Other taps are sent to the notification service as a
 * single tap. Every tap-driven page turn first asks the service whether to cancel it, and the
 * service is looked up by the id set in setAppId(). The margins come from the measured size and
 * are recomputed on size changes and after the layout that follows each measureTapPageMargin()
 * call.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.nd.sdp.android.ele.large.image.view.LargeImageView;
import com.nd.sdp.ele.android.reader.core.NotificationService;

/**
 * 重写该类屏蔽onInterceptTouchEvent中抛出的IllegalArgumentException
 */
public class HackyViewPager extends ViewPager implements LargeImageView.OnViewTapListener {

    private int tapPageMarginX;
    private int tapPageMarginY;

    private boolean tapEnabled = true;

    private String mAppId;

    public HackyViewPager(Context context) {
        super(context);

        measureTapPageMargin();
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        measureTapPageMargin();
    }

    /**
     * Registers a one-shot layout listener that recomputes the margins once the pager has been
     * measured and then removes itself, so each call costs a single recalculation.
     */
    public void measureTapPageMargin() {
        getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                calculateTapPageMargin();
                                // removeOnGlobalLayoutListener exists only from API 16, so older
                                // devices use the older method name.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateTapPageMargin();
    }

    private void calculateTapPageMargin() {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        tapPageMarginX = convertMargin(viewWidth);
        tapPageMarginY = convertMargin(viewHeight);
    }

    /**
     * Starting from the size itself, the lower bound of 100 is always undone by the one-fifth cap,
     * so for any non-negative size the result is size/5. For example, 1080 gives 216, and 50 is
     * raised to 100 and then capped to 10.
     */
    private int convertMargin(int win) {
        int margin = win;
        if (margin < 100) {
            margin = 100;
        }
        if (margin > win / 5) {
            margin = win / 5;
        }
        return margin;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false after the exception leaves the event to the child view instead of
        // letting the pager take it over.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onViewTap(MotionEvent event) {
        if (!tapEnabled) {
            return;
        }

        // Horizontal edges are checked first, so a corner tap is decided by x. At 1080 px wide
        // with a 216 px margin, x < 216 goes back and x > 864 goes forward.
        if (event.getX() < tapPageMarginX) {
            checkAndJump(getCurrentItem(), getCurrentItem() - 1);
        } else if (event.getX() > getWidth() - tapPageMarginX) {
            checkAndJump(getCurrentItem(), getCurrentItem() + 1);
        } else if (event.getY() < tapPageMarginY) {
            checkAndJump(getCurrentItem(), getCurrentItem() - 1);
        } else if (event.getY() > getHeight() - tapPageMarginY) {
            checkAndJump(getCurrentItem(), getCurrentItem() + 1);
        } else {
            // Passes null because no gesture event object is forwarded for a centre tap.
            NotificationService.get(mAppId).onGestureSingleTapUp(null);
        }
    }

    private void checkAndJump(int currentIndex, int destPageIndex) {
        // Converts 0-based indexes to 1-based pages for the service; a true result cancels the
        // jump. ViewPager's setCurrentItem keeps the index within the adapter's range.
        boolean cancel = NotificationService.get(mAppId).onBeforePageChanged(currentIndex + 1, destPageIndex + 1);
        if (!cancel) {
            setCurrentItem(destPageIndex);
        }
    }
}
