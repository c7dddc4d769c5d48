package com.velsavan.android.rt.convert.tag;

import android.text.Editable;
import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * &lt;center&gt;: centres its lines. An alignment covers whole paragraphs, so the centred text
 * is put on lines of its own.
 */
public class Center extends SpanTagConverter {

    public Center() {
        super("center");
    }

    @Override
    public Starts onHandleTagOpen(String tag, Editable text, Starts holder) {
        endLine(text);
        return super.onHandleTagOpen(tag, text, holder);
    }

    @Override
    public Starts onHandleTagClose(String tag, Editable text, Starts holder) {
        endLine(text);
        return super.onHandleTagClose(tag, text, holder);
    }

    private static void endLine(Editable text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }

    @Override
    protected Object newSpan() {
        return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
    }
}
