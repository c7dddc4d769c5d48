package com.nd.android.store.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.nd.android.store.util.WebViewHelper2;
import com.nd.sdp.imapp.fix.Hack;

/**
 * WebView whose two- and three-argument constructors apply the shared WebView setup.
 */
public class ScrollableWebView extends WebView {
	public ScrollableWebView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ScrollableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebViewHelper2.setupWebView(this);
	}

	public ScrollableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        // Inflating from XML uses the two-argument constructor, which also applies this setup.
        WebViewHelper2.setupWebView(this);

	}
}
