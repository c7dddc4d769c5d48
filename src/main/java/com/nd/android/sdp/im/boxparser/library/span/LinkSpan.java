package com.nd.android.sdp.im.boxparser.library.span;

import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;

/**
 * A link of a box (an image's data-href): a click hands its address to the box's span click listener.
 */
public class LinkSpan extends ClickableSpan {
    private final String href;

    public LinkSpan(String href) {
        this.href = href;
    }

    @Override
    public void onClick(View widget) {
        OnSpanClick onSpanClick = Config.getConfig(widget).getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(href);
        }
    }
}
