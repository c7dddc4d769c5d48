/*
 * Wraps a WebView so that touch handling can be switched off, and so that on platform versions
 * before KITKAT a touch-down arriving within 300 ms of the previous one is swallowed after the
 * scroll position is nudged. loadUrl logs every URL it loads, and invokeJsCode runs script by
 * routing it through that same loadUrl with a javascript: prefix.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.sdp.imapp.fix.Hack;

public class CustomWebView extends WebView {
    private static final String TAG = "CustomWebView";
    
    public CustomWebView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time in milliseconds of the last pre-KITKAT touch-down. It starts at 0, so the first press
     * always passes, because its gap equals the whole clock value.
     */
    private long mLastTime = 0;

    private boolean isScrollEnabled = true;

    public void setScrollEnabled(boolean enabled) {
        this.isScrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, every event is reported as consumed without reaching the
        // WebView, so neither scrolls nor taps get to the page.
        if (isScrollEnabled) {
            // webview事件坑晕人~事件延搜~
            // 页面滑动后，早于其它view捕获到touchDown事件时。
            // 解决页面滑动后 ，动画的view 点击事件不同步问题
            // 增加判断，300ms后的事件事件才进行处理
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && ev.getAction() == MotionEvent.ACTION_DOWN) {
                int tempScrollY = getScrollY();
                // h5 高度没有变化就不会触发事件
                scrollTo(getScrollX(), getScrollY() + 1);
                scrollTo(getScrollX(), tempScrollY);
                long currentTime = System.currentTimeMillis();
                long estimateTime = currentTime - mLastTime;
                mLastTime = currentTime;
                // Example: presses at 1000 ms and 1200 ms give a gap of 200, so the second press
                // is consumed. mLastTime still moves to 1200, so a third press must come 300 ms
                // after the second.
                if (estimateTime < 300) {
                    return true;
                }
            }
            return super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        ExpLog.d(TAG, "url = " + url);
    }

    public void invokeJsCode(String jsCode) {
        // %1$s inserts jsCode unchanged, and going through the overridden loadUrl means each
        // script is also logged.
        String js = "javascript: %1$s";
        loadUrl(String.format(js, jsCode));
    }
}
