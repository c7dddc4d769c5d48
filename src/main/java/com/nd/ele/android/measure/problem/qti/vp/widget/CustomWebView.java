package com.nd.ele.android.measure.problem.qti.vp.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * The type Custom web view.
 */
public class CustomWebView extends WebView {

    /**
     * 上次按下事件的时间
     */
    private long mLastTime = 0;

    /**
     * Instantiates a new Custom web view.
     *
     * @param context the context
     */
    public CustomWebView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Instantiates a new Custom web view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Custom web view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * API 19 以下,按下时先上下滚动一个单位再恢复,并忽略 300ms 内的重复按下
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Below API 19 each press nudges the scroll position down one pixel and straight back, so
        // the page keeps its offset while the view still sees a scroll change.
        if (Build.VERSION.SDK_INT < 19) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int tempScrollY = getScrollY();
                scrollTo(getScrollX(), getScrollY() + 1);
                scrollTo(getScrollX(), tempScrollY);
                long currentTime = System.currentTimeMillis();
                // mLastTime starts at 0, so the first press always passes; after that, a press 299
                // ms after the last one is consumed, while one at 300 ms reaches the WebView.
                long diffTime = currentTime - mLastTime;
                // The time is saved before the check, so a fast run of presses keeps moving the
                // window forward and each one is dropped.
                mLastTime = currentTime;
                if (diffTime < 300) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 通用方法调用js
     *
     * @param methodAndParam the method and param
     */
    public void invokeJsCode(String methodAndParam) {
        // The argument is placed unescaped after the javascript: scheme, so it must already be a
        // full statement such as fn('a').
        String js = "javascript: %1$s";
        this.loadUrl(String.format(js, methodAndParam));
    }

}
