package com.velsavan.android.rt.convert.tag;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * &lt;center&gt;: centres its lines.
 */
public class Center extends SpanTagConverter {

    public Center() {
        super("center");
    }

    @Override
    protected Object newSpan() {
        return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
    }
}
