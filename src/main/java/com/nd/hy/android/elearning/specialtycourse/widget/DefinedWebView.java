/*
 * A thin subclass of WebView that only forwards the three standard constructors, so it behaves
 * like WebView and can be declared in layouts or built in code.
 */
package com.nd.hy.android.elearning.specialtycourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DefinedWebView extends WebView {
    public DefinedWebView(final Context context) {
        super(context);
    }

    public DefinedWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
