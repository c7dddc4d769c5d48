package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.nd.android.store.util.WebViewHelper2;
import com.nd.sdp.imapp.fix.Hack;

/**
 * WebView that forwards every scroll change to an optional listener.
 */
public class ObservableWebView extends WebView {
    public interface IOnWebViewScroll {
        /**
         * on WebView  scrolled callback, when {@link #onScrollChanged(int, int, int, int)} will be called
         */
        public void onScroll(int l, int t, int oldl, int oldt);
    }

    private IOnWebViewScroll mOnScrollListener;
    public ObservableWebView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewHelper2.setupWebView(this);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The two- and three-argument constructors run the shared WebView setup; the one-argument constructor skips it.
        WebViewHelper2.setupWebView(this);
    }

    public void setOnWebviewScrollListener(IOnWebViewScroll onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Superclass runs first so the view's state is updated before the listener sees it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
