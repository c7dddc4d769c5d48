package com.velsavan.android.rt.convert.tag;

import android.text.style.StrikethroughSpan;

/**
 * &lt;strike&gt;, &lt;s&gt;, &lt;del&gt;: strikes the text through.
 */
public class Strike extends SpanTagConverter {

    public Strike() {
        super("strike", "s", "del");
    }

    @Override
    protected Object newSpan() {
        return new StrikethroughSpan();
    }
}
