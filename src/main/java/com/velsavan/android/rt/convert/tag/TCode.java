package com.velsavan.android.rt.convert.tag;

import android.text.style.TypefaceSpan;

/**
 * &lt;code&gt;: sets the text in a monospace face.
 */
public class TCode extends SpanTagConverter {

    public TCode() {
        super("code");
    }

    @Override
    protected Object newSpan() {
        return new TypefaceSpan("monospace");
    }
}
